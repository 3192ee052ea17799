/*
 * A mutable holder for one PendingResult, null until assigned.
 */
package unnamed;

public final class ResultHolder {
    public PendingResult pending;
}
