/*
 * Lays out navigation item views side by side across the available width. onMeasure splits the
 * width into one entry per child in childWidths, using zero for GONE children. It measures each
 * visible child to exactly that width and copies the result into the child's layout params.
 * onLayout then places the visible children one after another using those measured widths,
 * starting from the right edge in RTL. In shifting mode with horizontal translation enabled, the
 * selected item gets its own width and the others share what is left.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

import shop.ayanakojivps.tunnel.R;

/**
 * Menu view of {@code BottomNavigationView} showing navigation items.
 */
public final class BottomNavigationMenuView extends NavigationBarBase {

    /**
     * Read only by onMeasure; while false, shifting mode still uses the equal-width branch. The
     * setter does not request a new layout, so a change shows on the next measure pass.
     */
    public boolean itemHorizontalTranslationEnabled;

    /**
     * Holds boxed widths from the last onMeasure, indexed like getChildAt. GONE children hold 0 so
     * indices stay aligned; the list is cleared at the start of each pass.
     */
    public final ArrayList childWidths = new ArrayList<>();

    /**
     * Pixel limits: maxItemWidth caps inactive items and minItemWidth is the room kept for each of
     * them; the active pair bounds the selected item, and activeMaxItemWidth also caps items in
     * equal-width mode.
     */
    public final int maxItemWidth;
    public final int minItemWidth;
    public final int activeMaxItemWidth;
    public final int activeMinItemWidth;

    public BottomNavigationMenuView(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);

        Resources res = getResources();
        maxItemWidth = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_max_width);
        minItemWidth = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_item_min_width);
        activeMaxItemWidth = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_max_width);
        activeMinItemWidth = res.getDimensionPixelSize(R.dimen.design_bottom_navigation_active_item_min_width);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;
        int height = b - t;
        int used = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            WeakHashMap tags = ViewTags.tags;
            // In RTL the first child sits against the right edge. With width 300 and two children
            // 150 wide, child 0 gets 150..300 and child 1 gets 0..150; in both directions each
            // child spans the full height.
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                int rightEdge = width - used;
                child.layout(rightEdge - child.getMeasuredWidth(), 0, rightEdge, height);
            } else {
                child.layout(used, 0, used + child.getMeasuredWidth(), height);
            }
            used += child.getMeasuredWidth();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MenuImpl menu = getMenu();

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // This is the number of menu items, not of non-GONE children, and it is the divisor for
        // the width split below.
        int visibleCount = menu.items().size();
        int totalCount = getChildCount();
        childWidths.clear();
        int heightSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY);

        int labelVisibilityMode = getLabelVisibilityMode();
        int activeItemMaxWidth = activeMaxItemWidth;
        int heightMeasureSpec1 = heightSpec;
        int itemWidth;
        int extra;
        // Shifting mode: auto mode (-1) with more than 3 items, or selected mode (0)
        boolean shifting = labelVisibilityMode == -1 ? visibleCount > 3 : labelVisibilityMode == 0;
        if (shifting && itemHorizontalTranslationEnabled) {
            // Adjust items size for shifting mode
            View activeChild = getChildAt(getSelectedItemPosition());
            int activeItemMinWidth = activeMinItemWidth;
            if (activeChild.getVisibility() != View.GONE) {
                // The selected child is measured with at most activeMaxItemWidth; its natural
                // width can raise the active floor above activeMinItemWidth.
                activeChild.measure(View.MeasureSpec.makeMeasureSpec(activeItemMaxWidth, View.MeasureSpec.AT_MOST), heightSpec);
                activeItemMinWidth = Math.max(activeItemMinWidth, activeChild.getMeasuredWidth());
            }
            int inactiveCount = activeChild.getVisibility() != View.GONE ? visibleCount - 1 : visibleCount;
            // Caps the active width so that every inactive item can still get minItemWidth.
            // Example: width 400, four items with the active one visible gives inactiveCount 3;
            // with minItemWidth 80 the cap is 160, and a floor of 120 under a max of 168 gives
            // active 120.
            int inactiveItemMaxAvailable = width - inactiveCount * minItemWidth;
            int activeItemWidth = Math.min(inactiveItemMaxAvailable, Math.min(activeItemMinWidth, activeMaxItemWidth));
            int remaining = width - activeItemWidth;
            int minWidth;
            // Falls back to 1 so the division cannot be by zero when no inactive items remain.
            if (inactiveCount != 0) {
                minWidth = inactiveCount;
            } else {
                minWidth = 1;
            }
            itemWidth = Math.min(remaining / minWidth, maxItemWidth);
            // Continuing the example: remaining 280, 280/3 = 93 (if maxItemWidth allows), so extra
            // = 280 - 279 = 1 pixel.
            extra = remaining - (itemWidth * inactiveCount);
            for (int i = 0; i < totalCount; i++) {
                int wi = 0;
                if (getChildAt(i).getVisibility() != View.GONE) {
                    wi = i == getSelectedItemPosition() ? activeItemWidth : itemWidth;
                    // Leftover pixels from the integer division go one each to the earliest
                    // visible children, which can include the selected one.
                    if (extra > 0) {
                        wi++;
                        extra--;
                    }
                }
                childWidths.add(wi);
            }
        } else {
            int minWidth;
            if (visibleCount != 0) {
                minWidth = visibleCount;
            } else {
                minWidth = 1;
            }
            // Equal split capped at activeMaxItemWidth. For example, width 362 and five items give
            // 72 each with extra 2, so the first two visible children get 73.
            itemWidth = Math.min(width / minWidth, activeItemMaxWidth);
            extra = width - (visibleCount * itemWidth);
            for (int i = 0; i < totalCount; i++) {
                int wi = 0;
                if (getChildAt(i).getVisibility() != View.GONE) {
                    wi = itemWidth;
                    if (extra > 0) {
                        wi++;
                        extra--;
                    }
                }
                childWidths.add(wi);
            }
        }

        int totalWidth = 0;
        for (int i = 0; i < totalCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(
                        View.MeasureSpec.makeMeasureSpec((Integer) childWidths.get(i), View.MeasureSpec.EXACTLY),
                        heightMeasureSpec1);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // The measured width is stored in the layout params, so the params reflect the
                // width chosen in this pass.
                lp.width = child.getMeasuredWidth();
                totalWidth += child.getMeasuredWidth();
            }
        }
        // The reported width is the sum of the children, not the spec size, so the WRAP_CONTENT,
        // centered params from the constructor can center the row.
        setMeasuredDimension(totalWidth, View.MeasureSpec.getSize(heightMeasureSpec));
    }

    public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled) {
        this.itemHorizontalTranslationEnabled = itemHorizontalTranslationEnabled;
    }
}
