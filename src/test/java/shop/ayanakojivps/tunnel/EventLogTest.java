/*
 * Exercises the event log the tunnel service keeps. Each start, stop, status change and exit
 * report becomes an ExitRecord, appended to a current file that rotates into one archive. The
 * host's records() and events() read these back oldest first. Live log lines also go to LogBuffer,
 * whose LINES and LISTENERS the first test watches. Each test saves a server with token token-1
 * and sets a null prepare result, so VpnService consent counts as already given.
 */
package shop.ayanakojivps.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.CoreFileLocator;
import unnamed.EventType;
import unnamed.ExitRecord;
import unnamed.LogBuffer;
import unnamed.LogRotator;
import unnamed.TunnelNotifications;

/** Events and exit reasons written to the rotating log files and read back; live log lines. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    @Rule
    public final ServiceHost host = new ServiceHost();

    @Before
    public void host() throws Exception {
        host.saveServer("token-1", true);
        ShadowVpnService.setPrepareResult(null);
        // The host drops the main looper's queue between tests, so a flush an earlier test left pending runs here.
        LogBuffer.flush();
    }

    /** Lets the main thread run what the core's worker posts, until a STATUS event records the state. */
    private boolean statusLogged(String state) throws InterruptedException {
        return host.until(() -> host.records().stream().anyMatch(record -> record.kind == EventType.STATUS && record.state.equals(state)));
    }

    @Test
    public void aTunnelRunIsLoggedAndReadBackAndItsLinesReachTheListeners() throws Exception {
        AtomicInteger heard = new AtomicInteger();
        Runnable listener = heard::incrementAndGet;
        // The listener is added before START and removed in finally. LISTENERS is static and would
        // otherwise outlive this test.
        LogBuffer.LISTENERS.add(listener);
        try {
            host.send("shop.ayanakojivps.tunnel.START");
            assertTrue(heard.get() > 0);
            assertTrue(String.valueOf(LogBuffer.LINES), LogBuffer.LINES.stream().anyMatch(line -> String.valueOf(line).contains("[Info] app: server")));
            assertTrue(statusLogged("connected"));
            host.send("shop.ayanakojivps.tunnel.STOP");
        } finally {
            LogBuffer.LISTENERS.remove(listener);
        }

        List<EventType> kinds = host.events();
        assertEquals(EventType.START, kinds.get(0));
        assertEquals(EventType.STOP, kinds.get(kinds.size() - 1));
        // events() and records() line up index for index, so the last kind's position picks the
        // STOP record. That record keeps the state the tunnel had when stopped, the loopback
        // server address with its port, and -1 as the reason.
        ExitRecord stop = host.records().get(kinds.size() - 1);
        assertEquals("connected", stop.state);
        assertEquals("127.0.0.1:" + host.server.getLocalPort(), stop.server);
        assertEquals(-1, stop.reason);
    }

    @Test
    public void theSystemsAndTheCoresExitReportsAreLoggedOnce() throws Exception {
        // The system exit is dated a minute back and logged in seconds, so the expected timestamp
        // is exitMillis / 1000.
        long exitMillis = System.currentTimeMillis() - 60_000L;
        ApplicationExitInfo exit = ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder().setProcessName(host.app.getPackageName())
                .setTimestamp(exitMillis).setReason(ApplicationExitInfo.REASON_LOW_MEMORY).build();
        shadowOf(host.app.getSystemService(ActivityManager.class)).addApplicationExitInfo(exit);
        // A crash file from the core, placed where CoreFileLocator points in the no-backup
        // directory, marks a core that died in an earlier run.
        File crash = new CoreFileLocator(host.app.getNoBackupFilesDir()).crashFile;
        crash.getParentFile().mkdirs();
        Files.write(crash.toPath(), "panic".getBytes());

        // Two passes act as two process launches: clearing exitReasonChecked makes the next START
        // look at the exit reasons again. Even so, the same system exit and crash file must each
        // be logged only once, while START is logged twice.
        for (int process = 0; process < 2; process++) {
            TunnelVpnService.exitReasonChecked = false;
            // Each pass records a BOOT_FAILED exit, with a timestamp in seconds, before START; the
            // record at index 1 must carry the detail no consent.
            TunnelNotifications.recordExitReason(host.app, new ExitRecord(System.currentTimeMillis() / 1000L, EventType.BOOT_FAILED, null, null,
                    0, 0, 0, 0, null, "no consent", 0, 1532));
            host.send("shop.ayanakojivps.tunnel.START");
            host.send("shop.ayanakojivps.tunnel.STOP");
        }

        List<ExitRecord> events = host.records();
        assertEquals(EventType.LAST_EXIT, events.get(0).kind);
        assertEquals(exitMillis / 1000L, events.get(0).timestamp);
        assertEquals(ApplicationExitInfo.REASON_LOW_MEMORY, events.get(0).reason);
        assertEquals(EventType.BOOT_FAILED, events.get(1).kind);
        assertEquals("no consent", events.get(1).detail);
        assertEquals(1, Collections.frequency(host.events(), EventType.LAST_EXIT));
        assertEquals(1, Collections.frequency(host.events(), EventType.CORE_CRASHED));
        assertEquals(2, Collections.frequency(host.events(), EventType.START));
    }

    @Test
    public void theLogRotatesIntoOneArchive() {
        LogRotator log = new LogRotator(host.app.getNoBackupFilesDir());
        int written = 0;
        // Writes until the log has rotated into an archive and the new current file is past 20,000
        // bytes; both files must then stay within 32,768 bytes.
        while (!log.archiveFile.exists() || log.currentFile.length() < 20_000) {
            log.appendEntry(new ExitRecord(written++, EventType.NETWORK_CHANGED, null, null, 0, 0, 0, 0, "wifi", null, 0, 1788));
        }
        assertTrue(log.archiveFile.length() <= 32768 && log.currentFile.length() <= 32768);
        // 500 more entries push the oldest ones out. The timestamp doubles as a running count: if
        // the first loop stopped at 1,000 entries, written ends at 1,500 and the last record read
        // back is 1,499.
        for (int more = written + 500; written < more; ) {
            log.appendEntry(new ExitRecord(written++, EventType.NETWORK_CHANGED, null, null, 0, 0, 0, 0, "wifi", null, 0, 1788));
        }
        List<ExitRecord> events = host.records();
        assertTrue(events.size() < written);
        // Archive first, then current: the newest entries, in the order they were written.
        for (int i = 1; i < events.size(); i++) assertEquals(events.get(i - 1).timestamp + 1, events.get(i).timestamp);
        assertEquals(written - 1, events.get(events.size() - 1).timestamp);
    }
}
