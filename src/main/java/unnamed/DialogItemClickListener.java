/*
 * Routes a list item click to the dialog parameters' click listener with the clicked position,
 * then dismisses the dialog unless keepOpen is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogParams dialogBuilder;
    public final DialogHolder dialogHolder;

    public DialogItemClickListener(DialogParams params, DialogHolder holder) {
        this.dialogBuilder = params;
        this.dialogHolder = holder;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The listener runs before the dismissal, so the dialog is still showing when it is
        // called.
        this.dialogBuilder.itemClickListener.onClick(this.dialogHolder.dialog, i);
        if (!this.dialogBuilder.keepOpen) {
            this.dialogHolder.dialog.dismiss();
        }
    }
}
