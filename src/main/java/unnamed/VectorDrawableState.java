/*
 * Holds a vector drawable's node tree with its size, viewport and root alpha, and draws it.
 * drawGroup recurses through groups, composing each group's local matrix onto its parent's. For
 * each path it builds the geometry, applies any trim, and then either clips the canvas or fills
 * and strokes with paints scaled to the target size. path, clipPath, renderMatrix, pathMeasure and
 * the two paints are scratch objects reused for every path drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import java.util.ArrayList;

public final class VectorDrawableState {
	public static final Matrix tempMatrix;
	public final GroupNode root;
	public final Path path;
	public final Path clipPath;
	public final Matrix renderMatrix;
	/**
	 * Filled by the copy constructor, both through the GroupNode copy and with this state under
	 * rootName.
	 */
	public final MapBackend namedElements = new MapBackend();
	/**
	 * Created lazily, on the first trimmed path drawn.
	 */
	public PathMeasure pathMeasure;
	public float baseWidth;
	public float baseHeight;
	/**
	 * drawGroup divides the target pixel size by these, so a zero viewport gives an infinite or
	 * NaN scale.
	 */
	public float viewportWidth;
	public float viewportHeight;

	/**
	 * Range 0 to 255, with 255 as the default.
	 */
	public int rootAlpha;

	public String rootName;

	public Boolean autoMirrored;
	/**
	 * Both paints are created lazily, anti-aliased and fixed to FILL or STROKE, the first time a
	 * visible fill or stroke is drawn.
	 */
	public Paint fillPaint;
	public Paint strokePaint;

	public VectorDrawableState () {
		this.root = new GroupNode();

		this.path = new Path();
		this.clipPath = new Path();
		this.renderMatrix = new Matrix();

		this.baseWidth = 0.0F;
		this.baseHeight = 0.0F;
		this.viewportWidth = 0.0F;
		this.viewportHeight = 0.0F;
		this.rootAlpha = 255;
		this.rootName = null;
		this.autoMirrored = null;

		this.pathMeasure = null;
		this.fillPaint = null;
		this.strokePaint = null;
	}

	/**
	 * pathMeasure and the paints are not taken from the source; they start null and are rebuilt on
	 * the first draw.
	 */
	public VectorDrawableState (VectorDrawableState copy) {
		this.renderMatrix = new Matrix();
		this.root = new GroupNode(copy.root, this.namedElements);

		this.path = new Path(copy.path);
		this.clipPath = new Path(copy.clipPath);

		this.baseWidth = copy.baseWidth;
		this.baseHeight = copy.baseHeight;
		this.viewportWidth = copy.viewportWidth;
		this.viewportHeight = copy.viewportHeight;
		this.rootAlpha = copy.rootAlpha;
		this.rootName = copy.rootName;

		if (copy.rootName != null) {
			this.namedElements.put(copy.rootName, this);
		}

		this.autoMirrored = copy.autoMirrored;
	}

	/**
	 * Must be called with the root group and a starting matrix; viewportWidth and viewportHeight
	 * are the target size in pixels.
	 */
	public final void drawGroup (GroupNode group, Matrix initialMatrix, Canvas canvas, int viewportWidth, int viewportHeight) {
		Matrix groupMatrix = group.matrix;
		ArrayList children = group.children;

		// group.matrix is overwritten on every call, so it ends up as the parent's accumulated
		// matrix times this group's local matrix, and children receive that product.
		groupMatrix.set(initialMatrix);

		groupMatrix = group.matrix;
		groupMatrix.preConcat(group.localMatrix);

		// The save and restore pair confines a ClipPathNode's clip to the siblings drawn after it
		// within this group.
		canvas.save();

		for (int index = 0; index < children.size(); index++) {
			PathBase current = (PathBase) children.get(index);

			if (current instanceof GroupNode) {
				this.drawGroup((GroupNode) current, groupMatrix, canvas, viewportWidth, viewportHeight);
			} else if (current instanceof VectorPath) {
				VectorPath vectorPath = (VectorPath) current;

				// Example: a viewport of 24 drawn at 48 pixels gives a scale of 2 on that axis.
				float sx = (float) viewportWidth / this.viewportWidth;
				float sy = (float) viewportHeight / this.viewportHeight;
				float minScale = Math.min(sx, sy);
				Matrix renderMatrix = this.renderMatrix;

				renderMatrix.set(groupMatrix);

				renderMatrix.postScale(sx, sy);

				// Maps the unit vectors (0,1) and (1,0) through the group matrix to measure its
				// scale.
				float[] vals = { 0.0F, 1.0F, 1.0F, 0.0F };

				groupMatrix.mapVectors(vals);

				float scaleX = (float) Math.hypot((double) vals[0], (double) vals[1]);
				float scaleY = (float) Math.hypot((double) vals[2], (double) vals[3]);

				// For a uniform scale of 2, vals becomes {0,2,2,0}, the determinant is -4,
				// maxScale is 2 and matrixScale is 2; a degenerate matrix gives 0 and the path is
				// skipped.
				float determinant = vals[0] * vals[3] - vals[1] * vals[2];
				float maxScale = Math.max(scaleX, scaleY);
				float matrixScale = 0.0F;

				if (maxScale > 0.0F) {
					matrixScale = Math.abs(determinant) / maxScale;
				}

				if (matrixScale != 0.0F) {
					Path path = this.path;
					path.reset();

					PathNode[] pathData = vectorPath.pathData;

					if (pathData != null) {
						FontCacheBase.appendNodes(pathData, path);
					}

					Path clipPath = this.clipPath;
					clipPath.reset();

					if (vectorPath instanceof ClipPathNode) {
						clipPath.setFillType(vectorPath.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
						clipPath.addPath(path, renderMatrix);
						canvas.clipPath(clipPath);
					} else {
						FullPathNode fullPathNode = (FullPathNode) vectorPath;

						// Trimming is skipped for the full range 0 to 1.
						if (fullPathNode.trimStart != 0.0F || fullPathNode.trimEnd != 1.0F) {
							float startFraction = fullPathNode.trimStart + fullPathNode.trimOffset;
							float endFraction = fullPathNode.trimEnd + fullPathNode.trimOffset;

							// normalize if values go beyond 1.0
							startFraction = startFraction % 1.0F;
							// Example: start 0.25, end 0.75 and offset 0.5 give 0.75 and 0.25, so
							// the segment wraps. An end of exactly 1.0 becomes 0, which leaves the
							// second getSegment empty.
							endFraction   = endFraction   % 1.0F;

							if (this.pathMeasure == null) {
								this.pathMeasure = new PathMeasure();
							}

							this.pathMeasure.setPath(path, false);
							float length = this.pathMeasure.getLength();

							startFraction = startFraction * length;
							endFraction   = endFraction   * length;

							path.reset();

							// the trimmed segment wraps around the path's end
							if (startFraction > endFraction) {
								this.pathMeasure.getSegment(startFraction, length, path, true);
								this.pathMeasure.getSegment(0.0F, endFraction, path, true);
							} else {
								this.pathMeasure.getSegment(startFraction, endFraction, path, true);
							}

							path.rLineTo(0.0F, 0.0F);
						}

						// From here clipPath serves as the transformed path for drawing, not as a
						// clip.
						clipPath.addPath(path, renderMatrix);

						ColorHolder fillColor = fullPathNode.fillColor;

						// A null shader with color 0 draws no fill.
						if ((Shader) fillColor.shader != null || fillColor.color != 0) {
							if (this.fillPaint == null) {
								Paint fp = new Paint(1);

								this.fillPaint = fp;
								fp.setStyle(Paint.Style.FILL);
							}

							Paint fillPaint = this.fillPaint;

							Shader shader = (Shader) fillColor.shader;

							if (shader != null) {
								shader.setLocalMatrix(renderMatrix);
								fillPaint.setShader((Shader) fillColor.shader);
								fillPaint.setAlpha(Math.round(fullPathNode.fillAlpha * 255.0F));
							} else {
								fillPaint.setShader(null);
								fillPaint.setAlpha(255);
								int argb = fillColor.color;
								float alpha = fullPathNode.fillAlpha;
								PorterDuff.Mode mode = VectorConstants.defaultMode;
								// Example: color alpha 128 with fillAlpha 0.5 gives 64, which
								// replaces only the top byte of the ARGB value.
								int unifiedAlpha = (int)(Color.alpha(argb) * alpha);
								fillPaint.setColor(unifiedAlpha << 24 | argb & 16777215);
							}

							fillPaint.setColorFilter(null);

							Path.FillType ft = fullPathNode.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;

							clipPath.setFillType(ft);
							canvas.drawPath(clipPath, fillPaint);
						}

						ColorHolder strokeColor = fullPathNode.strokeColor;

						if ((Shader) strokeColor.shader != null || strokeColor.color != 0) {
							if (this.strokePaint == null) {
								Paint sp = new Paint(1);

								this.strokePaint = sp;
								sp.setStyle(Paint.Style.STROKE);
							}

							Paint strokePaint = this.strokePaint;

							Paint.Join join = fullPathNode.strokeJoin;
							if (join != null) {
								strokePaint.setStrokeJoin(join);
							}

							Paint.Cap cap = fullPathNode.strokeCap;
							if (cap != null) {
								strokePaint.setStrokeCap(cap);
							}

							strokePaint.setStrokeMiter(fullPathNode.strokeMiterLimit);

							Shader shader = (Shader) strokeColor.shader;

							if (shader != null) {
								shader.setLocalMatrix(renderMatrix);
								strokePaint.setShader((Shader) strokeColor.shader);
								strokePaint.setAlpha(Math.round(fullPathNode.strokeAlpha * 255.0F));
							} else {
								strokePaint.setShader(null);
								strokePaint.setAlpha(255);
								int argb = strokeColor.color;
								float alpha = fullPathNode.strokeAlpha;
								PorterDuff.Mode mode = VectorConstants.defaultMode;
								int unifiedAlpha = (int)(Color.alpha(argb) * alpha);
								strokePaint.setColor(unifiedAlpha << 24 | argb & 16777215);
							}

							strokePaint.setColorFilter(null);
							// Example: strokeWidth 1, minScale 2 and matrixScale 2 give a 4-pixel
							// stroke.
							strokePaint.setStrokeWidth(fullPathNode.strokeWidth * (minScale * matrixScale));

							canvas.drawPath(clipPath, strokePaint);
						}
					}
				}
			}
		}

		canvas.restore();
	}

	/**
	 * Converts the 0 to 255 root alpha to the 0 to 1 range.
	 */
	public final float getAlpha () {
		return this.getRootAlpha() / 255.0F;
	}

	public final int getRootAlpha () {
		return this.rootAlpha;
	}

	public final void setAlpha (float alpha) {
		// Truncates, so 0.5 stores 127 rather than 128.
		this.setRootAlpha((int)(alpha * 255.0F));
	}

	public final void setRootAlpha (int alpha) {
		this.rootAlpha = alpha;
	}

	static {
		tempMatrix = new Matrix();
	}
}
