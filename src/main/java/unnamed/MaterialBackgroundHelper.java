/*
 * Builds and maintains a view's background as a RippleDrawable over an InsetDrawable that wraps a
 * two-layer LayerDrawable: a surface-colored layer at index 0 beneath the main tinted shape at
 * index 1. rebuildBackground creates this stack from the helper's public fields. The getters reach
 * back into it by fixed indexes, so setShapeAppearance and updateTint only affect drawables once a
 * background exists. updatePadding changes the vertical insets and shifts the view's padding by
 * the same amounts.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import java.util.WeakHashMap;

import shop.ayanakojivps.tunnel.R;

public final class MaterialBackgroundHelper {
   public int cornerRadius;
   public int insetBottom;
   public int insetLeft;
   public int insetRight;
   public int insetTop;
   /**
    * When true, updatePadding skips rebuilding the background.
    */
   public boolean isBackgroundSet = false;
   public boolean isCompat = false;
   public boolean isShadowEnabled = true;
   public iy shapeAppearance;
   public ColorStateList backgroundTint;
   public PorterDuff.Mode tintMode;
   public ColorStateList strokeColor;
   public int strokeWidth;
   public ColorStateList rippleColor;
   public RippleDrawable rippleDrawable;
   public ShapeFillDrawable rippleMask;
   public int elevation;
   public boolean useCompatPadding;
   public boolean useSurfaceColor = false;
   public final ShapedView view;



   public MaterialBackgroundHelper(ShapedView view, iy shapeAppearanceModel) {
      this.view = view;
      this.shapeAppearance = shapeAppearanceModel;
   }

   /**
    * Returns ripple layer 2 when the ripple has more than two layers, layer 1 when it has exactly
    * two, and null when it has fewer or there is no ripple.
    */
   public final ShapeOutlineDrawable getInnerShapeDrawable() {
      LayerDrawable layerDrawable = this.rippleDrawable;
      if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
         LayerDrawable layerDrawable2 = this.rippleDrawable;
         return (ShapeOutlineDrawable) layerDrawable2.getDrawable(layerDrawable2.getNumberOfLayers() > 2 ? 2 : 1);
      }
      return null;
   }

   /**
    * z false yields the main tinted shape, layer 1 inside the inset; z true yields the surface
    * layer, layer 0. The path assumes the ripple's first layer is the InsetDrawable built by
    * rebuildBackground.
    */
   public final ShapeFillDrawable getMaterialShape(boolean z) {
      LayerDrawable layerDrawable = this.rippleDrawable;
      if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
         return (ShapeFillDrawable) (((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable())).getDrawable(!z ? 1 : 0);
      }
      return null;
   }

   /**
    * Before any background exists only the field changes, and the next rebuildBackground picks it
    * up.
    */
   public final void setShapeAppearance(iy shapeAppearanceModel) {
      this.shapeAppearance = shapeAppearanceModel;
      if (getMaterialShape(false) != null) {
         getMaterialShape(false).setShapeAppearanceModel(shapeAppearanceModel);
      }
      if (getMaterialShape(true) != null) {
         getMaterialShape(true).setShapeAppearanceModel(shapeAppearanceModel);
      }
      if (getInnerShapeDrawable() != null) {
         getInnerShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
      }
   }

   /**
    * Padding is shifted by the change in each inset, so content keeps its place: a top padding of
    * 10 with insetTop going from 4 to 6 becomes 12.
    */
   public final void updatePadding(int i, int i2) {
      WeakHashMap weakHashMap = ViewTags.TAGS;
      View shapedView = this.view;
      int paddingStart = shapedView.getPaddingStart();
      int paddingTop = shapedView.getPaddingTop();
      int paddingEnd = shapedView.getPaddingEnd();
      int paddingBottom = shapedView.getPaddingBottom();
      // The old insets and padding are captured before the fields change and before the background
      // is rebuilt with the new insets.
      int i3 = this.insetTop;
      int i4 = this.insetBottom;
      this.insetBottom = i2;
      this.insetTop = i;
      if (!this.isBackgroundSet) {
         rebuildBackground();
      }
      shapedView.setPaddingRelative(paddingStart, (paddingTop + i) - i3, paddingEnd, (paddingBottom + i2) - i4);
   }

   public final void rebuildBackground() {
      ShapeFillDrawable shapeFillDrawable = new ShapeFillDrawable(this.shapeAppearance);
      ShapedView shapedView = this.view;
      shapeFillDrawable.setContext(shapedView.getContext());
      TintCompat.applyTintList(shapeFillDrawable, this.backgroundTint);
      PorterDuff.Mode mode = this.tintMode;
      // A null tintMode skips the mode call, leaving the drawable's default mode.
      if (mode != null) {
         TintCompat.applyTintMode(shapeFillDrawable, mode);
      }
      float f = this.cornerRadius;
      ColorStateList colorStateList = this.strokeColor;
      ShapeFillState shapeFillState = shapeFillDrawable.state;
      // cornerRadius and strokeColor are written straight into the drawable's state; onStateChange
      // runs only when the stored ColorStateList is a different reference.
      shapeFillState.cornerRadius = f;
      shapeFillDrawable.invalidateSelf();
      if (shapeFillState.tint != colorStateList) {
         shapeFillState.tint = colorStateList;
         shapeFillDrawable.onStateChange(shapeFillDrawable.getState());
      }
      ShapeFillDrawable shapeFillDrawable2 = new ShapeFillDrawable(this.shapeAppearance);
      // Surface layer: transparent tint, with its state color set to colorSurface or 0 depending
      // on useSurfaceColor.
      shapeFillDrawable2.setTint(0);
      float f2 = this.cornerRadius;
      int resolveColor = this.useSurfaceColor ? FontCacheBase.resolveColor(shapedView, R.attr.colorSurface) : 0;
      ShapeFillState shapeFillState2 = shapeFillDrawable2.state;
      shapeFillState2.cornerRadius = f2;
      shapeFillDrawable2.invalidateSelf();
      ColorStateList valueOf = ColorStateList.valueOf(resolveColor);
      if (shapeFillState2.tint != valueOf) {
         shapeFillState2.tint = valueOf;
         shapeFillDrawable2.onStateChange(shapeFillDrawable2.getState());
      }
      ShapeFillDrawable shapeFillDrawable3 = new ShapeFillDrawable(this.shapeAppearance);
      this.rippleMask = shapeFillDrawable3;
      TintCompat.setAlphaLevel(shapeFillDrawable3, -1);
      ColorStateList rippleColorStateList = BaseDelegate.toRippleColorStateList(this.rippleColor);
      // Order matters: getMaterialShape reads index 1 as the main shape and index 0 as the surface
      // layer.
      Drawable[] drawableArr = {shapeFillDrawable2, shapeFillDrawable};
      LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
      int i = this.insetLeft;
      int i2 = this.insetTop;
      int i3 = this.insetRight;
      int i4 = this.insetBottom;
      // The insets set the shape's position inside the view's bounds, which is why updatePadding
      // rebuilds after changing them.
      InsetDrawable insetDrawable = new InsetDrawable((Drawable) layerDrawable, i, i2, i3, i4);
      ShapeFillDrawable shapeFillDrawable4 = this.rippleMask;
      RippleDrawable rippleDrawable = new RippleDrawable(rippleColorStateList, insetDrawable, shapeFillDrawable4);
      this.rippleDrawable = rippleDrawable;
      shapedView.setInternalBackground(rippleDrawable);
      // Elevation and the view's current drawable state go to the main shape after it is
      // installed, found again by index.
      ShapeFillDrawable materialShape = getMaterialShape(false);
      if (materialShape != null) {
         materialShape.setElevation(this.elevation);
         materialShape.setState(shapedView.getDrawableState());
      }
   }


   /**
    * Reapplies cornerRadius, strokeColor and the surface color to the existing layers without
    * rebuilding. Nothing happens before a background exists, and the surface layer is updated only
    * when the main shape is found.
    */
   public final void updateTint() {
      int i;
      ShapeFillDrawable materialShape = getMaterialShape(false);
      ShapeFillDrawable materialShape2 = getMaterialShape(true);
      if (materialShape != null) {
         float f = this.cornerRadius;
         ColorStateList colorStateList = this.strokeColor;
         ShapeFillState shapeFillState = materialShape.state;
         shapeFillState.cornerRadius = f;
         materialShape.invalidateSelf();
         if (shapeFillState.tint != colorStateList) {
            shapeFillState.tint = colorStateList;
            materialShape.onStateChange(materialShape.getState());
         }
         if (materialShape2 != null) {
            float f2 = this.cornerRadius;
            ShapedView shapedView = this.view;
            if (!this.useSurfaceColor) {
               i = 0;
            } else {
               i = FontCacheBase.resolveColor(shapedView, R.attr.colorSurface);
            }
            ShapeFillState shapeFillState2 = materialShape2.state;
            shapeFillState2.cornerRadius = f2;
            materialShape2.invalidateSelf();
            ColorStateList valueOf = ColorStateList.valueOf(i);
            if (shapeFillState2.tint != valueOf) {
               shapeFillState2.tint = valueOf;
               materialShape2.onStateChange(materialShape2.getState());
            }
         }
      }
   }
}
