/*
 * Holds either a loaded typeface with weight 0, or no typeface and a weight, depending on which
 * constructor built it.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceResult {
    public final Typeface typeface;
    public final int weight;

    public TypefaceResult(Typeface typeface) {
        this.typeface = typeface;
        this.weight = 0;
    }

    public TypefaceResult(int weight) {
        this.typeface = null;
        this.weight = weight;
    }
}
