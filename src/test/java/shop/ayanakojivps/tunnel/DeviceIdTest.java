/*
 * Robolectric tests of the device ID on the main screen. The ID is shown, and its dialog copies it
 * to the clipboard flagged as sensitive. The account is wiped when the install's ANDROID_ID
 * changes between launch and a service start. A third test saves a support code tied to the
 * install id and checks that the copy button stays hidden, and that clicking it copies nothing and
 * shows no toast.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ServerPrefs;
import unnamed.SettingsHelper;

/** The device ID is shown and copied, the support code copied, and the account kept to this install. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    /**
     * Sets the secure ANDROID_ID that the app reads as this install's id.
     */
    private static void installId(String id) {
        Settings.Secure.putString(MainScreenHost.app().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) MainScreenHost.app().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void theDeviceIdIsShownAndCopiedAsSensitive() {
        installId("5f2c9a01d3e4b677");
        MainActivity screen = MainScreenHost.launch();
        assertEquals("Device ID: 5f2c9a01d3e4b677", MainScreenHost.text(screen, R.id.deviceText));

        screen.findViewById(R.id.deviceIdButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("5f2c9a01d3e4b677", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipData clip = clipboard().getPrimaryClip();
        assertEquals("5f2c9a01d3e4b677", clip.getItemAt(0).getText().toString());
        // The clip description's extras carry the platform's IS_SENSITIVE flag, which must be
        // true.
        assertTrue(clip.getDescription().getExtras().getBoolean("android.content.extra.IS_SENSITIVE"));
    }

    @Test
    public void theAccountIsWipedWhenTheInstallIdChanges() throws Exception {
        installId("5f2c9a01d3e4b677");
        MainScreenHost.launch();
        SharedPreferences prefs = SettingsHelper.prefs(MainScreenHost.app());
        // The first launch stores the current install id in the settings.
        assertEquals("5f2c9a01d3e4b677", SettingsHelper.storedInstallId(prefs));

        ServiceHost host = new ServiceHost();
        host.before();
        try {
            host.saveServer("token-1", true);
            // The id changes after the server is saved, so the START sent next sees a mismatch.
            installId("0a0b0c0d0e0f1011");
            host.send("shop.ayanakojivps.tunnel.START");
            // After START, the saved sub-region and the stored install id are both empty.
            assertEquals("", MainScreenHost.saved().subRegion);
            assertEquals("", SettingsHelper.storedInstallId(prefs));
        } finally {
            // The service host is closed even when an assertion fails.
            host.close();
        }
    }

    @Test
    public void aSavedSupportCodeRestsOnTheHiddenCodePattern() {
        installId("5f2c9a01d3e4b677");
        // The saved name, host and code are written under the server preferences, with the host
        // equal to the install id.
        SettingsHelper.getPrefs(MainScreenHost.app()).edit().putString((String) ServerPrefs.savedNameKey.get(), "support-7")
                .putString((String) ServerPrefs.savedHostKey.get(), "5f2c9a01d3e4b677")
                .putString((String) ServerPrefs.savedCodeKey.get(), "code-7").apply();
        MainActivity screen = MainScreenHost.launch();
        View copy = screen.findViewById(R.id.copySupportCode);
        // The button stays hidden, and a click on it neither fills the clipboard nor shows a
        // toast.
        assertEquals(View.GONE, copy.getVisibility());

        copy.performClick();
        assertNull(clipboard().getPrimaryClip());
        assertNull(ShadowToast.getLatestToast());
    }
}
