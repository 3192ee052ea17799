/*
 * Static helpers used around the tunnel VPN service: app version text, no-backup file locations,
 * exit-reason logging, the VPN permission notification and its channels, a snapshot of network
 * status, and traffic counters. Most of them read static state kept on TunnelVpnService, such as
 * networkTimes, serverVerified, lockdownActive and engineInfo, so their results follow what the
 * service last stored there. recordExitReason and getTunnelStats lock shared objects
 * (LogRotator.LOCK and the CounterWrapState) while they read and update them.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Path;
import android.os.Build;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import shop.ayanakojivps.tunnel.HevTunnel;
import shop.ayanakojivps.tunnel.MainActivity;
import shop.ayanakojivps.tunnel.R;
import shop.ayanakojivps.tunnel.TunnelVpnService;

public class TunnelNotifications {

    public static TunnelNotifications instance;

    /**
     * Joins AppLabelHolder's label, versionName (empty when null), "+" and the version code;
     * versionName "1.2" with code 34 gives label + "1.2+34". A failed package lookup is rethrown
     * unchecked.
     */
    public static String getVersionString(Context context) {
        long longVersionCode;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String str = packageInfo.versionName;
            // The int versionCode is deprecated from API 28, where the long form also carries the
            // major version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                longVersionCode = PackageVersionUtil.longVersionCode(packageInfo);
            } else {
                longVersionCode = packageInfo.versionCode;
            }
            return ((String) AppLabelHolder.instance.get()) + (str != null ? str : "") + "+" + longVersionCode;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static FileHandle createStateFile(ContextWrapper wrapper) {
        // Kept in the no-backup directory, so Android auto backup does not copy it to another
        // device.
        return new FileHandle(new File(wrapper.getNoBackupFilesDir(), (String) StorageNames.stateFileName.get()), (byte) 8);
    }

    /**
     * Creates a new VerifiedHostKeys over SettingsHelper.prefs on each call; nothing is cached
     * here.
     */
    public static VerifiedHostKeys hostStore(Context context) {
        return new VerifiedHostKeys(SettingsHelper.prefs(context));
    }

    /**
     * Only builds the path; the file is neither created nor checked.
     */
    public static File getRunningMarkerFile(Context context) {
        return new File(context.getNoBackupFilesDir(), (String) TunnelVpnService.runningMarkerFileName.get());
    }

    /**
     * The system's last exit reason is checked only once per process, gated by
     * TunnelVpnService.exitReasonChecked. The supplied record is always appended afterwards.
     */
    public static void recordExitReason(Context context, ExitRecord exitRecord) {
        LogRotator logRotator = new LogRotator(context.getNoBackupFilesDir());
        if (!TunnelVpnService.exitReasonChecked) {
            // The flag is set before the query, so a failed or empty query is not retried in this
            // process.
            TunnelVpnService.exitReasonChecked = true;
            ExitRecord exitReason = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ApplicationExitInfo applicationExitInfo;
                try {
                    // The system lists exits newest first, so index 0 is the last exit; this call
                    // needs API R.
                    List list = ExitInfoCompat.historicalExitReasons(context.getSystemService(ActivityManager.class), context.getPackageName());
                    applicationExitInfo = (ApplicationExitInfo) (list.isEmpty() ? null : list.get(0));
                } catch (Throwable th) {
                    applicationExitInfo = null;
                }
                if (applicationExitInfo != null) {
                    // The timestamp is stored in seconds (milliseconds / 1000), the same unit the
                    // comparisons below use against existing entries.
                    exitReason = new ExitRecord(applicationExitInfo.getTimestamp() / 1000L, EventType.LAST_EXIT, null, null, 0, 0, 0, 0, null, null, applicationExitInfo.getReason(), 1020);
                }
            }
            if (exitReason != null) {
                // Reading, checking and appending under LogRotator.LOCK keeps another holder of
                // the lock from adding the same exit between the check and the append.
                synchronized (LogRotator.LOCK) {
                    ArrayList entries = logRotator.readEntries();
                    boolean skip = false;
                    // Already recorded with the same timestamp and reason
                    for (int i = 0; i < entries.size(); i++) {
                        ExitRecord next = (ExitRecord) entries.get(i);
                        if (next.kind == EventType.LAST_EXIT && next.timestamp == exitReason.timestamp && next.reason == exitReason.reason) {
                            skip = true;
                            break;
                        }
                    }
                    // A newer entry exists, so this exit is stale
                    if (!skip) {
                        for (int i = 0; i < entries.size(); i++) {
                            if (((ExitRecord) entries.get(i)).timestamp > exitReason.timestamp) {
                                skip = true;
                                break;
                            }
                        }
                    }
                    if (!skip) {
                        logRotator.appendEntry(exitReason);
                    }
                }
            }
        }
        // The caller's record is appended even when the exit-reason step was skipped, and a flush
        // is scheduled afterwards.
        logRotator.appendEntry(exitRecord);
        LogBuffer.scheduleFlush();
    }

    public static Notification buildVpnNotification(Context context) {
        // On API 26 and later a notification needs its channel to exist, so the channels are
        // created on every build.
        createNotificationChannels(context);
        // Request code 2.
        Notification.Builder builder = new Notification.Builder(context, (String) TunnelVpnService.statusChannelId.get()).setContentTitle(context.getString(R.string.app_name)).setContentText("Tap to allow VPN").setSmallIcon(R.drawable.ic_stat_tunnel);
        // The intent names a component by class name and sets an action; FLAG_IMMUTABLE is
        // required from API 31, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // PendingIntent with the same request code. Auto-cancel dismisses the notification when it
        // is tapped.
        return builder.setContentIntent(PendingIntent.getActivity(context, 2, new Intent().setClassName(context, "shop.ayanakojivps.tunnel.ConnectAlias").setAction("shop.ayanakojivps.tunnel.CONNECT").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).setAutoCancel(true).build();
    }

    /**
     * Recreating an existing channel does not reset it.
     */
    public static void createNotificationChannels(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Status uses low importance, which makes no sound; account alerts use high importance,
        // which can show as heads-up.
        notificationManager.createNotificationChannel(new NotificationChannel((String) TunnelVpnService.statusChannelId.get(), "VPN status", NotificationManager.IMPORTANCE_LOW));
        notificationManager.createNotificationChannel(new NotificationChannel((String) TunnelVpnService.alertChannelId.get(), "Account alerts", NotificationManager.IMPORTANCE_HIGH));
    }

    /**
     * Windows are tested in the order lost, available, validated, and the first active one wins. With no tracker or
     * no active window the kind stays null.
     */
    public static NetworkStatus getConnectionStatus() {
        TimeWindowTracker timeWindowTracker = TunnelVpnService.networkTimes;
        ConnectionState kind = null;
        if (timeWindowTracker != null) {
            // elapsedRealtime keeps counting through deep sleep and is unaffected by wall-clock
            // changes.
            long jElapsedRealtime = SystemClock.elapsedRealtime();
            boolean z = TunnelVpnService.serverVerified;
            if (TimeWindowTracker.isWithin(timeWindowTracker.lostAt, jElapsedRealtime)) {
                kind = NetworkKinds.noNetwork;
            } else if (TimeWindowTracker.isWithin(timeWindowTracker.availableAt, jElapsedRealtime)) {
                // Only this case builds serverVerified into the kind itself, using the value read
                // once above.
                kind = new CaptivePortalState(z);
            } else if (TimeWindowTracker.isWithin(timeWindowTracker.validatedAt, jElapsedRealtime)) {
                kind = NetworkKinds.notValidated;
            }
        }
        return new NetworkStatus(kind, TunnelVpnService.serverVerified, TunnelVpnService.lockdownActive);
    }

    public static String getVpnActionName() {
        return (String) TunnelVpnService.label7.get();
    }

    public static String getVpnServiceName() {
        return (String) TunnelVpnService.label8.get();
    }

    /**
     * Returns {stats[0], adjusted tx, stats[2], adjusted rx}, or null when there is no
     * CounterWrapState, the native call throws or returns null, fewer than four values arrive, or
     * index 1 or 3 is negative.
     */
    public static long[] getTunnelStats() {
        CounterWrapState wrapState = TunnelVpnService.engineInfo;
        long[] result = null;
        if (wrapState == null) {
            return null;
        }
        Object raw;
        try {
            raw = HevTunnel.instance.TProxyGetStats();
        } catch (Throwable th) {
            raw = null;
        }
        long[] stats = (long[]) raw;
        // Locking the shared state keeps concurrent pollers from interleaving their updates to
        // lastSample and the offsets.
        synchronized (wrapState) {
            if (stats != null) {
                TrafficSample sample = null;
                if (stats.length >= 4) {
                    long j = stats[1];
                    long j2 = stats[3];
                    if (j >= 0 && j2 >= 0) {
                        sample = new TrafficSample(j2, j);
                    }
                }
                if (sample != null) {
                    TrafficSample previous = wrapState.lastSample;
                    wrapState.lastSample = sample;
                    long j3 = wrapState.wrapSpan;
                    // A wrapSpan of 0 turns wrap correction off, and the first sample has no
                    // previous one to compare against.
                    if (j3 != 0 && previous != null) {
                        long j4 = sample.rxBytes;
                        // Both counters at zero are taken as a restart, so the accumulated offsets
                        // are dropped.
                        if (j4 == 0 && sample.txBytes == 0) {
                            wrapState.rxWrapOffset = 0L;
                            wrapState.txWrapOffset = 0L;
                        } else {
                            // Counter went backwards: add one wrap to the offset
                            if (j4 < previous.rxBytes) {
                                // Example: with wrapSpan 4294967296, previous rx 4294967000 and
                                // new rx 200, the offset grows by 4294967296 and the reported
                                // value is 4294967496.
                                wrapState.rxWrapOffset = wrapState.rxWrapOffset + j3;
                            }
                            if (sample.txBytes < previous.txBytes) {
                                wrapState.txWrapOffset = wrapState.txWrapOffset + j3;
                            }
                        }
                    }
                    // Slots 0 and 2 pass through unadjusted.
                    result = new long[]{stats[0], sample.txBytes + wrapState.txWrapOffset, stats[2], sample.rxBytes + wrapState.rxWrapOffset};
                }
            }
        }
        return result;
    }

    /**
     * Returns a new Path with one straight segment from (x1, y1) to (x2, y2).
     */
    public static Path makeLinePath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    /**
     * This base implementation rejects all text.
     */
    public boolean acceptsText(CharSequence text) {
        return false;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
