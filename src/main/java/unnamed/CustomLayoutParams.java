/*
 * Margin layout parameters extended with an integer behavior and a byte of gravity flags,
 * constructible from plain params, XML attributes, a width and height, or another instance.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class CustomLayoutParams extends ViewGroup.MarginLayoutParams {

    public int behavior;
    public byte gravityFlags;

    public CustomLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        this.behavior = 0;
    }

    public CustomLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomLayoutParams(int i, int i2) {
        super(i, i2);
    }

    /**
     * Copies margins and behavior from the source; gravityFlags is not copied and stays 0.
     */
    public CustomLayoutParams(CustomLayoutParams source) {
        super((ViewGroup.MarginLayoutParams) source);
        this.behavior = 0;
        this.behavior = source.behavior;
    }
}
