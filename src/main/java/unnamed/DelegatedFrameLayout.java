/*
 * Content frame that lets a LayoutDelegate handle key events before the frame does. A press that
 * lands outside the view's bounds, widened by a five-pixel margin, closes the delegate's first
 * panel. Every other touch uses the frame's normal interception. Background resource ids are
 * resolved through BaseDelegate.getDrawable with this view's context.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

public final class DelegatedFrameLayout extends ContentFrameLayout {
    public final LayoutDelegate delegate;

    public DelegatedFrameLayout(LayoutDelegate delegate2, ThemedContext context) {
        super(context);
        this.delegate = delegate2;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The check short-circuits, so the frame's own dispatch sees the event only when the
        // delegate does not consume it.
        return this.delegate.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Action 0 is MotionEvent.ACTION_DOWN. Only presses are tested against the bounds; moves
        // and releases go straight to the default handling.
        if (motionEvent.getAction() != 0) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Coordinates are local to this view. With width 100, x values from -5 to 105 count as
        // inside, while x = 106 closes the panel. Returning true claims the gesture.
        if (x >= -5 && y >= -5 && x <= getWidth() + 5 && y <= getHeight() + 5) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        // A touch outside the bounds closes the first panel.
        LayoutDelegate layoutDelegate = this.delegate;
        layoutDelegate.closePanel(layoutDelegate.getPanel(0), true);
        return true;
    }

    @Override
    public final void setBackgroundResource(int i) {
        setBackgroundDrawable(BaseDelegate.getDrawable(getContext(), i));
    }
}
