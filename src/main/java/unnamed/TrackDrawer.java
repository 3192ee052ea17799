package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public final class TrackDrawer extends IndicatorDrawer {
    public float trackLength;
    public float trackThickness;
    public float cornerRadius;
    public boolean roundCaps;
    public float inset;

    public final void drawSegment(Canvas canvas, Paint paint, float progressStart, float progressEnd, int color, int insetStart, int insetEnd) {
        // Clamp progressStart and progressEnd to the range [0.0, 1.0]
        float clampedStart = FontCacheBase.clamp(progressStart, 0.0f, 1.0f);
        float clampedEnd = FontCacheBase.clamp(progressEnd, 0.0f, 1.0f);

        // Adjust progress based on inset
        clampedStart = FontCacheBase.lerp(1.0f - inset, 1.0f, clampedStart);
        clampedEnd = FontCacheBase.lerp(1.0f - inset, 1.0f, clampedEnd);

        // Calculate track insets based on start and end progress
        int insetTrackStart = (int) (FontCacheBase.clamp(clampedStart, 0.0f, 0.01f) * insetStart / 0.01f);
        int insetTrackEnd = (int) ((1.0f - FontCacheBase.clamp(clampedEnd, 0.99f, 1.0f)) * insetEnd / 0.01f);

        // Calculate starting and ending x-coordinates for the track
        int trackStart = (int) (clampedStart * trackLength + insetTrackStart);
        int trackEnd = (int) (clampedEnd * trackLength - insetTrackEnd);

        // Offset for drawing from the center
        float offset = -trackLength / 2f;

        if (trackStart > trackEnd) {
            return; // Nothing to draw
        }

        // Adjust start and end points for the corner radius
        float lineStart = trackStart + cornerRadius;
        float lineEnd = trackEnd - cornerRadius;
        float diameter = cornerRadius * 2.0f;

        // Configure the paint for the segment's color and anti-aliasing
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(trackThickness);

        // Draw either single or multiple segments based on start and end points
        if (lineStart >= lineEnd) {
            // Ends overlap: a single capsule from lineStart to lineEnd
            PointF start = new PointF(lineStart + offset, 0f);
            PointF end = new PointF(lineEnd + offset, 0f);
            drawCapsule(canvas, paint, start, end, diameter, trackThickness);
        } else {
            // Multiple segments: rectangle body and potential end caps
            paint.setStyle(Paint.Style.STROKE);
            Paint.Cap cap = roundCaps ? Paint.Cap.ROUND : Paint.Cap.BUTT;
            paint.setStrokeCap(cap);

            float bodyLeft = lineStart + offset;
            float bodyRight = lineEnd + offset;

            // Draw the main body of the track segment
            canvas.drawLine(bodyLeft, 0.0f, bodyRight, 0.0f, paint);

            if (!roundCaps && cornerRadius > 0.0f) {
                paint.setStyle(Paint.Style.FILL);

                // Draw left cap if the line start is greater than 0
                if (lineStart > 0.0f) {
                    PointF leftCapCenter = new PointF(bodyLeft, 0f);
                    drawCapsule(canvas, paint, leftCapCenter, null, diameter, trackThickness);
                }

                // Draw right cap if the line end is less than the track length
                if (lineEnd < trackLength) {
                    PointF rightCapCenter = new PointF(bodyRight, 0f);
                    drawCapsule(canvas, paint, rightCapCenter, null, diameter, trackThickness);
                }
            }
        }
    }

    // Draws a capsule (rounded rectangle) on the canvas.
    public final void drawCapsule(Canvas canvas, Paint paint, PointF center, PointF clipCenter, float width, float height) {
        // Cap the height to not exceed the trackThickness
        float cappedHeight = Math.min(height, trackThickness);

        // Calculate cornerSize, scaled based on the ratio of cappedHeight to trackThickness
        float baseCornerSize = cornerRadius;
        float cornerSize = baseCornerSize * cappedHeight / trackThickness;

        // Adjust cornerSize to ensure it does not exceed half of the width
        cornerSize = Math.min(width / 2, cornerSize);

        // Calculate the rectangle bounds using the provided width and cappedHeight
        RectF rect = new RectF(-width / 2f, -cappedHeight / 2f, width / 2f, cappedHeight / 2f);

        // Set the paint style to FILL
        paint.setStyle(Paint.Style.FILL);

        // Save the current canvas state
        canvas.save();

        if (clipCenter != null) {
            // Translate the canvas to clipCenter
            canvas.translate(clipCenter.x, clipCenter.y);

            // Create and configure the path for clipping
            Path path = new Path();
            path.addRoundRect(rect, cornerSize, cornerSize, Path.Direction.CCW);

            // Apply the clip path to the canvas
            canvas.clipPath(path);

            // Translate the canvas back
            canvas.translate(-clipCenter.x, -clipCenter.y);
        }

        // Translate the canvas to the center position
        canvas.translate(center.x, center.y);

        // Draw the rounded rectangle on the canvas
        canvas.drawRoundRect(rect, cornerSize, cornerSize, paint);

        // Restore the canvas to its initial state
        canvas.restore();
    }

    // Draws a track segment between startFraction and endFraction, using trackCap as both end insets
    public final void drawBlendedTrack(Canvas canvas, Paint paint, float startFraction, float endFraction, int startColor, int endColor, int trackCap) {
        // Combine startColor with endColor into the segment color
        int blendedColor = FontCacheBase.combineColor(startColor, endColor);

        // Delegate drawing to drawSegment with the combined color
        drawSegment(canvas, paint, startFraction, endFraction, blendedColor, trackCap, trackCap);
    }
}
