/*
 * Checks the server picker, a bottom sheet opened from the servers button on the main screen, over
 * settings saved before launch.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static shop.ayanakojivps.tunnel.MainScreenHost.*;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickServerTest {

    @Test
    public void tappingARowOfTheSheetSelectsAndSavesThatServer() {
        // Two servers, Home then Office, saved at indexes 0 and 1.
        save("token-1", server("Home", "127.0.0.1", ""), server("Office", "127.0.0.2", ""));
        MainActivity screen = launch();

        screen.findViewById(R.id.serversButton).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet opens fully expanded, with the manage entry hidden and one row per saved
        // server.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getBehavior().getState());
        assertEquals(View.GONE, sheet.findViewById(R.id.manageServers).getVisibility());
        LinearLayout list = sheet.findViewById(R.id.sheetList);
        assertEquals(2, list.getChildCount());

        // Tapping the second row dismisses the sheet, saves selectedIndex 1 and shows Office with
        // host 127.0.0.2.
        list.getChildAt(1).performClick();

        assertFalse(sheet.isShowing());
        assertEquals(1, saved().selectedIndex);
        assertEquals("Office", text(screen, R.id.serverName));
        assertEquals("127.0.0.2", text(screen, R.id.serverHostField));
    }

    @Test
    public void openingTheSheetAgainClosesTheOldOne() {
        save("token-1", server("Home", "127.0.0.1", ""));
        MainActivity screen = launch();
        screen.findViewById(R.id.serversButton).performClick();
        BottomSheetDialog first = (BottomSheetDialog) ShadowDialog.getLatestDialog();

        // A second tap must dismiss the first sheet, so the two sheets never show together.
        screen.findViewById(R.id.serversButton).performClick();

        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
