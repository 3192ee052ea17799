/*
 * A HorizontalScrollView that also declares AdapterView.OnItemSelectedListener and leaves its
 * callbacks to concrete subclasses; it is built from a Context only.
 */
package unnamed;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public abstract class SelectableHorizontalScrollView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {
    protected SelectableHorizontalScrollView(Context context) {
        super(context);
    }
}
