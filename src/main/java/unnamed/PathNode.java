/*
 * Holds one vector path command as a type letter plus numeric parameters, with a copy constructor
 * for duplicating a node. A static helper appends an elliptical arc to an android Path as cubic
 * Bézier curves. It maps both end points into a frame where the ellipse is an unrotated unit
 * circle and finds the centre there. It then maps the centre back and emits one curve for each
 * eighth of a turn of sweep, or less.
 */
package unnamed;

import android.graphics.Path;

public final class PathNode {
    public char type;
    public final float[] params;

    public PathNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    /**
     * The new params array comes from FontCacheBase.copyOf over the source's full length. The type
     * is a plain mutable char.
     */
    public PathNode(PathNode node) {
        this.type = node.type;
        float[] p = node.params;
        this.params = FontCacheBase.copyOf(p, p.length);
    }

    // Draws an elliptical arc from the current point as a series of cubic Bezier segments.
    public static void addArc(Path p, float fromX, float ang, float rx, float rot, float cxVal, float cyVal, float cy, boolean largeArc, boolean sweep) {
        // By the arithmetic below, fromX and ang are the start point, rx and rot are the end
        // point, cxVal and cyVal are the x and y radii, and cy is the axis rotation in degrees.
        double cxVal2 = Math.cos(Math.toRadians(cy));
        double cyVal2 = Math.sin(Math.toRadians(cy));
        // Rotating by -cy and dividing by the radii turns the ellipse into a unit circle. The
        // centre then lies at distance 1 from both points.
        double y0 = ((fromX * cxVal2) + (ang * cyVal2)) / ((double) cxVal);
        double x02 = (((-fromX) * cyVal2) + (ang * cxVal2)) / ((double) cyVal);
        double x1 = ((rot * cyVal2) + (rx * cxVal2)) / ((double) cxVal);
        double y1 = (((-rx) * cyVal2) + (rot * cxVal2)) / ((double) cyVal);
        double dx = y0 - x1;
        double dy = x02 - y1;
        double xm = (y0 + x1) / ((byte) 2);
        double ym = (x02 + y1) / ((byte) 2);
        // The squared chord length is zero when the start equals the end. In that case nothing is
        // appended.
        double dsq = (dx * dx) + (dy * dy);
        if (dsq != 0.0d) {
            // s times the chord length equals the centre's distance from the chord midpoint,
            // sqrt(1 - dsq/4). The value goes negative when the chord exceeds the diameter.
            // Example: a chord of 3 gives 1/9 - 0.25 < 0, so both radii are scaled by 3/1.99999 ≈
            // 1.5000075. The chord then becomes just under 2 and the recursive call succeeds.
            double disc = (1.0d / dsq) - 0.25d;
            if (disc < 0.0d) {
                // Radii too small for the end points: scale them up and retry.
                float adjust = (float) (Math.sqrt(dsq) / 1.99999d);
                addArc(p, fromX, ang, rx, rot, cxVal * adjust, cyVal * adjust, cy, largeArc, sweep);
                return;
            }
            double s = Math.sqrt(disc);
            double sdx = s * dx;
            double sdy = s * dy;
            // Two circles pass through both points. Taking the offset on one side when largeArc
            // equals sweep, and on the other side otherwise, picks the circle that gives the
            // requested arc.
            double cx = largeArc == sweep ? xm - sdy : xm + sdy;
            double cy2 = largeArc == sweep ? ym + sdx : ym - sdx;
            double eta0 = Math.atan2(x02 - cy2, y0 - cx);
            double sweep2 = Math.atan2(y1 - cy2, x1 - cx) - eta0;
            // Adding or subtracting 2π forces the angular sweep to the sign the flag asks for:
            // non-negative when sweep is true.
            if (sweep != (sweep2 >= 0.0d)) {
                sweep2 = sweep2 > 0.0d ? sweep2 - 6.283185307179586d : sweep2 + 6.283185307179586d;
            }
            double cx2 = cx * ((double) cxVal);
            double cy3 = cy2 * ((double) cyVal);
            double x0 = (cx2 * cxVal2) - (cy3 * cyVal2);
            double y0new = (cx2 * cyVal2) + (cy3 * cxVal2);
            // Each segment spans at most π/4. Example: a sweep of 3π/2 gives ceil(6) = 6 segments
            // of π/4.
            int segments = (int) Math.ceil(Math.abs((sweep2 * 4.0d) / 3.141592653589793d));
            double eta1 = eta0;
            double cosPhi = Math.cos(Math.toRadians(cy));
            double sinPhi = Math.sin(Math.toRadians(cy));
            double cosEta1 = Math.cos(eta0);
            double sinEta1 = Math.sin(eta0);
            // These are the ellipse's tangent at the start angle. They scale the first control
            // point of the first segment.
            double ax = ((-cxVal) * cosPhi * sinEta1) - (cyVal * sinPhi * cosEta1);
            double ay = ((-cxVal) * sinPhi * sinEta1) + ((double) cyVal) * cosPhi * cosEta1;
            double deta = sweep2 / ((double) segments);
            double eta12 = eta1;
            double curX = fromX;
            double curY = ang;
            for (int i = 0; i < segments; i += ((byte) 1)) {
                double eta2 = eta12 + deta;
                double sinEta2 = Math.sin(eta2);
                double cosEta2 = Math.cos(eta2);
                double endCx = (((double) cxVal) * cosPhi * cosEta2) + x0 + (((double) cyVal) * (-sinPhi) * sinEta2);
                double endCy = (((double) cxVal) * sinPhi * cosEta2) + y0new + (((double) cyVal) * cosPhi * sinEta2);
                double dx2 = ((-cxVal) * cosPhi * sinEta2) - (cyVal * sinPhi * cosEta2);
                double dy2 = ((-cxVal) * sinPhi * sinEta2) + ((double) cyVal) * cosPhi * cosEta2;
                // The control-point factor is sin(Δ)·(√(4+3·tan²(Δ/2)) − 1)/3 for a span Δ. It is
                // applied to the tangents at both ends of the span.
                double halfTan = Math.tan((eta2 - eta12) / ((byte) 2));
                double bSin = (Math.sqrt(3.0d * halfTan * halfTan + 4.0d) - 1.0d) * Math.sin(eta2 - eta12) / 3.0d;
                p.rLineTo(((byte) 0), ((byte) 0));
                // The first control point leaves the current point along the previous tangent, and
                // the second comes back from the end point along the new tangent. The end point
                // and its tangent then seed the next segment.
                p.cubicTo((float) (curX + (ax * bSin)), (float) (curY + (ay * bSin)), (float) (endCx - (bSin * dx2)), (float) (endCy - (bSin * dy2)), (float) endCx, (float) endCy);
                curX = endCx;
                curY = endCy;
                ax = dx2;
                ay = dy2;
                eta12 = eta2;
            }
        }
    }
}
