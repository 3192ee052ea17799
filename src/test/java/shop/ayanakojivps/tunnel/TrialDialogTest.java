/*
 * Tests the trial dialog that MainActivity's trial button opens, with a local seller server from
 * DeviceCheckTest.seller receiving any requests. showDialog keeps the dialog and its code field.
 * activate types a code, presses the positive button, runs the main looper and returns the field's
 * error text, so each test reads the outcome from that text and from the seller's request list.
 * Teardown clears the system property named by SellerClient.ENDPOINT_SETTING and closes the
 * seller, so no endpoint carries over between tests.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import seller.SellerServer;
import unnamed.SellerClient;

/** The trial dialog: a code is checked before anything is sent; with the hidden region list no trial is on offer. */
@RunWith(RobolectricTestRunner.class)
public class TrialDialogTest {
    private SellerServer seller;
    private MainActivity screen;
    private AlertDialog dialog;
    private TextInputLayout code;

    @Before
    public void open() throws Exception {
        seller = DeviceCheckTest.seller();
        screen = MainScreenHost.launch();
    }

    @After
    public void stop() {
        System.clearProperty(SellerClient.ENDPOINT_SETTING);
        seller.close();
    }

    private void showDialog() {
        screen.findViewById(R.id.trialButton).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The code field sits somewhere inside the dialog's view tree, so find searches that tree
        // depth first.
        code = find(dialog.getWindow().getDecorView());
    }

    private String activate(String text) {
        code.getEditText().setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing error into "null", so the result is never null.
        return String.valueOf(code.getError());
    }

    private static TextInputLayout find(View view) {
        if (view instanceof TextInputLayout) return (TextInputLayout) view;
        // The condition is false at once for a view that is not a ViewGroup; the first match in
        // child order wins, and null means there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextInputLayout found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aMalformedCodeIsRefusedAndNothingIsSent() {
        showDialog();

        // The space breaks the 8 to 64 letters, numbers or hyphens rule, so the code is refused
        // before any request is sent.
        assertEquals("Use 8 to 64 letters, numbers or hyphens.", activate("abc 123"));
        assertTrue(dialog.isShowing());
        // A refused code leaves the dialog open and still held in screen.trialDialog.
        assertSame(dialog, screen.trialDialog);
        assertTrue(seller.requests().isEmpty());
    }

    @Test
    public void aWellFormedCodeFindsNoTrialOnOffer() {
        showDialog();

        assertEquals("The trial is not available right now. Close this and check again.", activate("TRIAL-8K2M-Q7XP"));
        assertTrue(dialog.isShowing());
        assertTrue(seller.requests().isEmpty());
    }

    @Test
    public void whileTheDeviceIsBeingCheckedTheTrialWaits() throws Exception {
        // A device check in progress makes the trial wait; after DeviceCheckTest.answered, the
        // seller has seen one request in all.
        screen.findViewById(R.id.checkAgainButton).performClick();
        showDialog();

        assertEquals("Checking trial availability. Try Activate again in a moment.", activate("TRIAL-8K2M-Q7XP"));
        DeviceCheckTest.answered();
        assertEquals(1, seller.requests().size());
    }

    @Test
    public void closingTheDialogClearsTheCodeAndForgetsTheDialog() {
        showDialog();
        code.getEditText().setText("TRIAL-8K2M-Q7XP");

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", code.getEditText().getText().toString());
        assertNull(screen.trialDialog);
    }
}
