/*
 * Runs the device VPN. onStartCommand acts on the intent action: stop, retry, tune sync, tune
 * reset, reconnect, or a plain start. A start builds the TUN interface, sets up the Nxb core and
 * the HevTunnel packet engine for the selected proxy mode, and only then sets the static running
 * flag, registers a network callback and a power-save receiver, and begins sampling. Static
 * volatile fields publish the live mode, config, server and status to other components. cleanUp
 * resets them and stops the engines, while stopVpn also closes the interface and ends the service.
 * updateNotification reads the core status to refresh notifications, log events, confirm the
 * server identity and schedule its own next run.
 */
package shop.ayanakojivps.tunnel;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.InetAddresses;
import android.net.IpPrefix;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.collections.EmptyList;
import kotlin.text.Charsets;

import nxb.Nxb;

import unnamed.StringPair;
import unnamed.StatsSampler;
import unnamed.LongListUtils;
import unnamed.ActionBuilderCompat;
import unnamed.CollectionUtils;
import unnamed.ErrorMessages;
import unnamed.LogBuffer;
import unnamed.FailureResult;
import unnamed.NetworkCallbackImpl;
import unnamed.CoreFileLocator;
import unnamed.ExitRecord;
import unnamed.EventLogState;
import unnamed.RuleChecks;
import unnamed.HostKeyFingerprint;
import unnamed.ApiConstants;
import unnamed.UrlUtils;
import unnamed.TuningArm;
import unnamed.ProxyProfile;
import unnamed.BaseDelegate;
import unnamed.SettingsHelper;
import unnamed.TransportProfile;
import unnamed.MarkerFiles;
import unnamed.AppSettings;
import unnamed.HashUtils;
import unnamed.BanditSelector;
import unnamed.ProxyConfig;
import unnamed.VerifiedHostKeys;
import unnamed.TrafficState;
import unnamed.ConfigErrors;
import unnamed.ServerTokenHolder;
import unnamed.ProfileStore;
import unnamed.TunnelNotifications;
import unnamed.TrafficClass;
import unnamed.CidrRoute;
import unnamed.Connection;
import unnamed.RouteSets;
import unnamed.NetworkRoutes;
import unnamed.TimeWindowTracker;
import unnamed.ServerIdentityWatcher;
import unnamed.PinChecker;
import unnamed.LockPolicy;
import unnamed.InvalidProfileError;
import unnamed.ServiceMessage;
import unnamed.TunnelSignatures;
import unnamed.ConfigProblem;
import unnamed.ErrorKind;
import unnamed.WebViewVersion;
import unnamed.EngineKeyFile;
import unnamed.VpnErrorMessages;
import unnamed.TextKey;
import unnamed.ConnectionState;
import unnamed.GenericError;
import unnamed.CoreStatus;
import unnamed.PrefsChangeListener;
import unnamed.NetworkTracker;
import unnamed.VpnException;
import unnamed.LazyValue;
import unnamed.VpnStatusKt;
import unnamed.NotificationData;
import unnamed.AppLabelHolder;
import unnamed.ProxyMode;
import unnamed.TunnelSignature;
import unnamed.ServerUrlParts;
import unnamed.BackgroundGuard;
import unnamed.ConnectionRecord;
import unnamed.PowerSaveReceiver;
import unnamed.NotificationSnapshot;
import unnamed.KeystoreCipher;
import unnamed.TunnelKeySupplier;
import unnamed.ProxyServer;
import unnamed.VpnActionTask;
import unnamed.HostResolver;
import unnamed.CertUtils;
import unnamed.LastConnectionInfo;
import unnamed.TimeoutTask;
import unnamed.ByteKeySource;
import unnamed.ServiceRunnable;
import unnamed.VpnStatusMessages;
import unnamed.CounterWrapState;
import unnamed.TunnelSession;
import unnamed.BlockReasons;
import unnamed.ListenerTask;
import unnamed.HostNameRegistry;
import unnamed.EventType;
import unnamed.ConnectivityCheckState;
import unnamed.StringUtils;
import unnamed.StateMapping;
import unnamed.ErrorReporter;
import unnamed.AppUtils;
import unnamed.PrefsPolicy;
import unnamed.NetworkStatus;

public final class TunnelVpnService extends VpnService {
    /**
     * Set true only after HevTunnel has started, and set false by cleanUp. Many onStartCommand
     * branches check it to choose between acting on a live tunnel and calling stopSelf.
     */
    public static volatile boolean running;
    /**
     * Wall-clock milliseconds of the last successful engine start. cleanUp does not reset it, so
     * it keeps the value from the last session.
     */
    public static volatile long startTimeMillis;
    /**
     * Refreshed from isLockdown at the end of each updateNotification, set at start from the
     * lockdown state seen after the interface was built, and cleared by cleanUp.
     */
    public static volatile boolean lockdownActive;
    /**
     * Host, server key, SNI, pin flag and custom-transport flag of the server in use. It is
     * assigned only after AppUtils.configureServer has accepted the server.
     */
    public static volatile ConnectionRecord currentServer;
    /**
     * Built by TunnelSignatures.connectionOf at start. RECONNECT compares its signature with one
     * built from freshly loaded settings and restarts only when the two differ.
     */
    public static volatile Connection activeRequest;
    /**
     * Tuning switch and level chosen at start. Both are also pushed to AppUtils, and cleanUp
     * resets them to false and 0.
     */
    public static volatile boolean tuningEnabled;
    public static volatile int tuningLevel;
    public static volatile Integer statusCode;
    /**
     * Kind of the last start failure, read by reportStartError. It is cleared at the beginning of
     * every full start attempt, so a successful start leaves it null.
     */
    public static volatile SettingsHelper startError;
    /**
     * Holds the process word size, 64 or 32 bits, recorded when the engine starts.
     */
    public static volatile CounterWrapState engineInfo;
    /**
     * Copy of the tracker's lost, available and validated elapsed-realtime stamps, taken in
     * reportNetworkEvent. updateNotification uses it to schedule a refresh 10 s after each stamp.
     */
    public static volatile TimeWindowTracker networkTimes;
    public static volatile boolean serverVerified;
    public static boolean exitReasonChecked;
    /**
     * Each LazyValue builds its string from its key source on the first get and reuses it
     * afterwards. These supply notification channel ids, file names and log texts.
     */
    public static final LazyValue statusChannelId;
    public static final LazyValue alertChannelId;
    public static final LazyValue configFileName;
    public static final LazyValue runningMarkerFileName;
    public static final LazyValue label7;
    public static final LazyValue label8;
    public static final LazyValue lockPolicyError;
    public static final LazyValue configErrorFallback;
    public static final LazyValue modeLogPrefix;
    public static final LazyValue modeLogSuffix;
    public static final LazyValue label26;
    public static final LazyValue label27;
    public static final LazyValue label28;
    public static final LazyValue networkChangedLog;
    public static final LazyValue networkArrivedLog;
    public static final LazyValue networkValidatedLog;
    public static final LazyValue checkNowLog;
    public static final LazyValue noNetworkLog;
    /**
     * Mode the running tunnel was started in. TUNE_SYNC, TUNE_RESET and applyConfig use it to
     * decide whether bandit tuning applies.
     */
    public static volatile ProxyMode proxyMode;
    public static volatile String engineTag;
    /**
     * Config of the running session. The DEFAULT mode and cleanUp replace it with an all-empty
     * ProxyConfig.
     */
    public static volatile ProxyConfig proxyConfig;
    /**
     * Result of the last BanditSelector.select call. cleanUp and applyConfig read its active flag
     * to decide whether the selector has to be stopped.
     */
    public static volatile ConfigErrors banditState;

    /**
     * Established TUN descriptor. A new start closes the previous descriptor only after the
     * replacement has been built, and stopVpn closes it; cleanUp leaves it open.
     */
    public ParcelFileDescriptor tunInterface;
    /**
     * Both of these are nulled before they are unregistered in cleanUp, so a second cleanUp call
     * never unregisters the same object twice.
     */
    public NetworkCallbackImpl networkCallback;
    public PowerSaveReceiver powerSaveReceiver;
    /**
     * Tracks the initial and current network handles and the per-network timestamps. While it is
     * null, onUnderlyingNetwork and reportNetworkEvent return at once, which is how they stay idle
     * after cleanUp.
     */
    public NetworkTracker networkTracker;
    public ServerIdentityWatcher identityWatcher;
    public TunnelSession tunnelSession;
    /**
     * Connected flag from the previous updateNotification. The connectivity-check countdown is
     * rescheduled only on a change from not connected to connected.
     */
    public boolean wasConnected;
    /**
     * Posted by reportNetworkEvent for 10 s after the network was lost. It is removed and reposted
     * on every network event.
     */
    public final VpnActionTask networkTimeoutTask = new VpnActionTask(this, (byte) 0);
    /**
     * Label of the underlying network from networkLabel, attached to the logged events.
     */
    public String networkType = "";
    /**
     * Remembers the last logged state, server and torrent flag, so STATUS and TORRENT events are
     * written only on a change. It is replaced with a fresh object on each start.
     */
    public EventLogState eventLogState = new EventLogState();
    /**
     * Network callbacks, timers, samplers and the revoke task all run on this main-looper handler,
     * so the fields they touch are changed from one thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered in onCreate and removed in onDestroy.
     */
    public final PrefsChangeListener prefsListener = new PrefsChangeListener(this, (byte) 1);
    /**
     * Last status notification and alert that were posted, plus whether notifications were enabled
     * then. updateNotification reposts only when something in it changed.
     */
    public NotificationSnapshot notificationSnapshot = new NotificationSnapshot(null, null, true);
    public final StatsSampler statsSampler = new StatsSampler(this, (byte) 1);
    public final VpnActionTask statusRefreshTask = new VpnActionTask(this, (byte) 1);
    /**
     * Builds the BanditSelector on the first getBanditSelector call. Later calls return the same
     * instance, which callers lock on.
     */
    public final LazyValue banditSelectorLazy;
    /**
     * Posted 1 s after applyConfig turns on alternate-mode tuning, and removed at the start of
     * every applyConfig and in cleanUp.
     */
    public final StatsSampler tuneSampler;
    /**
     * Starts at 1. getAndIncrement gives each alternate-mode config JSON a new number: the first
     * start sends 1, the next sends 2, and so on.
     */
    public final AtomicLong configSequence;
    /**
     * Handed to AppUtils as the core and stats listeners during start.
     */
    public final ListenerTask coreListener;
    public final ListenerTask statsListener;

