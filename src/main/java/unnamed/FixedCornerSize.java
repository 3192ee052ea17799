/*
 * Gives a Material shape a corner size that ignores the bounds it is asked about and always
 * returns the float given at construction. Equality and hash codes both depend only on that float.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class FixedCornerSize implements CornerSize {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float getCornerSize(RectF rectF) {
        return this.size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedCornerSize)) {
            return false;
        }
        // Primitive float comparison, so two separate instances are only equal when their sizes
        // compare equal with !=.
        if (this.size != ((FixedCornerSize) obj).size) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes a one-element array, which gives 31 plus the Float hash of size; equal sizes
        // therefore give equal hashes here.
        return Arrays.hashCode(new Object[]{Float.valueOf(this.size)});
    }
}
