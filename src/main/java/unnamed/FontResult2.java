package unnamed;

import android.graphics.Typeface;

public final class FontResult2 {
    public final Typeface typeface;
    public final int weight;

    public FontResult2(Typeface typeface) {
        this.typeface = typeface;
        this.weight = 0;
    }

    public FontResult2(int weight) {
        this.typeface = null;
        this.weight = weight;
    }
}