    static {
        statusChannelId = new LazyValue(new TunnelKeySupplier((byte) 10));
        alertChannelId = new LazyValue(new TunnelKeySupplier((byte) 0));
        configFileName = new LazyValue(new TunnelKeySupplier((byte) 5));
        runningMarkerFileName = new LazyValue(new TunnelKeySupplier((byte) 6));
        label7 = new LazyValue(new TunnelKeySupplier((byte) 7));
        label8 = new LazyValue(new TunnelKeySupplier((byte) 8));
        lockPolicyError = new LazyValue(new TunnelKeySupplier((byte) 9));
        configErrorFallback = new LazyValue(new TunnelKeySupplier((byte) 11));
        modeLogPrefix = new LazyValue(new ByteKeySource((byte) 24));
        modeLogSuffix = new LazyValue(new ByteKeySource((byte) 25));
        label26 = new LazyValue(new ByteKeySource((byte) 26));
        label27 = new LazyValue(new ByteKeySource((byte) 27));
        label28 = new LazyValue(new ByteKeySource((byte) 28));
        networkChangedLog = new LazyValue(new ByteKeySource((byte) 29));
        networkArrivedLog = new LazyValue(new TunnelKeySupplier((byte) 1));
        networkValidatedLog = new LazyValue(new TunnelKeySupplier((byte) 2));
        checkNowLog = new LazyValue(new TunnelKeySupplier((byte) 3));
        noNetworkLog = new LazyValue(new TunnelKeySupplier((byte) 4));
        // Same defaults that cleanUp restores. The ProxyConfig is empty, with nulls, zeros and
        // false in every field but the last.
        proxyMode = ProxyMode.DEFAULT;
        engineTag = SettingsHelper.currentEngineTag();
        proxyConfig = new ProxyConfig(null, null, 0, null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0.0, 0, 0, 0, false, null,
                null, null, null, null, null, 0, 0, 0, 0, null, null, Integer.MAX_VALUE);
        banditState = new ConfigErrors();
    }

    public TunnelVpnService() {
        // Instance fields that need the service itself are created in the constructor.
        banditSelectorLazy = new LazyValue(new ServiceRunnable(this, (byte) 0));
        tuneSampler = new StatsSampler(this, (byte) 0);
        configSequence = new AtomicLong(1L);
        coreListener = new ListenerTask(this);
        statsListener = new ListenerTask(this);
    }

