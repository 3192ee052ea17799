package unnamed;

import android.graphics.Paint;

/*
 * Asks whether the paint's font can draw the given text.
 */
public abstract class GlyphSupport {

    public static boolean hasGlyph(Paint paint, String glyph) {
        return paint.hasGlyph(glyph);
    }
}
