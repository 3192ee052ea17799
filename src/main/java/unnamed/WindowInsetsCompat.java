/*
 * Wraps platform WindowInsets in a WindowInsetsHolder chosen by SDK level (30, 29, 28 or older)
 * and reads inset edges through it. toWindowInsetsCompat also records root insets and the root
 * view for a view attached to a window. subtractInsets shrinks an InsetsValue edge by edge without
 * going below zero. Equality and hashing delegate to the holder.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsCompat {
    /**
     * Set once in the static block from the holder class matching the running SDK.
     */
    public static WindowInsetsCompat CONSUMED;
    public final WindowInsetsHolder impl;

    public WindowInsetsCompat() {
        this.impl = new WindowInsetsHolder(this);
    }

    static {
        if (Build.VERSION.SDK_INT >= 30) {
            CONSUMED = WindowInsetsHolderApi30.CONSUMED;
        } else {
            CONSUMED = WindowInsetsHolder.CONSUMED;
        }
    }

    public static InsetsValue subtractInsets(InsetsValue insets, int left, int top, int right, int bottom) {
        // Each edge is reduced and floored at 0; e.g. left 10 minus 16 gives 0, and left 10 minus
        // 4 gives 6.
        int x_left = Math.max(0, insets.left - left);
        int x_top = Math.max(0, insets.top - top);
        int x_right = Math.max(0, insets.right - right);
        int x_bottom = Math.max(0, insets.bottom - bottom);
        // When no edge changed, the same object is returned instead of a new one.
        return insets.left == x_left && insets.top == x_top && insets.right == x_right && insets.bottom == x_bottom ? insets : InsetsValue.of(x_left, x_top, x_right, x_bottom);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets, View view) {
        // requireNonNull makes a null insets argument fail here with a NullPointerException.
        WindowInsetsCompat compatInsets = new WindowInsetsCompat(Objects.requireNonNull(insets));
        // Root insets and root view are set only for an attached view; for a null or detached view
        // the result carries just the given insets.
        if (view != null && view.isAttachedToWindow()) {
            WeakHashMap tags = ViewTags.TAGS;
            WindowInsetsCompat rootInsets = ViewCompatHelper.getWindowInsets(view);
            compatInsets.impl.setRootWindowInsets(rootInsets);
            compatInsets.impl.setRootView(view.getRootView());
        }

        return compatInsets;
    }

    public WindowInsetsCompat(WindowInsets insets) {
        WindowInsetsHolder holder;
        // Checked newest first, so the first matching level wins; e.g. SDK 29 gets the Api29
        // holder.
        if (Build.VERSION.SDK_INT >= 30) {
            holder = new WindowInsetsHolderApi30(this, insets);
        } else if (Build.VERSION.SDK_INT >= 29) {
            holder = new WindowInsetsHolderApi29(this, insets);
        } else if (Build.VERSION.SDK_INT >= 28) {
            holder = new WindowInsetsHolderApi28(this, insets);
        } else {
            holder = new WindowInsetsHolderBase(this, insets);
        }

        this.impl = holder;
    }

    public final int getBottom() {
        // Each edge getter reads from the holder's getInsets, so values follow that holder's
        // version-specific logic.
        return this.impl.getInsets().bottom;
    }

    public final int getLeft() {
        return this.impl.getInsets().left;
    }

    public final int getRight() {
        return this.impl.getInsets().right;
    }

    public final int getTop() {
        return this.impl.getInsets().top;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WindowInsetsCompat)) {
            return false;
        } else {
            WindowInsetsCompat that = (WindowInsetsCompat)other;
            return Objects.equals(this.impl, that.impl);
        }
    }

    public final WindowInsets toWindowInsets() {
        WindowInsetsHolder holder = this.impl;
        // Only a WindowInsetsHolderWrapped can hand back platform insets; any other holder yields
        // null.
        return holder instanceof WindowInsetsHolderWrapped ? ((WindowInsetsHolderWrapped)holder).windowInsets : null;
    }

    @Override
    public final int hashCode() {
        // Null-safe like the Objects.equals used in equals, though both constructors set impl.
        return this.impl == null ? 0 : this.impl.hashCode();
    }
}
