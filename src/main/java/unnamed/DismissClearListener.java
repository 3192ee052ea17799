/*
 * When the dialog is dismissed, empties a text input and clears the activity's trialDialog
 * reference if it still points to the dialog this listener was created for.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.Editable;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import shop.ayanakojivps.tunnel.MainActivity;

public final class DismissClearListener implements DialogInterface.OnDismissListener {

    public final TextInputEditText input;
    public final MainActivity activity;
    public final AlertDialog handle;

    public DismissClearListener(TextInputEditText inputEditText, MainActivity mainActivity, AlertDialog dialogHandle) {
        this.input = inputEditText;
        this.activity = mainActivity;
        this.handle = dialogHandle;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Clear the input text if there is any
        Editable editable = this.input.getText();
        // getText may return null here, and clearing is skipped in that case.
        if (editable != null) {
            editable.clear();
        }
        // Set MainActivity’s AlertDialog to null if it matches the handler
        MainActivity activity = this.activity;
        // The identity check leaves trialDialog alone when it already points to another dialog, so
        // dismissing an old dialog cannot clear the current one.
        if (activity.trialDialog == this.handle) {
            activity.trialDialog = null;
        }
    }
}
