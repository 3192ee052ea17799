/*
 * Drives the main screen's server editor through MainScreenHost helpers and checks both the views
 * and the settings saved after each action. Adding a server saves it at once under the first free
 * "Server N" name. Save checks the port and shows a toast. Apply saves without one. The pin switch
 * controls the trust label, whose details dialog shows the pin in groups.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static shop.ayanakojivps.tunnel.MainScreenHost.*;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ProxyServer;

@RunWith(RobolectricTestRunner.class)
public class ServerEditorTest {

    @Test
    public void addEditValidateAndSave() {
        save("token-1", server("Home", "127.0.0.1", ""));
        MainActivity screen = launch();

        // Adding saves the new entry at once as the second endpoint, opens it in the editor and
        // shows the done button.
        screen.findViewById(R.id.addServer).performClick();
        assertEquals(2, saved().endpoints.size());
        assertEquals("Server 2", text(screen, R.id.serverNameField));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.doneEditing).getVisibility());

        // 99999 is rejected: the error view shows, no toast appears, and the stored entry keeps
        // port 443.
        type(screen, R.id.serverPortField, "99999");
        screen.findViewById(R.id.saveServer).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.serverError).getVisibility());
        assertEquals("443", ((ProxyServer) saved().endpoints.get(1)).port);

        type(screen, R.id.serverPortField, "8443");
        screen.findViewById(R.id.saveServer).performClick();
        // A valid port is saved and confirmed with a toast, and the new entry at index 1 becomes
        // the selected one.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("8443", ((ProxyServer) saved().endpoints.get(1)).port);
        assertEquals(1, saved().selectedIndex);

        // Clearing toasts first is what lets the next assertion prove that apply shows none.
        ShadowToast.reset();
        type(screen, R.id.serverNameField, "Backup");
        screen.findViewById(R.id.applyServer).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertEquals("Backup", ((ProxyServer) saved().endpoints.get(1)).name);

        screen.findViewById(R.id.doneEditing).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.doneEditing).getVisibility());
    }

    @Test
    public void aNewServerTakesTheFirstFreeName() {
        // With "Server 2" taken, the next name, Server 2, is a duplicate, so the editor adds the
        // suffix " (2)".
        save("token-1", server("Server 2", "127.0.0.1", ""));
        MainActivity screen = launch();

        screen.findViewById(R.id.addServer).performClick();

        assertEquals("Server 2 (2)", text(screen, R.id.serverNameField));
    }

    @Test
    public void thePinSwitchAndTheSecurityDetails() {
        // An IPv6 literal: the editor's patterns for names and IPv4 hosts are hidden in this copy and match nothing.
        save("token-1", server("Home", "::1", "ABCDEFGHIJKLMNOPQR"));
        MainActivity screen = launch();
        CompoundButton pin = screen.findViewById(R.id.pinSwitch);
        // The switch starts on because the saved entry has a pin.
        assertTrue(pin.isChecked());
        assertEquals("Pinned on this phone", text(screen, R.id.trustMarker));

        screen.findViewById(R.id.trustMarker).performClick();
        // The screen's dialogs are AppCompat ones, which ShadowAlertDialog doesn't see: read their views.
        android.app.Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Pinned on this phone", ((TextView) details.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The message ends with the pin in groups of four, sixteen characters to a line:
        // "ABCDEFGHIJKLMNOPQR" becomes "ABCD EFGH IJKL MNOP" then "QR".
        assertTrue(((TextView) details.findViewById(android.R.id.message)).getText().toString().endsWith("ABCD EFGH IJKL MNOP\nQR"));

        pin.setChecked(false);
        // Turning the switch off changes the label at once, before anything is saved.
        assertEquals("Unverified: tap to check this server", text(screen, R.id.trustMarker));
        screen.findViewById(R.id.saveServer).performClick();
        // After saving with the switch off, the stored entry's password is empty and the switch
        // stays off.
        assertEquals("", ((ProxyServer) saved().endpoints.get(0)).password);
        assertFalse(pin.isChecked());
    }
}
