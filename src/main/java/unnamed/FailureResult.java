/*
 * Serializable wrapper for a Throwable that stands for a failed outcome, compared, hashed and
 * printed by its exception.
 */
package unnamed;

import java.io.Serializable;

public final class FailureResult implements Serializable {

    public final Throwable exception;

    public FailureResult(Throwable th) {
        this.exception = th;
    }

    /**
     * Both equals and hashCode call methods on exception, so they need it to be non-null.
     */
    public final boolean equals(Object obj) {
        return (obj instanceof FailureResult) && this.exception.equals(((FailureResult) obj).exception);
    }

    public final int hashCode() {
        return this.exception.hashCode();
    }

    public final String toString() {
        return "Failure(" + this.exception + ")";
    }
}
