package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import shop.ayanakojivps.tunnel.MainActivity;

/** The server sheet's "manage servers" button: closes the sheet, back to the server form. */
public final class SheetClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;
    public final MainActivity activity;
    public final byte variant;

    public SheetClickListener(BottomSheetDialog sheet, MainActivity activity, byte variant) {
        this.sheet = sheet;
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        sheet.dismiss();
    }
}
