/*
 * Groups a reusable path and paints for shadow drawing, three black shadow colours of falling
 * alpha, and shared gradient colour and position arrays.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPaints {
    public final Path path;
    public final Paint fillPaint;
    public final Paint shadowPaint;
    public final int shadowColorStrong;
    public final int shadowColorMedium;
    public final int shadowColorWeak;
    public final Paint circlePaint;
    public final Paint strokePaint;
    public static final int[] gradientColors3;
    public static final float[] gradientPositions3;
    public static final int[] gradientColors4;
    public static final float[] gradientPositions4;

    public ShadowPaints() {
        this.path = new Path();
        this.fillPaint = new Paint();
        this.shadowPaint = new Paint();
        // Alpha 0x44 (68 of 255) gives the strongest shade; the next two use 20 and 0.
        this.shadowColorStrong = androidx.core.graphics.ColorUtils.setAlphaComponent(0xFF000000, 0x44);
        this.shadowColorMedium = androidx.core.graphics.ColorUtils.setAlphaComponent(0xFF000000, 20);
        this.shadowColorWeak = androidx.core.graphics.ColorUtils.setAlphaComponent(0xFF000000, 0);
        this.shadowPaint.setColor(this.shadowColorStrong);
        // Colour 0 is fully transparent, so this paint draws nothing until recoloured.
        this.fillPaint.setColor(0);
        // 4 is Paint.DITHER_FLAG
        Paint paint = new Paint(4);
        paint.setStyle(Paint.Style.FILL);
        this.circlePaint = paint;
        // Copies the dithered fill-style paint, so both start with the same flags and style.
        this.strokePaint = new Paint(paint);
    }

    static {
        // Colour arrays start zeroed, that is transparent black.
        gradientColors3 = new int[3];
        gradientPositions3 = new float[]{0.0f, 0.5f, 1.0f};
        gradientColors4 = new int[4];
        // The repeated 0.0 puts two stops at one position, giving a hard edge.
        gradientPositions4 = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
    }
}