    /**
     * Unix time in whole seconds, truncated by integer division: 12345678 ms gives 12345. All
     * event records and status texts use this unit.
     */
    public static long getInfoTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Deletes the file, then creates it empty with owner-only read and write, so the config
     * written next starts with that mode. Any failure is swallowed; the caller then opens the
     * stream anyway, and the file is created with the default mode.
     */
    public static void recreatePrivateFile(File file) {
        try {
            Path path = file.toPath();
            Files.deleteIfExists(path);
            Files.createFile(path, PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
        } catch (Throwable unused) {
        }
    }

    /**
     * Changes only a regular file that is not a symbolic link, checked without following links, so
     * the target of a link is never touched. Errors are ignored.
     */
    public static void restrictFilePermissions(File file) {
        try {
            Path path = file.toPath();
            if (!Files.isSymbolicLink(path) && Files.isRegularFile(path, LinkOption.NOFOLLOW_LINKS)) {
                Files.setPosixFilePermissions(path, PosixFilePermissions.fromString("rw-------"));
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Priority order: no capabilities gives the no-network label, Wi-Fi wins over cellular when
     * both transports are present, and anything else gets the default label.
     */
    public static String networkLabel(NetworkCapabilities networkCapabilities) {
        boolean z = networkCapabilities != null;
        boolean z2 = networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        boolean z3 = networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        if (!z) {
            return (String) BlockReasons.noNetworkLabel.get();
        }
        if (z2) {
            return (String) BlockReasons.wifiLabel.get();
        }
        return z3 ? (String) BlockReasons.cellularLabel.get() : BlockReasons.defaultLabel();
    }

    /**
     * Called with each new underlying network. It returns early when stopped or when the handle
     * equals the current one. Otherwise it refreshes the type label and sets the current handle.
     */
    public final void onUnderlyingNetwork(Network newNetwork) {
        NetworkTracker networkTracker = this.networkTracker;
        if (networkTracker == null) {
            return;
        }
        long networkHandle2 = newNetwork.getNetworkHandle();
        Long l = networkTracker.currentHandle;
        // A repeat callback for the network already in use changes nothing and reports nothing.
        if (l != null && networkHandle2 == l.longValue()) {
            return;
        }
        networkType = networkLabel(getSystemService(ConnectivityManager.class).getNetworkCapabilities(newNetwork));
        long networkHandle3 = newNetwork.getNetworkHandle();
        Long l3 = networkTracker.initialHandle;
        Long l2 = networkTracker.currentHandle;
        // 0: same network, 1: switched to another network, 2: first network after none
        int event = 0;
        // Worked case, if the tracker starts with a null current handle and changed false, and the
        // initial handle is 100: a first callback for 100 gives 0, because it is still the network
        // the tunnel started on. A later callback for 200 gives 1, since changed is now true. If
        // no network existed at start, the first callback gives 2.
        if (l2 == null || networkHandle3 != l2.longValue()) {
            if (!networkTracker.changed) {
                if (l3 == null) {
                    event = 2;
                } else if (networkHandle3 != l3.longValue()) {
                    event = 1;
                }
            } else {
                event = 1;
            }
            // The per-network link data and timestamps belong to the old network, so they are
            // cleared for the new one.
            networkTracker.currentHandle = networkHandle3;
            networkTracker.changed = true;
            networkTracker.linkProperties = null;
            networkTracker.capabilities = null;
            networkTracker.lostAt = null;
            networkTracker.availableAt = null;
            networkTracker.validatedAt = null;
        }
        // Tells the system which physical network carries the VPN traffic before the core is
        // signalled.
        setUnderlyingNetworks(new Network[]{newNetwork});
        reportNetworkEvent(event);
    }

    /**
     * Passed as the second text to the Nxb configure call with code 1, together with the engine
     * key.
     */
    public final String getAppTag() {
        return TunnelNotifications.getVersionString(this);
    }

    public final boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Reports false when no KeyguardManager is available.
     */
    public final boolean isDeviceLocked() {
        KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
        return keyguardManager != null && keyguardManager.isDeviceLocked();
    }

    /**
     * Stops the engines and clears all session state, but keeps tunInterface open and the service
     * alive. RECONNECT calls it on its own and then builds a new interface over the old one, while
     * stopVpn adds closing and stopping.
     */
    public final void cleanUp() {
        NetworkCallbackImpl callback = this.networkCallback;
        this.networkCallback = null;
        if (callback != null) {
            try {
                getSystemService(ConnectivityManager.class).unregisterNetworkCallback(callback);
            } catch (Throwable unused) {
            }
        }
        PowerSaveReceiver receiver = this.powerSaveReceiver;
        this.powerSaveReceiver = null;
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Throwable unused2) {
            }
        }
        // All four repeating main-handler tasks are removed, so none of them runs against the
        // cleared state.
        mainHandler.removeCallbacks(statsSampler);
        mainHandler.removeCallbacks(statusRefreshTask);
        mainHandler.removeCallbacks(networkTimeoutTask);
        mainHandler.removeCallbacks(this.tuneSampler);
        // The selector is only stopped when the last select reported it active. It is checked
        // again under its own lock before stop.
        if (banditState.active) {
            try {
                BanditSelector banditSelector = getBanditSelector();
                synchronized (banditSelector) {
                    if (banditSelector.active) {
                        banditSelector.stop();
                        banditSelector.active = false;
                    }
                }
            } catch (Throwable unused3) {
            }
        }
        // Disabling the session and removing its check and countdown tasks keeps an already queued
        // check from firing after the stop.
        TunnelSession session = this.tunnelSession;
        if (session != null) {
            session.enabled = false;
            Handler handler2 = session.handler;
            handler2.removeCallbacks(session.checkTask);
            handler2.removeCallbacks(session.countdown);
        }
        this.tunnelSession = null;
        wasConnected = false;
        try {
            // Counts the stop and posts a message to the handler held by WebViewVersion. A failure
            // here must not keep the engines below from being stopped.
            WebViewVersion.engineStopCount.incrementAndGet();
            ((Handler) WebViewVersion.mainHandler.get()).post(new ServiceMessage((byte) 1));
        } catch (Throwable unused4) {
        }
        try {
            // Each engine or core call has its own try, so one failing call does not skip the ones
            // after it.
            HevTunnel.instance.TProxyStopService();
        } catch (Throwable unused5) {
        }
        try {
            Nxb.signal(1L);
        } catch (Throwable unused6) {
        }
        try {
            Nxb.bind(1L, null);
        } catch (Throwable unused7) {
        }
        try {
            Nxb.bind(2L, null);
        } catch (Throwable unused8) {
        }
        try {
            // Clears the configure slots 9, 5, 11 and 15 that the mode branches of onStartCommand
            // and applyConfig fill in.
            Nxb.configure(9L, 0L, "", "", "", "");
        } catch (Throwable unused9) {
        }
        try {
            Nxb.configure(5L, 0L, "", "", "", "");
        } catch (Throwable unused10) {
        }
        try {
            Nxb.configure(11L, 0L, "", "", "", "");
        } catch (Throwable unused11) {
        }
        try {
            Nxb.configure(15L, 0L, "", "", "", "");
        } catch (Throwable unused12) {
        }
        // The STOP event is recorded only for a tunnel that had fully started. It carries the last
        // state and server that updateNotification logged.
        if (running) {
            EventLogState state = this.eventLogState;
            long nowSeconds = getInfoTimestamp();
            String str = this.networkType;
            ConnectionState lastState = state.lastState;
            String label = lastState.label();
            String lastServer = state.lastServer;
            TunnelNotifications.recordExitReason(this, new ExitRecord(nowSeconds, EventType.STOP, label, lastServer, 0, 0, 0, 0, str,
                    null, 0, 1776));
        }
        // These resets come after the STOP record, which still needs the old event state and
        // network label.
        running = false;
        tuningEnabled = false;
        tuningLevel = 0;
        proxyMode = ProxyMode.DEFAULT;
        engineTag = SettingsHelper.currentEngineTag();
        proxyConfig = new ProxyConfig(null, null, 0, null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0.0, 0, 0, 0, false, null,
                null, null, null, null, null, 0, 0, 0, 0, null, null, Integer.MAX_VALUE);
        banditState = new ConfigErrors();
        statusCode = null;
        engineInfo = null;
        currentServer = null;
        activeRequest = null;
        identityWatcher = null;
        serverVerified = false;
        networkTracker = null;
        networkTimes = null;
        // Removes the blocked alert that updateNotification posts under id 3.
        getSystemService(NotificationManager.class).cancel(3);
        notificationSnapshot = NotificationSnapshot.copy(notificationSnapshot, null, null, false, 5);
        lockdownActive = false;
        // Flushes the log after a stop.
        LogBuffer.scheduleFlush();
    }

    /**
     * Builds the TUN interface. IPv6 addressing and routes are added only when the selected server
     * is enabled. When filterNetwork is true, the private ranges are kept out of the tunnel.
     */
    public final ParcelFileDescriptor buildVpnInterface(AppSettings settings, boolean filterNetwork)
            throws PackageManager.NameNotFoundException {
        // The selected server's enabled flag picks the IPv6 side: a /126 IPv6 address plus the
        // default routes when true, or an IPv4 /0 route only when false.
        boolean shouldFilterNetwork = settings.getSelected().enabled;
        VpnService.Builder builder = new VpnService.Builder()
                .setSession(getString(shop.ayanakojivps.tunnel.R.string.app_name)).setMtu(8500).addDnsServer("1.1.1.1");
        String addressV4 = (String) NetworkRoutes.tunAddressV4.get();
        // The tunnel gets a /30 IPv4 address from NetworkRoutes.
        List addressesV4 = Collections.singletonList(new CidrRoute(addressV4, 30));
        EmptyList empty = EmptyList.INSTANCE;
        List addressesV6;
        if (shouldFilterNetwork) {
            String addressV6 = (String) NetworkRoutes.tunAddressV6.get();
            addressesV6 = Collections.singletonList(new CidrRoute(addressV6, 126));
        } else {
            addressesV6 = empty;
        }
        ArrayList addresses = CollectionUtils.plus(addressesV4, addressesV6);
        for (Object item : addresses) {
            CidrRoute route = (CidrRoute) item;
            builder.addAddress(route.address, route.prefixLength);
        }
        int sdk = Build.VERSION.SDK_INT;
        List privateV6 = NetworkRoutes.privateRangesV6;
        List privateV4 = NetworkRoutes.privateRangesV4;
        List included;
        if (shouldFilterNetwork) {
            included = NetworkRoutes.defaultRoutes;
        } else {
            included = Collections.singletonList(new CidrRoute("0.0.0.0", 0));
        }
        RouteSets routes;
        // Without filtering, every included route goes through the tunnel and nothing is excluded.
        if (!filterNetwork) {
            routes = new RouteSets(included, empty);
        } else if (sdk >= 33) {
            List excluded = shouldFilterNetwork ? CollectionUtils.plus(privateV4, privateV6) : privateV4;
            routes = new RouteSets(included, excluded);
        } else {
            // Older systems cannot exclude routes, so the private ranges are left out of the routed set instead
            ArrayList complement = CollectionUtils.plus(NetworkRoutes.complement(privateV4, false),
                    shouldFilterNetwork ? NetworkRoutes.complement(privateV6, true) : empty);
            routes = new RouteSets(complement, empty);
        }
        for (CidrRoute route : (List<CidrRoute>) routes.included) {
            builder.addRoute(route.address, route.prefixLength);
        }
        // Only the API 33 branch above fills the excluded list, so this loop adds routes only on
        // those systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (CidrRoute route : (List<CidrRoute>) routes.excluded) {
                InetAddress address = InetAddresses.parseNumericAddress(route.address);
                builder.excludeRoute(new IpPrefix(address, route.prefixLength));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q, VPN builders are treated as metered by default, so the tunnel is
            // marked unmetered here.
            builder.setMetered(false);
        }
        // The app's own traffic always bypasses the tunnel. A user exclusion naming this package
        // is skipped because it was just added.
        builder.addDisallowedApplication(getPackageName());
        for (String str : (Set<String>) settings.excludedApps) {
            if (!AppUtils.areEqual(str, getPackageName())) {
                try {
                    // A package that cannot be disallowed, for example one that is not installed,
                    // is skipped so one bad entry does not stop the interface from being built.
                    builder.addDisallowedApplication(str);
                } catch (Exception unused) {
                }
            }
        }
        // Returns null when the app is not prepared for VPN use; the caller treats that as a
        // missing permission.
        return builder.establish();
    }

    public final BanditSelector getBanditSelector() {
        return (BanditSelector) banditSelectorLazy.get();
    }

    /**
     * Any exception from PowerManager counts as power saving off. A missing PowerManager also
     * gives false.
     */
    public final boolean isPowerSaveOn() {
        Object nlDone;
        try {
            PowerManager powerManager = getSystemService(PowerManager.class);
            nlDone = powerManager != null && powerManager.isPowerSaveMode();
        } catch (Throwable th) {
            nlDone = new FailureResult(th);
        }
        return (Boolean) (nlDone instanceof FailureResult ? Boolean.FALSE : nlDone);
    }

    /**
     * Turns startError into a START_ERROR event with a fixed reason text. Nothing is recorded when
     * no error is set.
     */
    public final void reportStartError() {
        SettingsHelper errorReporter = startError;
        if (errorReporter != null) {
            long nowSeconds = getInfoTimestamp();
            String reason;
            if (errorReporter.equals(ErrorKind.PERMISSION_DENIED)) {
                reason = (String) BlockReasons.permissionReason.get();
            } else if (errorReporter.equals(ErrorKind.NOT_CONFIGURED)) {
                reason = (String) BlockReasons.notConfiguredReason.get();
            } else if (errorReporter.equals(ErrorKind.ENGINE_FAILED)) {
                reason = (String) BlockReasons.engineReason.get();
            } else if (errorReporter instanceof InvalidProfileError) {
                Set knownReasons = (Set) ErrorMessages.knownReasons.get();
                reason = ((InvalidProfileError) errorReporter).reason;
                if (!knownReasons.contains(reason)) {
                    reason = BlockReasons.defaultLabel();
                }
            } else if (errorReporter instanceof GenericError) {
                reason = (String) BlockReasons.genericReason.get();
            } else {
                // Any other error type reaches ErrorReporter.unreachable, and no record is
                // written.
                if (!(errorReporter instanceof TextKey)) {
                    ErrorReporter.unreachable();
                    return;
                }
                reason = (String) BlockReasons.configReason.get();
            }
            TunnelNotifications.recordExitReason(this, new ExitRecord(nowSeconds, EventType.START_ERROR, null, null, 0, 0, 0, 0,
                    null, reason, 0, 1532));
        }
    }

    /**
     * Lockdown is always-on VPN that blocks traffic outside the VPN. It can be queried only from
     * Android Q, and a query failure counts as off.
     */
    public final boolean isLockdown() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Object nlDone;
            try {
                nlDone = isLockdownEnabled();
            } catch (Throwable th) {
                nlDone = new FailureResult(th);
            }
            if ((Boolean) (nlDone instanceof FailureResult ? Boolean.FALSE : nlDone)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the ongoing status notification with a Disconnect action and, when the content allows
     * retry, a Retry action. Both actions are service intents handled by onStartCommand.
     */
    public final Notification buildNotification(NotificationData content) {
        TunnelNotifications.createNotificationChannels(this);
        // The stop and retry intents use request codes 1 and 3, so the two PendingIntents stay
        // separate.
        PendingIntent broadcast = PendingIntent.getService(this, 1,
                new Intent(this, TunnelVpnService.class).setAction("shop.ayanakojivps.tunnel.STOP_NOTIFICATION"),
                PendingIntent.FLAG_IMMUTABLE);
        Notification.Action.Builder builder = new Notification.Action.Builder(null, "Disconnect", broadcast);
        // On Android 12 and later the Disconnect action goes through
        // ActionBuilderCompat.requireAuth. onStartCommand also checks the lock state for this
        // action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActionBuilderCompat.requireAuth(builder);
        }
        Notification.Builder builderBuild = new Notification.Builder(this, (String) statusChannelId.get())
                .setSmallIcon(shop.ayanakojivps.tunnel.R.drawable.ic_stat_tunnel)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .addAction(builder.build()).setOngoing(true);
        String line1 = content.text;
        String title = content.title;
        // With no body text, the app name becomes the title and the status title becomes the text.
        // Otherwise the title and the body are shown, with the body expandable.
        if (line1.length() == 0) {
            builderBuild.setContentTitle(getString(shop.ayanakojivps.tunnel.R.string.app_name)).setContentText(title);
        } else {
            builderBuild.setContentTitle(title).setContentText(line1).setStyle(new Notification.BigTextStyle().bigText(line1));
        }
        if (content.retryable) {
            PendingIntent retry = PendingIntent.getService(this, 3,
                    new Intent(this, TunnelVpnService.class).setAction("shop.ayanakojivps.tunnel.RETRY"), PendingIntent.FLAG_IMMUTABLE);
            builderBuild.addAction(new Notification.Action.Builder(null, "Retry", retry).build());
        }
        return builderBuild.build();
    }

    /**
     * Called with 0 right after start and with 1 to 5 for network events. It refreshes
     * networkTimes and the no-network timeout each time. A type of 0 sends no core signal and
     * writes no event.
     */
    public final void reportNetworkEvent(int type) {
        NetworkTracker networkTracker = this.networkTracker;
        if (networkTracker == null) {
            return;
        }
        // Taken before the timeout is rescheduled, so updateNotification plans its refresh with
        // the same stamps.
        networkTimes = new TimeWindowTracker(networkTracker.lostAt, networkTracker.availableAt, networkTracker.validatedAt);
        Handler handler = this.mainHandler;
        handler.removeCallbacks(this.networkTimeoutTask);
        Long l3 = networkTracker.lostAt;
        Number l4 = null;
        // The timeout fires 10 s after the loss. With a loss at elapsed 50 000 ms and now at 53
        // 000 ms, the delay is 7 000 ms; a deadline already past is clamped to 0.
        if (l3 != null) {
            // Once the no-network report is made the timeout is not posted again: past its deadline, with no
            // network, it would run at once for ever.
            if (networkTracker.validated || networkTracker.restartQueued) {
                l3 = null;
            }
            if (l3 != null) {
                l4 = l3 + 10000L;
            }
        }
        if (l4 != null) {
            long jLongValue = l4.longValue();
            long jElapsedRealtime = jLongValue - SystemClock.elapsedRealtime();
            handler.postDelayed(this.networkTimeoutTask, jElapsedRealtime < 0L ? 0L : jElapsedRealtime);
        }
        int action;
        if (type == 0) {
            action = -1;
        } else {
            // Event types from 1 upward index StateMapping.eventActions through
            // HashUtils.decrement. The chosen action picks one log line and one Nxb signal code.
            action = StateMapping.eventActions[HashUtils.decrement(type)];
        }
        switch (action) {
            case -1:
                break;
            case 1:
                LogBuffer.log((String) networkChangedLog.get());
                Nxb.signal(2L);
                break;
            case 2:
                LogBuffer.log((String) networkArrivedLog.get());
                Nxb.signal(4L);
                break;
            case 3:
                LogBuffer.log((String) networkValidatedLog.get());
                Nxb.signal(3L);
                break;
            case 4:
                LogBuffer.log((String) checkNowLog.get());
                Nxb.signal(8L);
                break;
            case 5:
                LogBuffer.log((String) noNetworkLog.get());
                Nxb.signal(5L);
                break;
            // An action the table does not cover returns here, so neither a signal nor an event
            // record is produced.
            default:
                ErrorReporter.unreachable();
                return;
        }
        if (type != 0) {
            long nowSeconds = getInfoTimestamp();
            EventType it;
            // The same decremented index picks the event type: 0 gives NETWORK_CHANGED, 1
            // NETWORK_ARRIVED, 2 NETWORK_VALIDATED, 3 CHECK_NOW and 4 NO_NETWORK.
            switch (HashUtils.decrement(type)) {
                case 0:
                    it = EventType.NETWORK_CHANGED;
                    break;
                case 1:
                    it = EventType.NETWORK_ARRIVED;
                    break;
                case 2:
                    it = EventType.NETWORK_VALIDATED;
                    break;
                case 3:
                    it = EventType.CHECK_NOW;
                    break;
                case 4:
                    it = EventType.NO_NETWORK;
                    break;
                default:
                    ErrorReporter.unreachable();
                    return;
            }
            String str = this.networkType;
            TunnelNotifications.recordExitReason(this, new ExitRecord(nowSeconds, it, null, null, 0, 0, 0, 0, str, null, 0, 1788));
        }
    }

    /**
     * Used on early exits. It posts the status notification in the foreground once, ignoring any
     * failure, before removing it and stopping, so the exit also passes through the foreground.
     */
    public final void stopServiceForeground() {
        try {
            startForeground(1, buildNotification(VpnStatusKt.buildStatusSimple(readStatus(this), getInfoTimestamp())));
        } catch (Exception unused) {
        }
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        // The preference listener and the tokens listener set here are both removed in onDestroy.
        SettingsHelper.prefs(this).registerOnSharedPreferenceChangeListener(prefsListener);
        // Installs the default signature set as the profile integrity checker for the whole
        // process.
        ProfileStore.integrityChecker = TunnelSignatures.DEFAULT;
        ProfileStore.tokens.listener = new ServiceRunnable(this, (byte) 1);
    }

    @Override // android.app.Service
    public final void onDestroy() {
        try {
            SettingsHelper.prefs(this).unregisterOnSharedPreferenceChangeListener(prefsListener);
        } catch (Throwable unused) {
        }
        ProfileStore.tokens.listener = null;
        // stopVpn runs only for a started tunnel. The cached keystore key and IV are cleared in
        // every case, so a destroyed service leaves no key material in memory.
        if (running) {
            stopVpn();
        }
        KeystoreCipher.cachedKey = null;
        KeystoreCipher.cachedIv = null;
        super.onDestroy();
    }

    @Override // android.app.Service, android.content.ComponentCallbacks
    public final void onLowMemory() {
        super.onLowMemory();
        // Only the engine whose tag matches the trimmable tag gets the low-memory message, posted
        // to the WebViewVersion handler.
        if (running && AppUtils.areEqual(engineTag, SettingsHelper.trimmableEngineTag())) {
            ((Handler) WebViewVersion.mainHandler.get()).post(new ServiceMessage((byte) 0));
        }
    }

    @Override // android.net.VpnService
    public final void onRevoke() {
        // The stop work is posted to the main handler rather than run inside the system callback.
        mainHandler.post(new VpnActionTask(this, (byte) 4));
        super.onRevoke();
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A notification Disconnect is refused while AppLabelHolder.allowsAction rejects the lock
        // state. With no tunnel running the service simply stops, and with one running it keeps
        // going, since START_STICKY is returned.
        if (AppUtils.areEqual(intent != null ? intent.getAction() : null, "shop.ayanakojivps.tunnel.STOP_NOTIFICATION")
                && !AppLabelHolder.allowsAction(Build.VERSION.SDK_INT, isDeviceLocked())) {
            if (!running) {
                stopSelf();
                return START_NOT_STICKY;
            }
            LogBuffer.log("[Info] app: Disconnect ignored while the phone is locked, unlock it first");
            return START_STICKY;
        }
        // An explicit stop removes the running marker before stopping, so the tunnel is not
        // brought back at boot. stopVpn alone leaves the marker in place.
        if (AppUtils.areEqual(intent != null ? intent.getAction() : null, "shop.ayanakojivps.tunnel.STOP")
                || AppUtils.areEqual(intent != null ? intent.getAction() : null, "shop.ayanakojivps.tunnel.STOP_NOTIFICATION")) {
            TunnelNotifications.getRunningMarkerFile(this).delete();
            stopVpn();
            return START_NOT_STICKY;
        }
        // This check comes after the stop actions, so a stop still works in a restricted state.
        // Every other action then ends here.
        if (BackgroundGuard.isRestricted(this)) {
            stopServiceForeground();
            return START_NOT_STICKY;
        }
        // Retry asks the running core to try again with signal 6 and refreshes the notification.
        // Without a running tunnel there is nothing to retry.
        if (AppUtils.areEqual(intent != null ? intent.getAction() : null, "shop.ayanakojivps.tunnel.RETRY")) {
            if (running) {
                LogBuffer.log(TunnelNotifications.getVpnActionName());
                Nxb.signal(6L);
                updateNotification();
                return START_STICKY;
            }
            stopSelf();
            return START_NOT_STICKY;
        }
        // TUNE_SYNC only copies the verifyTls setting from the freshly loaded config into the live
        // config and applies it, and only in ALTERNATE mode. In other running modes it falls
        // through to the final START_STICKY.
        if (AppUtils.areEqual(intent != null ? intent.getAction() : null, "shop.ayanakojivps.tunnel.TUNE_SYNC")) {
            if (!running) {
                stopSelf();
                return START_NOT_STICKY;
            }
            if (AppUtils.areEqual(proxyMode, ProxyMode.ALTERNATE)) {
                ProxyConfig resolved = ProfileStore.loadSelectedConfig(this, SettingsHelper.loadSettings(this));
                proxyConfig = ProxyConfig.copy(proxyConfig, null, resolved.verifyTls, null, 2147221503);
                applyConfig(proxyConfig);
                return START_STICKY;
            }
        } else {
            // Any action except TUNE_RESET, including a null intent, reaches the start or
            // reconnect path below. TUNE_RESET is handled after that block.
            boolean areEqual = AppUtils.areEqual(intent != null ? intent.getAction() : null, "shop.ayanakojivps.tunnel.TUNE_RESET");
            if (!areEqual) {
                if (AppUtils.areEqual(intent != null ? intent.getAction() : null, "shop.ayanakojivps.tunnel.RECONNECT")) {
                    if (!running) {
                        stopSelf();
                        return START_NOT_STICKY;
                    }
                    AppSettings reconnectSettings = SettingsHelper.loadSettings(this);
                    Connection connection2 = activeRequest;
                    boolean zIsLockdown = isLockdown();
                    ProxyConfig reconnectConfig = ProfileStore.loadSelectedConfig(this, reconnectSettings);
                    // With no active connection, or an unchanged signature, nothing is restarted.
                    // Otherwise cleanUp clears running, and the code below performs a full start.
                    if (connection2 == null || connection2.signature
                            .equals(TunnelSignatures.signatureOf(reconnectSettings, zIsLockdown, reconnectConfig))) {
                        return START_STICKY;
                    }
                    LogBuffer.log("[Info] app: reconnecting to apply the changes");
                    cleanUp();
                }
                // A fresh start clears any blocked alert left from the last session.
                if (!running) {
                    getSystemService(NotificationManager.class).cancel(3);
                }
                if (ProfileStore.tokens.isBlocked()) {
                    stopServiceForeground();
                    return START_NOT_STICKY;
                }
                startError = null;
                SharedPreferences preferences = SettingsHelper.prefs(this);
                String storedId = SettingsHelper.storedInstallId(preferences);
                String installId = HostResolver.installId(this);
                // An account is cleared only when both install ids are known and differ. An empty
                // stored id, as on a first run, keeps the preferences.
                if (installId != null && storedId.length() > 0 && !storedId.equals(installId)) {
                    SettingsHelper.clearAccount(preferences);
                    ProfileStore.clearPrefs(this);
                }
                SharedPreferences keyPreferences = SettingsHelper.prefs(this);
                String keyName = SettingsHelper.keystoreKeyName();
                String errorText = "";
                String storedKey = keyPreferences.getString(keyName, "");
                // The stored keystore key name is loaded before the settings are read; a missing
                // value is passed as an empty string.
                KeystoreCipher.init(storedKey == null ? "" : storedKey);
                AppSettings settings = SettingsHelper.loadSettings(this);
                ProxyServer server = settings.getSelected();
                // An unconfigured server stops only a fresh start; a running tunnel keeps going.
                // The service enters the foreground once before stopVpn, in the same way as in
                // stopServiceForeground.
                if (!running && !AppLabelHolder.isValid(server)) {
                    try {
                        startForeground(1, buildNotification(VpnStatusKt.buildStatusSimple(readStatus(this), getInfoTimestamp())));
                    } catch (Exception unused) {
                    }
                    startError = ErrorKind.NOT_CONFIGURED;
                    LogBuffer.log("[Error] app: this app is not set up yet");
                    reportStartError();
                    stopVpn();
                    return START_NOT_STICKY;
                }
                // VpnService.prepare returns null when the user has already granted VPN
                // permission. Otherwise the permission branch further down runs.
                if (VpnService.prepare(this) == null) {
                    // The mode is read only on a fresh start, so a repeated start command does not
                    // change the mode of a live tunnel.
                    if (!running) {
                        proxyMode = ProfileStore.loadSelectedConfig(this, settings).mode;
                    }
                    NotificationData status = VpnStatusKt.buildStatusSimple(readStatus(this), getInfoTimestamp());
                    // The snapshot takes the new status and the current notifications-enabled
                    // state, so the next updateNotification compares against what is shown now.
                    this.notificationSnapshot = VpnStatusKt.withStatus(this.notificationSnapshot, status,
                            getSystemService(NotificationManager.class).areNotificationsEnabled());
                    startForeground(1, buildNotification(status));
                    // For a running tunnel a start command only refreshes the foreground
                    // notification.
                    if (running) {
                        return START_STICKY;
                    }
                    // Clears the permission notification that an earlier refused start posted
                    // under id 2.
                    getSystemService(NotificationManager.class).cancel(2);
                    Throwable failure;
                    // Any throwable before the engine is running breaks out of this block with
                    // failure set; the code after the block records the error and stops the
                    // service.
                    startup: {
                        ConnectivityManager connectivityManager;
                        Long initialHandle;
                        ProxyConfig config;
                        ParcelFileDescriptor descriptor;
                        File configFile;
                        String engineConfig;
                        Charset charset;
                        FileOutputStream stream;
                        try {
                            boolean lockdownBefore = isLockdown();
                            boolean bypassBefore = settings.bypassLocal;
                            // Local ranges are bypassed only when bypassLocal is on and lockdown
                            // is off, because lockdown blocks traffic that leaves the VPN.
                            descriptor = buildVpnInterface(settings, bypassBefore && !lockdownBefore);
                            boolean lockdown = isLockdown();
                            if (descriptor != null) {
                                boolean bypassLocal = settings.bypassLocal;
                                // Lockdown state changed while establishing: rebuild the interface with the right routes
                                if ((bypassLocal && !lockdown) != (bypassLocal && !lockdownBefore)) {
                                    // Example: bypassLocal on, lockdown off before and on after.
                                    // The first build filtered and the new one does not, so the
                                    // interface is rebuilt; the first descriptor is closed in
                                    // finally even when the rebuild throws.
                                    boolean filter = bypassLocal && !lockdown;
                                    ParcelFileDescriptor rebuilt;
                                    try {
                                        rebuilt = buildVpnInterface(settings, filter);
                                    } finally {
                                        try {
                                            descriptor.close();
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    descriptor = rebuilt;
                                }
                            }
                            // A null descriptor from establish means the app is not prepared, so
                            // it is reported as a missing permission.
                            if (descriptor == null) {
                                startError = ErrorKind.PERMISSION_DENIED;
                                LogBuffer.log("[Error] app: VPN permission not granted");
                                reportStartError();
                                stopVpn();
                                return START_NOT_STICKY;
                            }
                            // The old interface is closed only now that the replacement exists. A
                            // RECONNECT keeps the old one until this point, because cleanUp does
                            // not close it.
                            try {
                                ParcelFileDescriptor previous = this.tunInterface;
                                if (previous != null) {
                                    previous.close();
                                }
                            } catch (Throwable ignored) {
                            }
                            this.tunInterface = descriptor;
                            // The configured endpoints are registered with HostNameRegistry before
                            // the core is set up.
                            HostNameRegistry.register(settings.endpoints);
                            String serverDescription = VpnStatusMessages.serverLabelFor(settings);
                            LogBuffer.log("[Info] app: server ".concat(serverDescription));
                            // Lockdown overrides bypassLocal, and the log notes it.
                            if (settings.bypassLocal && lockdown) {
                                LogBuffer.log(TunnelNotifications.getVpnServiceName());
                            }
                            connectivityManager = getSystemService(ConnectivityManager.class);
                            Network activeNetwork = connectivityManager.getActiveNetwork();
                            // The handle of the active network at start seeds the NetworkTracker.
                            // It is null when no network is active.
                            initialHandle = activeNetwork != null ? Long.valueOf(activeNetwork.getNetworkHandle()) : null;
                            Network currentNetwork = connectivityManager.getActiveNetwork();
                            this.networkType = networkLabel(currentNetwork != null
                                    ? connectivityManager.getNetworkCapabilities(currentNetwork) : null);
                            File noBackupFilesDir = getNoBackupFilesDir();
                            String fileName = (String) configFileName.get();
                            // The engine key is read, or created, in the no-backup directory. It
                            // goes to the core with configure code 1 and later to the identity
                            // watcher.
                            String engineKey = EngineKeyFile.instance.readOrCreate(new File(noBackupFilesDir, fileName));
                            Nxb.configure(1L, 0L, engineKey, getAppTag(), "", "");
                            config = ProfileStore.loadSelectedConfig(this, settings);
                            LockPolicy lockPolicy = ProfileStore.loadSelectedProfile(this, settings).lockPolicy;
                            SettingsHelper.prefs(this);
                            SettingsHelper.ensureLoaded(this);
                            boolean tuning;
                            int level;
                            // ALTERNATE and UDP both refuse to start under a locked policy or with
                            // an invalid config. The first validation problem becomes the start
                            // error, before any mode config reaches the core.
                            if (AppUtils.areEqual(config.mode, ProxyMode.ALTERNATE)) {
                                if (lockPolicy.isLocked()) {
                                    String message = (String) lockPolicyError.get();
                                    throw new VpnException(new TextKey(message), message);
                                }
                                ArrayList problems = config.validate();
                                if (!problems.isEmpty()) {
                                    String message = ((ConfigProblem) CollectionUtils.first(problems)).message;
                                    throw new VpnException(new TextKey(message), message);
                                }
                                // The sequence number is taken before the configure call, so a
                                // failed attempt still uses up its number.
                                long sequence = configSequence.getAndIncrement();
                                try {
                                    // Before loading ALTERNATE, slots 11 and 15 are cleared;
                                    // failures doing so are ignored.
                                    Nxb.configure(11L, 0L, "", "", "", "");
                                } catch (Throwable ignored) {
                                }
                                try {
                                    Nxb.configure(15L, 0L, "", "", "", "");
                                } catch (Throwable ignored) {
                                }
                                try {
                                    Nxb.configure(4L, 0L, config.toJson(sequence), config.username, config.password,
                                            config.dnsServer);
                                } catch (Exception e) {
                                    // Only the first line of the core's message is kept, at most
                                    // 120 characters: "bad port\nat parse" becomes "bad port". A
                                    // null or empty message falls back to the lazy default text.
                                    String message = e.getMessage();
                                    String firstLine;
                                    if (message != null) {
                                        firstLine = StringUtils.take(StringUtils.substringBefore(message, '\n'), 120);
                                    } else {
                                        firstLine = null;
                                    }
                                    if (firstLine != null) {
                                        errorText = firstLine;
                                    }
                                    if (errorText.length() == 0) {
                                        errorText = (String) configErrorFallback.get();
                                    }
                                    throw new VpnException(new TextKey(errorText), errorText);
                                }
                                // The live mode, engine tag and config are published only after
                                // the core accepted the config. ALTERNATE starts with tuning on at
                                // level 0.
                                proxyMode = ProxyMode.ALTERNATE;
                                engineTag = SettingsHelper.currentEngineTag();
                                proxyConfig = config;
                                LogBuffer.log((String) modeLogPrefix.get() + ServerTokenHolder.modeName()
                                        + (String) modeLogSuffix.get());
                                tuning = true;
                                level = 0;
                            } else if (AppUtils.areEqual(config.mode, ProxyMode.UDP)) {
                                if (lockPolicy.isLocked()) {
                                    String message = (String) lockPolicyError.get();
                                    throw new VpnException(new TextKey(message), message);
                                }
                                ArrayList problems = config.validate();
                                if (!problems.isEmpty()) {
                                    String message = ((ConfigProblem) CollectionUtils.first(problems)).message;
                                    throw new VpnException(new TextKey(message), message);
                                }
                                try {
                                    // Before loading UDP, slots 5 and 15 are cleared, then the UDP
                                    // JSON and its key go in with code 10; errors are cut to one
                                    // line as in the branch above.
                                    Nxb.configure(5L, 0L, "", "", "", "");
                                } catch (Throwable ignored) {
                                }
                                try {
                                    Nxb.configure(15L, 0L, "", "", "", "");
                                } catch (Throwable ignored) {
                                }
                                try {
                                    Nxb.configure(10L, 0L, config.toUdpJson(), config.udpObfuscationKey, "", "");
                                } catch (Exception e) {
                                    String message = e.getMessage();
                                    String firstLine;
                                    if (message != null) {
                                        firstLine = StringUtils.take(StringUtils.substringBefore(message, '\n'), 120);
                                    } else {
                                        firstLine = null;
                                    }
                                    if (firstLine != null) {
                                        errorText = firstLine;
                                    }
                                    if (errorText.length() == 0) {
                                        errorText = (String) configErrorFallback.get();
                                    }
                                    throw new VpnException(new TextKey(errorText), errorText);
                                }
                                proxyMode = ProxyMode.UDP;
                                engineTag = SettingsHelper.currentEngineTag();
                                proxyConfig = config;
                                // UDP runs without tuning.
                                LogBuffer.log((String) modeLogPrefix.get() + "UDP Custom" + (String) modeLogSuffix.get());
                                level = 0;
                                tuning = false;
                            } else {
                                // The DEFAULT mode clears slots 5, 11 and 15. Its tuning switch
                                // and level come from the stored performance mode and the current
                                // power-save state.
                                SharedPreferences modePreferences = SettingsHelper.prefs(this);
                                boolean powerSave = isPowerSaveOn();
                                String performanceMode = SettingsHelper.performanceMode(modePreferences);
                                try {
                                    Nxb.configure(5L, 0L, "", "", "", "");
                                } catch (Throwable ignored) {
                                }
                                try {
                                    Nxb.configure(11L, 0L, "", "", "", "");
                                } catch (Throwable ignored) {
                                }
                                try {
                                    Nxb.configure(15L, 0L, "", "", "", "");
                                } catch (Throwable ignored) {
                                }
                                tuning = SettingsHelper.isTuningEnabled(performanceMode, powerSave);
                                level = SettingsHelper.tuningLevel(performanceMode, powerSave);
                                proxyMode = ProxyMode.DEFAULT;
                                engineTag = SettingsHelper.currentEngineTag();
                                proxyConfig = new ProxyConfig(null, null, 0, null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0.0,
                                        0, 0, 0, false, null, null, null, null, null, null, 0, 0, 0, 0, null, null,
                                        Integer.MAX_VALUE);
                            }
                            // The chosen tuning is published both in the static fields and to
                            // AppUtils before the server is configured.
                            tuningEnabled = tuning;
                            tuningLevel = level;
                            AppUtils.setTuningLevel(level);
                            AppUtils.setTuningEnabled(tuning);
                            statusCode = null;
                            boolean debuggable = isDebuggable();
                            File markerDir = getNoBackupFilesDir();
                            String markerName = MarkerFiles.markerName();
                            // The integrity mode depends on whether the app is debuggable and
                            // whether the marker file exists in the no-backup directory.
                            AppUtils.setIntegrityMode(MarkerFiles.integrityMode(debuggable, new File(markerDir, markerName).exists()));
                            String token = TrafficState.currentToken(ProfileStore.tokens);
                            // A current token from ProfileStore wins; without one, the settings'
                            // subRegion value is used as the access token.
                            String accessToken = token == null ? settings.subRegion : token;
                            AppUtils.setDataDir(new CoreFileLocator(getNoBackupFilesDir()).dir.getAbsolutePath());
                            String address = server.getHostPort();
                            String serverKey = server.getServerUrl();
                            String sni = server.sni;
                            // The record also notes whether the server has a pin and whether its
                            // parsed URL kind is a TransportProfile or ProxyProfile. A URL that
                            // does not parse counts as no custom transport.
                            boolean pinned = PinChecker.hasPin(server);
                            ServerUrlParts profile = UrlUtils.parseRequestUrl(server);
                            SettingsHelper profileKind;
                            if (profile != null) {
                                profileKind = profile.kind;
                            } else {
                                profileKind = null;
                            }
                            boolean customTransport = profileKind instanceof TransportProfile || profileKind instanceof ProxyProfile;
                            ConnectionRecord record = new ConnectionRecord(address, serverKey, sni, pinned, customTransport);
                            // The core listener is set before configureServer, so events during
                            // setup reach the service.
                            AppUtils.setCoreListener(this.coreListener);
                            try {
                                AppUtils.configureServer(address, serverKey, sni, server.proxyHost, server.password, server.path,
                                        server.settingsJson(), accessToken, CertUtils.certificate(server));
                            } catch (Exception e) {
                                // Only the text before the first ':' is used to look up a reason:
                                // "tls: handshake failed" gives "tls". With no ':' the text stays
                                // empty, and a null message gives null. The full message goes into
                                // the exception.
                                String message = e.getMessage();
                                if (message != null) {
                                    int colon = StringUtils.indexOf(message, ':', 0, 6);
                                    if (colon != -1) {
                                        errorText = message.substring(0, colon);
                                    }
                                } else {
                                    errorText = null;
                                }
                                String reason = VpnErrorMessages.describe(errorText);
                                InvalidProfileError profileError = new InvalidProfileError(reason);
                                String detail = e.getMessage();
                                throw new VpnException(profileError, detail == null ? e.toString() : detail);
                            }
                            // The server record, connection signature and lockdown flag are
                            // published only after configureServer succeeded.
                            currentServer = record;
                            activeRequest = TunnelSignatures.connectionOf(settings, lockdown, config);
                            lockdownActive = lockdown;
                            AppUtils.setStatsListener(statsListener);
                            // The watcher checks the server against stored host keys. Its initial
                            // verified flag seeds serverVerified, and updateNotification may set
                            // both to true later.
                            serverVerified = (identityWatcher = SettingsHelper.newIdentityWatcher(engineKey, server,
                                    settings.subRegion, TunnelNotifications.hostStore(this))).verified;
                            // A fresh event state makes the first status of this session get
                            // logged.
                            this.eventLogState = new EventLogState();
                            // The state file is recreated with owner-only access before the stream
                            // opens it, so the engine config is written into a restricted file.
                            recreatePrivateFile(TunnelNotifications.createStateFile(this).file);
                            configFile = TunnelNotifications.createStateFile(this).file;
                            // The engine config uses the IPv4 tunnel address and an engine address
                            // chosen by the server's enabled flag.
                            engineConfig = AppUtils.buildEngineConfig((String) NetworkRoutes.tunAddressV4.get(),
                                    NetworkRoutes.engineAddress(server.enabled));
                            charset = Charsets.UTF_8;
                            stream = new FileOutputStream(configFile);
                        } catch (Throwable th) {
                            failure = th;
                            break startup;
                        }
                        try {
                            AppUtils.writeText(stream, engineConfig, charset);
                        } catch (Throwable th) {
                            // Close the stream, keeping the write failure as the primary error
                            try {
                                // closeFinally closes the stream. If closing throws too, that
                                // error becomes the failure reported.
                                BaseDelegate.closeFinally(stream, th);
                                failure = th;
                            } catch (Throwable closeError) {
                                failure = closeError;
                            }
                            break startup;
                        }
                        try {
                            // The stream must be closed before HevTunnel reads the file. A false
                            // return becomes an ENGINE_FAILED start error.
                            stream.close();
                            if (!HevTunnel.instance.TProxyStartService(configFile.getAbsolutePath(), descriptor.getFd())) {
                                throw new VpnException(ErrorKind.ENGINE_FAILED, "packet engine failed to start");
                            }
                            int bits = android.os.Process.is64Bit() ? 64 : 32;
                            engineInfo = new CounterWrapState(bits);
                            startTimeMillis = System.currentTimeMillis();
                            // running turns true only once the packet engine has started, so
                            // earlier failures leave it false and stopVpn does not record a STOP
                            // event.
                            running = true;
                            // BootReceiver starts the tunnel again at boot while this marker exists.
                            TunnelNotifications.getRunningMarkerFile(this).createNewFile();
                            LogBuffer.scheduleFlush();
                            // A core crash found by CoreFileLocator is recorded with its own
                            // timestamp before the START event.
                            Number crashTime = new CoreFileLocator(getNoBackupFilesDir()).crashTime(getInfoTimestamp());
                            if (crashTime != null) {
                                long crashSeconds = crashTime.longValue();
                                TunnelNotifications.recordExitReason(this, new ExitRecord(crashSeconds, EventType.CORE_CRASHED, null,
                                        null, 0, 0, 0, 0, null, null, 0, 2044));
                            }
                            long startSeconds = getInfoTimestamp();
                            String startNetworkType = this.networkType;
                            TunnelNotifications.recordExitReason(this, new ExitRecord(startSeconds, EventType.START, null, null, 0, 0,
                                    0, 0, startNetworkType, null, 0, 1788));
                            // Owner-only permission is applied again to the config file after the
                            // engine started; a link or non-regular file is left alone.
                            restrictFilePermissions(TunnelNotifications.createStateFile(this).file);
                            // Removing before posting keeps at most one stats-sampling chain
                            // running.
                            this.mainHandler.removeCallbacks(statsSampler);
                            this.mainHandler.post(statsSampler);
                            // The session is kept so that cleanUp can disable it and remove its
                            // check and countdown tasks.
                            TunnelSession session = new TunnelSession(this, this.mainHandler, new ServiceRunnable(this, (byte) 2));
                            session.start();
                            this.tunnelSession = session;
                            // Starts or stops bandit tuning to match the mode that was just
                            // configured.
                            applyConfig(config);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            // The tracker is created only now. reportNetworkEvent(0) then just
                            // sets networkTimes and the timeout state, and sends no core signal.
                            this.networkTracker = new NetworkTracker(initialHandle, elapsedRealtime);
                            reportNetworkEvent(0);
                            NetworkCallbackImpl callback = new NetworkCallbackImpl(this, connectivityManager);
                            // The callback runs on mainHandler and is stored, so that cleanUp can
                            // unregister it.
                            registerNetworkCallback(connectivityManager, callback);
                            this.networkCallback = callback;
                            ConnectivityManager manager = getSystemService(ConnectivityManager.class);
                            Network activeNetwork = manager.getActiveNetwork();
                            if (activeNetwork != null) {
                                NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(activeNetwork);
                                // Ignore another VPN as the underlying network
                                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                                    activeNetwork = null;
                                }
                            }
                            // The current network is reported at once rather than waiting for the
                            // first callback. An active network that is itself a VPN is skipped.
                            if (activeNetwork != null) {
                                onUnderlyingNetwork(activeNetwork);
                            }
                            PowerSaveReceiver receiver = new PowerSaveReceiver(this, (byte) 2);
                            IntentFilter filter = new IntentFilter("android.os.action.POWER_SAVE_MODE_CHANGED");
                            // From Android 13, registerReceiver takes an export flag; this
                            // receiver is registered as not exported.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                            } else {
                                registerReceiver(receiver, filter);
                            }
                            this.powerSaveReceiver = receiver;
                            return START_STICKY;
                        } catch (Throwable th) {
                            failure = th;
                        }
                    }
                    // A VpnException brings its own error kind. Any other throwable becomes a
                    // GenericError with its message, or its toString when the message is null.
                    VpnException vpnException = failure instanceof VpnException ? (VpnException) failure : null;
                    SettingsHelper error;
                    if (vpnException != null) {
                        error = vpnException.error;
                    } else {
                        String message = failure.getMessage();
                        error = new GenericError(message == null ? failure.toString() : message);
                    }
                    startError = error;
                    String message = failure.getMessage();
                    LogBuffer.log("[Error] app: " + String.valueOf(message != null ? message : failure));
                    reportStartError();
                    // stopVpn also calls stopSelf, so the service ends even though START_STICKY is
                    // returned.
                    stopVpn();
                    return START_STICKY;
                }
                Notification notification = TunnelNotifications.buildVpnNotification(this);
                try {
                    startForeground(1, notification);
                } catch (Exception unused) {
                }
                startError = ErrorKind.PERMISSION_DENIED;
                LogBuffer.log("[Warning] app: VPN permission not granted");
                reportStartError();
                getSystemService(NotificationManager.class).notify(2, notification);
                // If an interface is still open from an earlier session, a full stopVpn runs.
                // Otherwise leaving the foreground and stopping is enough.
                if (this.tunInterface != null) {
                    stopVpn();
                } else {
                    stopForeground(STOP_FOREGROUND_REMOVE);
                    stopSelf();
                }
                return START_NOT_STICKY;
            }
            // TUNE_RESET resets the selector's state. In running ALTERNATE mode with verifyTls,
            // tuning restarts through applyConfig. Otherwise the selector is queried inactive, and
            // a service that is not running stops.
            getBanditSelector().reset();
            if (running && AppUtils.areEqual(proxyMode, ProxyMode.ALTERNATE) && proxyConfig.verifyTls) {
                applyConfig(proxyConfig);
                return START_STICKY;
            }
            banditState = getBanditSelector().select(false, false);
            if (!running) {
                stopSelf();
                return START_NOT_STICKY;
            }
        }
        return START_STICKY;
    }

    @Override // android.app.Service, android.content.ComponentCallbacks2
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only moderate or higher trim levels trigger the message, and only for the trimmable
        // engine while running.
        if (running && AppUtils.areEqual(engineTag, SettingsHelper.trimmableEngineTag()) && level >= TRIM_MEMORY_RUNNING_MODERATE) {
            ((Handler) WebViewVersion.mainHandler.get()).post(new ServiceMessage((byte) 0));
        }
    }

