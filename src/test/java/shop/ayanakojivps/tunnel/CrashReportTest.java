/*
 * Robolectric test of the core's crash report entry on the main screen. A crash file written
 * before launch makes the entry visible. The dialog's positive button shares the file's text
 * through a chooser, and the neutral button deletes the file and hides the entry.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CoreFileLocator;

/** The crash report of the VPN core is shared or deleted from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void theCrashReportIsSharedOrDeleted() throws Exception {
        // The crash file lives under the no-backup files directory as CoreFileLocator lays it out;
        // its parent is created so the write succeeds on a fresh test app.
        File crash = new CoreFileLocator(MainScreenHost.app().getNoBackupFilesDir()).crashFile;
        crash.getParentFile().mkdirs();
        Files.write(crash.toPath(), "panic: core stopped".getBytes());
        MainActivity screen = MainScreenHost.launch();
        View entry = screen.findViewById(R.id.crashReport);
        assertEquals(View.VISIBLE, entry.getVisibility());

        entry.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so that work posted by the button runs before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(MainScreenHost.app()).getNextStartedActivity();
        // The chooser wraps the share intent, whose text must carry the report's content.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("panic: core stopped"));

        entry.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The delete runs on the main looper, so it is drained before the file and the entry are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(crash.exists());
        assertEquals(View.GONE, entry.getVisibility());
    }
}
