/*
 * Handles a button of the core crash-report dialog. Mode 0 reads the start of the crash file and
 * sanitizes it, then adds the app name and version and masks server names before handing the text
 * to the activity's share sheet. Any other mode deletes the crash file. Every path except a
 * successful share asks the activity to refresh its log view.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;
import java.io.FileInputStream;

import kotlin.text.Charsets;

import shop.ayanakojivps.tunnel.MainActivity;

public final class CrashReportDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the action: 0 shares, any other value deletes.
     */
    public final byte mode;
    public final CoreFileLocator crashFiles;
    public final MainActivity activity;

    public CrashReportDialogListener(
            CoreFileLocator crashFiles,
            MainActivity activity,
            byte mode) {
        this.mode = mode;
        this.crashFiles = crashFiles;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                CoreFileLocator crashFiles = this.crashFiles;
                MainActivity activity = this.activity;
                File file = crashFiles.crashFile;
                String str = null;
                try {
                    if (file.isFile()) {
                        FileInputStream fileInputStream = new FileInputStream(file);
                        String report;
                        try {
                            // Read at most 16 KiB of the crash file
                            byte[] buffer = new byte[16384];
                            int total = 0;
                            // A single read may return fewer bytes than asked for, so the loop
                            // keeps filling the buffer until it holds 16384 bytes or read returns
                            // -1 at end of file.
                            while (total < 16384) {
                                int read = fileInputStream.read(buffer, total, 16384 - total);
                                if (read < 0) break;
                                total += read;
                            }
                            String text = new String(buffer, 0, total, Charsets.UTF_8);
                            report = MarkerFiles.sanitize(text);
                        } catch (Throwable error) {
                            // Closes the stream while keeping the original error, then rethrows
                            // it. The outer catch swallows it if it is an Exception, leaving str
                            // null.
                            CloseUtils.closeFinally(fileInputStream, error);
                            throw error;
                        }
                        fileInputStream.close();
                        str = report;
                    }
                } catch (Exception ignored) {
                }
                // A missing file, a failed read or text that sanitizes to empty all land here, so
                // nothing is shared.
                if (str == null || str.length() == 0) {
                    activity.updateLogVisibility();
                } else {
                    String phaseVersionId = TunnelNotifications.getVersionString(activity);
                    LazyValue regex = MarkerFiles.pattern;
                    // Sanitized a second time because the header and the server-name replacement
                    // add text around the already-sanitized report.
                    String shared = MarkerFiles.sanitize(VpnStatusMessages.replaceServerNames("Nox Lite " + phaseVersionId + ", crash report of the VPN core:\n\n" + str, HostNameRegistry.hostNames));
                    activity.shareText(shared, "Share crash report");
                }
                break;
            default:
                this.crashFiles.crashFile.delete();
                this.activity.updateLogVisibility();
                break;
        }
    }
}