    /**
     * Called when the status may have changed. It reposts the status notification and the blocked
     * alert only on a change, logs status, torrent and identity results, and reschedules itself
     * for the next point worth checking.
     */
    public final void updateNotification() {
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        CoreStatus requestInfoReadStatus = readStatus(this);
        NotificationSnapshot previous = this.notificationSnapshot;
        long infoTimestamp = getInfoTimestamp();
        boolean zAreNotificationsEnabled = notificationManager.areNotificationsEnabled();
        NetworkStatus clock = TunnelNotifications.getConnectionStatus();
        StringPair previousAlert = previous.alert;
        NotificationData statusStrict = VpnStatusKt.buildStatus(requestInfoReadStatus, infoTimestamp, clock);
        // The alert exists only while blocked. Its title and body are built from the same core
        // status.
        boolean zEquals = AppUtils.areEqual(requestInfoReadStatus.state, ConnectionState.blocked);
        StringPair stringPairBuildStatusNotification;
        if (!zEquals) {
            stringPairBuildStatusNotification = null;
        } else {
            String joined = VpnStatusKt.buildTitle(requestInfoReadStatus);
            String blocked = VpnStatusKt.buildBlockedMessage(requestInfoReadStatus, "Open the app to retry or to disconnect.");
            stringPairBuildStatusNotification = new StringPair(joined, blocked);
        }
        NotificationSnapshot snapshot = new NotificationSnapshot(statusStrict, stringPairBuildStatusNotification,
                zAreNotificationsEnabled);
        // When notifications have just been enabled, the status and the alert are posted again
        // even if unchanged, because earlier posts may not have been shown.
        boolean becameEnabled = zAreNotificationsEnabled && !previous.notificationsEnabled;
        boolean statusChanged = becameEnabled || !statusStrict.equals(previous.status);
        // 1: leave the alert, 2: show it, 3: cancel it
        int alertAction;
        // Trace: blocked now with an alert differing from the last one gives 2 (post). Not blocked
        // while an alert was shown gives 3 (cancel). Unchanged gives 1 (leave).
        if (stringPairBuildStatusNotification == null) {
            alertAction = previousAlert != null ? 3 : 1;
        } else if (becameEnabled || !stringPairBuildStatusNotification.equals(previousAlert)) {
            alertAction = 2;
        } else {
            alertAction = 1;
        }
        // The snapshot is stored before posting, so the next call compares against what is being
        // shown now.
        this.notificationSnapshot = snapshot;
        if (statusChanged) {
            notificationManager.notify(1, buildNotification(statusStrict));
        }
        StringPair stringPair2 = this.notificationSnapshot.alert;
        // HashUtils.decrement turns the action 1, 2 or 3 into the switch values 0, 1 or 2.
        int iDecrement = HashUtils.decrement(alertAction);
        if (iDecrement != 0) {
            if (iDecrement != 1) {
                if (iDecrement != 2) {
                    ErrorReporter.unreachable();
                    return;
                }
                notificationManager.cancel(3);
            } else if (stringPair2 != null) {
                TunnelNotifications.createNotificationChannels(this);
                String channel = (String) alertChannelId.get();
                Notification.Builder builder = new Notification.Builder(this, channel).setContentTitle(stringPair2.first);
                String text = stringPair2.second;
                notificationManager.notify(3, builder.setContentText(text).setStyle(new Notification.BigTextStyle().bigText(text))
                        .setSmallIcon(android.R.drawable.stat_sys_warning)
                        .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                        .setAutoCancel(true).setOnlyAlertOnce(true).build());
            }
        }
        EventLogState state = this.eventLogState;
        long infoTimestamp2 = getInfoTimestamp();
        String str = this.networkType;
        String serverName = requestInfoReadStatus.serverName;
        ConnectionState connectionState22 = requestInfoReadStatus.state;
        ExitRecord statusRecord;
        // A STATUS event is written only when the state or the server name changes, with the
        // speeds and byte counts current at that moment.
        if (AppUtils.areEqual(connectionState22, state.lastState)
                && AppUtils.areEqual(serverName, state.lastServer)) {
            statusRecord = null;
        } else {
            state.lastState = connectionState22;
            state.lastServer = serverName;
            String label = connectionState22.label();
            String lastServer = state.lastServer;
            statusRecord = new ExitRecord(infoTimestamp2, EventType.STATUS, label, lastServer, requestInfoReadStatus.speedDown,
                    requestInfoReadStatus.speedUp, requestInfoReadStatus.bytesDown, requestInfoReadStatus.bytesUp, str, null,
                    0, 1536);
        }
        if (statusRecord != null) {
            TunnelNotifications.recordExitReason(this, statusRecord);
        }
        EventLogState torrentState = this.eventLogState;
        long infoTimestamp3 = getInfoTimestamp();
        String str2 = this.networkType;
        boolean z = requestInfoReadStatus.torrent;
        // A TORRENT event is written once each time the torrent flag goes from false to true.
        boolean torrentStarted = z && !torrentState.torrentSeen;
        torrentState.torrentSeen = z;
        ExitRecord torrentRecord;
        if (torrentStarted) {
            torrentRecord = new ExitRecord(infoTimestamp3, EventType.TORRENT, null, null, 0, 0, 0, 0, str2, null, 0, 1788);
        } else {
            torrentRecord = null;
        }
        if (torrentRecord != null) {
            TunnelNotifications.recordExitReason(this, torrentRecord);
        }
        ServerIdentityWatcher watcher = this.identityWatcher;
        // Server identity is confirmed once per session: connected, a non-empty fingerprint, the
        // same host and server as the record, and either a trusted connection or a fingerprint
        // equal to the expected one.
        if (watcher != null && !watcher.done && watcher.hostKey.length() != 0) {
            ConnectionRecord connectionRecord = watcher.record;
            String str3 = watcher.expectedFingerprint;
            LastConnectionInfo lastConnectionInfo = requestInfoReadStatus.lastConnection;
            if (AppUtils.areEqual(requestInfoReadStatus.state, ConnectionState.connected)
                    && lastConnectionInfo.fingerprint.length() > 0
                    && AppUtils.areEqual(lastConnectionInfo.host, connectionRecord.host)
                    && AppUtils.areEqual(lastConnectionInfo.server, connectionRecord.server)
                    && (lastConnectionInfo.trusted || str3.length() > 0 && str3.equals(lastConnectionInfo.fingerprint))) {
                watcher.done = true;
                watcher.verified = true;
                AppSettings settings = SettingsHelper.loadSettings(this);
                List servers = settings.endpoints;
                String accessToken = settings.subRegion;
                String hostKey = watcher.hostKey;
                if (hostKey.length() > 0 && !servers.isEmpty()) {
                    boolean matched = false;
                    for (Object item : servers) {
                        // The host key is stored only if it matches the fingerprint of at least
                        // one configured endpoint under the current signing key and access token.
                        if (HostKeyFingerprint.fingerprint(watcher.signingKey, (ProxyServer) item, accessToken).equals(hostKey)) {
                            matched = true;
                            break;
                        }
                    }
                    if (matched) {
                        VerifiedHostKeys hostStore = TunnelNotifications.hostStore(this);
                        String str5 = watcher.hostKey;
                        if (str5.length() > 0) {
                            ArrayList hosts = hostStore.hosts();
                            ArrayList arrayList = new ArrayList<>();
                            // The key is moved to the end of the stored list, so the list stays in
                            // order of most recent use with no duplicates.
                            for (Object obj : hosts) {
                                if (!AppUtils.areEqual((String) obj, str5)) {
                                    arrayList.add(obj);
                                }
                            }
                            ArrayList arrayList2 = new ArrayList<>(arrayList.size() + 1);
                            arrayList2.addAll(arrayList);
                            arrayList2.add(str5);
                            int size = arrayList2.size();
                            // Keep only the 64 most recent hosts
                            List listTakeLast;
                            // With 64 stored keys plus a new one the size is 65, so index 1 to 64
                            // are kept and the oldest drops out.
                            if (64 >= size) {
                                listTakeLast = CollectionUtils.toList(arrayList2);
                            } else {
                                ArrayList recent = new ArrayList<>(64);
                                for (int index = size - 64; index < size; index++) {
                                    recent.add(arrayList2.get(index));
                                }
                                listTakeLast = recent;
                            }
                            hostStore.saveHosts(listTakeLast);
                        }
                    }
                }
                // serverVerified is set once the connection checks pass, whether or not the host
                // key was stored.
                serverVerified = true;
            }
        }
        // The next refresh is the sooner of a connect milestone and 10 s after any network stamp
        // still in the future. If neither exists, nothing is scheduled here.
        this.mainHandler.removeCallbacks(statusRefreshTask);
        TimeWindowTracker timeWindowTracker = networkTimes;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        ConnectionState currentState = requestInfoReadStatus.state;
        Long l;
        if ((AppUtils.areEqual(currentState, ConnectionState.connecting)
                || AppUtils.areEqual(currentState, ConnectionState.reconnecting))
                && requestInfoReadStatus.serverName.length() > 0) {
            long elapsed = requestInfoReadStatus.elapsed;
            // While connecting with a server named, a refresh is due at 10 s and at 60 s of
            // elapsed connect time: elapsed 4 gives 6000 ms and elapsed 25 gives 35000 ms. After
            // 60 s there is none.
            if (elapsed < 10L) {
                l = (10L - elapsed) * 1000L;
            } else if (elapsed < 60L) {
                l = (60L - elapsed) * 1000L;
            } else {
                l = null;
            }
        } else {
            l = null;
        }
        Long lValueOf;
        Long lValueOf2;
        Long l2;
        if (timeWindowTracker != null) {
            lValueOf = timeWindowTracker.lostAt;
            lValueOf2 = timeWindowTracker.availableAt;
            l2 = timeWindowTracker.validatedAt;
        } else {
            lValueOf = null;
            lValueOf2 = null;
            l2 = null;
        }
        ArrayList listFilterNotNull = LongListUtils.filterNotNull(new Long[]{lValueOf, lValueOf2, l2});
        ArrayList arrayList3 = new ArrayList<>(CollectionUtils.sizeOrDefault(listFilterNotNull));
        for (Object obj : listFilterNotNull) {
            // Each stamp is turned into the time left until 10 s after it: lost at 100000 with now
            // at 104000 leaves 6000 ms. Stamps whose window has already passed are dropped.
            arrayList3.add(Long.valueOf(((Number) obj).longValue() + 10000L - elapsedRealtime));
        }
        ArrayList arrayList4 = new ArrayList<>();
        for (Object obj2 : arrayList3) {
            if (((Number) obj2).longValue() > 0L) {
                arrayList4.add(obj2);
            }
        }
        Number nextRefresh = CollectionUtils.minOrNull(LongListUtils.filterNotNull(
                new Long[]{l, CollectionUtils.minOrNull(arrayList4)}));
        if (nextRefresh != null) {
            this.mainHandler.postDelayed(statusRefreshTask, nextRefresh.longValue());
        }
        boolean zAllowsLockdownMode = RuleChecks.isConnected(requestInfoReadStatus);
        // On a change to connected, the session's countdown is rescheduled to run no sooner than
        // 30 s after its last check. A last check at 10000 with now at 25000 gives 15000 ms, and
        // with no earlier check it runs at once.
        if (zAllowsLockdownMode && !wasConnected) {
            TunnelSession session = this.tunnelSession;
            if (session != null) {
                TimeoutTask timeoutTaskGetCountdown = session.countdown;
                Handler connectivityHandler = session.handler;
                if (session.enabled) {
                    connectivityHandler.removeCallbacks(timeoutTaskGetCountdown);
                    ConnectivityCheckState level = session.state;
                    long nowElapsed = SystemClock.elapsedRealtime();
                    Number lastCheck = level.lastCheck;
                    long delay;
                    if (lastCheck == null || (delay = lastCheck.longValue() + 30000L - nowElapsed) < 0L) {
                        delay = 0L;
                    }
                    connectivityHandler.postDelayed(timeoutTaskGetCountdown, delay);
                }
            }
        }
        wasConnected = zAllowsLockdownMode;
        ConnectionState connectionState23 = requestInfoReadStatus.state;
        PrefsPolicy defaults = SettingsHelper.loadConfig(SettingsHelper.prefs(this)).source;
        // If the loaded policy asks for it, the stored connection target is removed once the state
        // is connected.
        if (connectionState23.equals(ConnectionState.connected) && defaults.clearTargetOnConnect) {
            SettingsHelper.prefs(this).edit().remove(SettingsHelper.connectionTargetKey()).apply();
        }
        // Token errors reported while blocked update the shared token store: an expired token,
        // matched after trimming and ignoring case, is invalidated.
        if (AppUtils.areEqual(requestInfoReadStatus.state, ConnectionState.blocked)) {
            String tokenError = requestInfoReadStatus.tokenError;
            String trimmed;
            if (tokenError != null && (trimmed = StringUtils.trim(tokenError).toString()) != null
                    && trimmed.equalsIgnoreCase((String) ApiConstants.tokenExpiredMessage.get())) {
                ProfileStore.tokens.invalidate();
            } else if (AppUtils.areEqual(requestInfoReadStatus.tokenError, "unknown token")
                    || AppUtils.areEqual(requestInfoReadStatus.tokenError, "authentication rejected")) {
                TrafficState tokens = ProfileStore.tokens;
                synchronized (tokens) {
                    String key = StringUtils.trim("").toString();
                    if (key.length() > 0) {
                        tokens.cache.remove(key);
                        if (AppUtils.areEqual(tokens.activeKey, key)) {
                            tokens.token = "";
                            tokens.expiresAt = 0L;
                        }
                    } else {
                        tokens.token = "";
                        tokens.expiresAt = 0L;
                        tokens.cache.clear();
                        tokens.activeKey = "";
                    }
                }
            }
        }
        lockdownActive = isLockdown();
    }

