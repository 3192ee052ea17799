/*
 * LinearLayout layout parameters subtype whose four constructors pass their arguments unchanged to
 * the matching superclass constructors: from XML attributes, from a width and height, or from
 * existing params.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExtendedLinearParams extends LinearLayout.LayoutParams {
    public ExtendedLinearParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExtendedLinearParams(int i, int i2) {
        super(i, i2);
    }

    public ExtendedLinearParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public ExtendedLinearParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
