/*
 * Draws a row of ring gauges, one equal-width cell per item in data, each read as a
 * ConnectionDetails. onMeasure reserves 152dp of height only when data has items, and onDraw gives
 * each cell a caption, a track ring, a coloured arc for the item's fraction, a two-line value
 * inside and a note below. The spring animator scales every arc's sweep from zero to full.
 */
package shop.ayanakojivps.tunnel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

import kotlin.collections.EmptyList;

import unnamed.ByteTransform;
import unnamed.CollectionUtils;
import unnamed.ConnectionDetails;
import unnamed.ErrorReporter;
import unnamed.RedrawListener;
import unnamed.Sentinel;
import unnamed.StringUtils;

/** A row of ring meters, one cell per entry, each filled to its fraction with a caption, a value and a note. */
final public class MeterRingsView extends View {
	/**
	 * Every item must be a ConnectionDetails, since onDraw casts each one; an empty list gives a
	 * zero-height view that draws nothing.
	 */
	public List data = EmptyList.INSTANCE;
	/**
	 * Maps a colour key, a Sentinel or an item's tone, to a colour int read through
	 * Number.intValue.
	 */
	public ByteTransform colors = new ErrorReporter((byte) 17);
	public final float metrics;
	public final Paint strokePaint;
	public final Paint textPaint;
	public final RectF bounds = new RectF();

	/** Animates the filled arc over 700 ms; started when the view becomes visible. */
	public final ValueAnimator spring = ValueAnimator.ofFloat(0F, 1F);

	public MeterRingsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		spring.setDuration(700L);
		spring.setInterpolator(new DecelerateInterpolator());
		spring.addUpdateListener(new RedrawListener(this, (byte) 2));

		metrics = getResources().getDisplayMetrics().density;
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(8F * metrics);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override public final void onVisibilityAggregated(boolean visible) {
		super.onVisibilityAggregated(visible);
		// Cancelling when hidden and starting when shown makes the arcs grow from zero again each
		// time the view reappears.
		if (visible) spring.start(); else spring.cancel();
	}

	@Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) (data.isEmpty() ? 0 : 152F * metrics));
	}

	@Override public final void onDraw(Canvas canvas) {
		if (data.isEmpty()) return;

		// At 1080px wide, density 3 and three items, each slot is 360px and the ring size is
		// min(312, 336) = 312px, centred at x = 180, 540 and 900.
		float slot = (float) getWidth() / data.size();
		// Rings are at most 104dp and leave a gap between cells
		float size = Math.min(104F * metrics, slot - 8F * metrics);
		int index = 0;
		for (Object item : data) {
			ConnectionDetails ring = (ConnectionDetails) item;
			float cx = (index++) * slot + slot / 2F;
			float cy = 24F * metrics;

			float semiDistance = 8F * metrics;
			textPaint.setColor(((Number) colors.apply(Sentinel.TEXT_SECONDARY)).intValue());
			textPaint.setTypeface(Typeface.DEFAULT);
			textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					12F, getResources().getDisplayMetrics()));
			canvas.drawText(ring.caption, cx, cy - semiDistance, textPaint);

			float halfStroke = strokePaint.getStrokeWidth() / 2F;
			float radius = size / 2F;
			float bottom = cy + size;
			// The stroke is centred on the path, so the box is inset by half a stroke to keep the
			// ring within size; in that example the first box runs from 36,84 to 324,372.
			bounds.set(cx - radius + halfStroke, cy + halfStroke, cx + radius - halfStroke, bottom - halfStroke);
			strokePaint.setColor(((Number) colors.apply(Sentinel.TRACK)).intValue());
			canvas.drawArc(bounds, 0F, 360F, false, strokePaint);

			strokePaint.setColor(((Number) colors.apply(ring.tone)).intValue());
			// Arcs start at -90 degrees, the top, and run clockwise; a fraction of 0.25 sweeps 90
			// degrees once the animation ends, and less while it runs.
			float sweep = (float) ring.fraction * 360F;
			canvas.drawArc(bounds, -90F, spring.getAnimatedFraction() * sweep, false, strokePaint);

			// Caption above, the value inside split at " / ", and the note below.
			List parts = StringUtils.split(ring.value, new String[]{" / "});
			Object first = CollectionUtils.first(parts);
			// For "12 MB / 100 MB" the bold line is "12 MB" and the smaller line reads "/ 100 MB";
			// further pieces are rejoined with " / ", and a value without the separator leaves
			// that line as just "/ ".
			String rest = CollectionUtils.joinToString(CollectionUtils.drop(parts, 1), " / ", null, 62);
			String head = (String) first;
			float middle = cy + radius;
			textPaint.setColor(((Number) colors.apply(Sentinel.TEXT_PRIMARY)).intValue());
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					13F, getResources().getDisplayMetrics()));
			canvas.drawText(head, cx, middle - 2F * metrics, textPaint);

			textPaint.setColor(((Number) colors.apply(Sentinel.TEXT_SECONDARY)).intValue());
			textPaint.setTypeface(Typeface.DEFAULT);
			textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					11F, getResources().getDisplayMetrics()));
			canvas.drawText("/ ".concat(rest), cx, 13F * metrics + middle, textPaint);

			textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					12F, getResources().getDisplayMetrics()));
			canvas.drawText(ring.note, cx, 16F * metrics + bottom, textPaint);
		}
	}
}