    /**
     * Starts bandit tuning for ALTERNATE mode with verifyTls, or otherwise stops it and clears
     * slot 9. In both cases banditState ends up holding the selector's latest select result.
     */
    public final void applyConfig(ProxyConfig config) {
        // The pending tuning sample is removed first, so at most one is ever queued.
        mainHandler.removeCallbacks(tuneSampler);
        if (AppUtils.areEqual(proxyMode, ProxyMode.ALTERNATE) && config.verifyTls) {
            BanditSelector banditSelector = getBanditSelector();
            long jCurrentTimeMillis = System.currentTimeMillis();
            TuningArm arm;
            synchronized (banditSelector) {
                // Under the selector lock, old samples are pruned at the current time, the traffic
                // class is set to streaming, and the best arm becomes the current arm. That arm's
                // JSON is then sent with code 9.
                banditSelector.prune(jCurrentTimeMillis);
                banditSelector.trafficClass = TrafficClass.STREAMING;
                int iA = banditSelector.currentArm = banditSelector.bestArm();
                banditSelector.reason = "Initial best arm";
                arm = (TuningArm) banditSelector.arms.get(iA);
            }
            try {
                Nxb.configure(9L, 0L, arm.toJson(), "", "", "");
            } catch (Throwable unused) {
            }
            banditState = getBanditSelector().select(true, true);
            // The first tuning sample runs 1 s after tuning starts.
            mainHandler.postDelayed(tuneSampler, 1000L);
        } else {
            if (banditState.active) {
                try {
                    BanditSelector banditSelector2 = getBanditSelector();
                    synchronized (banditSelector2) {
                        if (banditSelector2.active) {
                            banditSelector2.stop();
                            banditSelector2.active = false;
                        }
                    }
                } catch (Throwable unused2) {
                }
            }
            try {
                Nxb.configure(9L, 0L, "", "", "", "");
            } catch (Throwable unused3) {
            }
            banditState = getBanditSelector().select(false, false);
        }
    }

