/*
 * Traces a top-left rounded corner of radius r = f2 * f: a 90° arc from 180° within a square of
 * side 2r at the origin, plus its shadow, leaving the builder at angle 270° with the end point at
 * about (r, 0) because cos 270° is about 0; for f = 10 and f2 = 0.5, r = 5 and the end is (5, 0).
 */
package unnamed;

public final class TopLeftRoundedCorner extends AppUtils {

    @Override
    public final void applyTransform(PathBuilder pathBuilder, float f, float f2) {
        pathBuilder.addArc(f2 * f, 180.0f, 90.0f);
        float f3 = f2 * 2.0f * f;
        ArcSegment arcSegment = new ArcSegment(0.0f, 0.0f, f3, f3);
        arcSegment.startAngle = 180.0f;
        arcSegment.sweepAngle = 90.0f;
        pathBuilder.operations.add(arcSegment);
        ArcShadow arcShadow = new ArcShadow(arcSegment);
        pathBuilder.startAngle(180.0f);
        pathBuilder.shadows.add(arcShadow);
        pathBuilder.angle = 270.0f;
        float f4 = (0.0f + f3) * 0.5f;
        float f5 = (f3 - 0.0f) / 2.0f;
        pathBuilder.endX = ((float) Math.cos(Math.toRadians(270.0d))) * f5 + f4;
        pathBuilder.endY = f5 * ((float) Math.sin(Math.toRadians(270.0d))) + f4;
    }
}