    /**
     * Static so it works with any context. A running tunnel's status comes from the Nxb query, and
     * a query failure is parsed as null. When stopped, a fixed not-connected status is used.
     * Either way the owner override from the stored config is applied last.
     */
    public static CoreStatus readStatus(Context context) {
        CoreStatus info;
        if (running) {
            Object nlDone;
            try {
                nlDone = Nxb.query(1L, 0L, "", "", "");
            } catch (Throwable th) {
                nlDone = new FailureResult(th);
            }
            info = SettingsHelper.parseStatus((String) (nlDone instanceof FailureResult ? null : nlDone));
        } else {
            info = new CoreStatus(ConnectionState.notConnected, null, 0L, 0, null, null, 0, 0L, 0L, 0, false, 0, false, false, 32766);
        }
        return VpnStatusKt.applyStatusOverride(info, SettingsHelper.loadConfig(SettingsHelper.prefs(context)).owner);
    }

    /**
     * Deletes the state file before cleanUp, then closes the interface, clears the cached keystore
     * key and IV, and ends the foreground service. The running marker is kept, unlike with the
     * explicit stop actions.
     */
    public final void stopVpn() {
        TunnelNotifications.createStateFile(this).file.delete();
        cleanUp();
        try {
            ParcelFileDescriptor parcelFileDescriptor = this.tunInterface;
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
        } catch (Throwable unused) {
        }
        this.tunInterface = null;
        KeystoreCipher.cachedKey = null;
        KeystoreCipher.cachedIv = null;
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    public final void registerNetworkCallback(ConnectivityManager connectivityManager, NetworkCallbackImpl networkCallback) {
        // Only networks with internet access that are not restricted are tracked, and callbacks
        // arrive on mainHandler.
        NetworkRequest networkRequestBuild = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).build();
        int i = Build.VERSION.SDK_INT;
        Handler handler = this.mainHandler;
        // From API 31, registerBestMatchingNetworkCallback follows the best matching network
        // without filing a request. Older systems use requestNetwork with the same request.
        if (i >= 31) {
            connectivityManager.registerBestMatchingNetworkCallback(networkRequestBuild, networkCallback, handler);
            return;
        }
        connectivityManager.requestNetwork(networkRequestBuild, networkCallback, handler);
    }
}
