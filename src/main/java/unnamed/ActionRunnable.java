/*
 * Runs one deferred action, picked by the action byte, with target and argument cast to the types
 * that branch expects. Action 0 runs a Runnable and then releases a Semaphore. Action 1 posts a
 * back-dispatcher hookup to the main thread. Every other value applies a Typeface to a
 * FontCacheBase. Action 2 handles the result of a trial-code check: it updates the shared static
 * fields on AppHandlers, saves the returned bundle to SharedPreferences, rewrites the per-server
 * profile JSON, refreshes MainActivity and may restart the tunnel, then notifies the owner and
 * schedules the next check.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Semaphore;

import androidx.activity.OnBackPressedDispatcher;

import nxb.Nxb;

import org.json.JSONArray;
import org.json.JSONObject;

import shop.ayanakojivps.tunnel.MainActivity;
import shop.ayanakojivps.tunnel.TunnelVpnService;

/**
 * All three fields are final, so an instance performs the same action on the same objects each
 * time run is called; any state that changes lives in the target, the argument or AppHandlers.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Cases 0, 1 and 2 have their own branches in run, and every other byte value falls through to
     * the typeface branch.
     */
    public final byte action;
    /**
     * Its runtime type depends on action: a Semaphore for 0, a BaseActivity for 1, the trial code
     * String for 2, and a FontCacheBase otherwise. A mismatched type throws ClassCastException
     * from run.
     */
    public final Object target;
    /**
     * For action 0 this is a Runnable, for 1 an OnBackPressedDispatcher, for 2 a ConfigResult that
     * may be null, and otherwise a Typeface.
     */
    public final Object argument;

    /**
     * The action byte comes last here, although it is the first field.
     */
    public ActionRunnable(Object target, Object argument, byte action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // One try covers every branch, so checked exceptions such as JSONException from
        // JSONObject.put reach rethrow unchanged.
        try {
            switch (this.action) {
                case 0:
                    Semaphore releaseCallback = (Semaphore) this.target;
                    Runnable runnable = (Runnable) this.argument;
                    try {
                        // The release sits in finally, so a thread waiting on the semaphore is
                        // unblocked even when the runnable throws; that exception still propagates
                        // after the release.
                        runnable.run();
                        return;
                    } finally {
                        releaseCallback.release();
                    }
                case 1:
                    // target must be a BaseActivity for this action. Its back dispatcher is handed the
                    // activity's OnBackInvokedDispatcher on the main thread (API 33+).
                    BaseActivity baseActivity = (BaseActivity) this.target;
                    OnBackPressedDispatcher callback = (OnBackPressedDispatcher) this.argument;
                    // A new main-looper Handler moves the call to the main thread, whichever
                    // thread runs this action. The activity's dispatcher is read when the posted
                    // lambda runs, not at post time.
                    new Handler(Looper.getMainLooper()).post(() -> callback.setOnBackInvokedDispatcher(baseActivity.getOnBackInvokedDispatcher()));
                    return;
                case 2:
                    // This code is compared with AppHandlers.pendingCode throughout. A result for
                    // a code that is no longer pending still updates state and counters, but it
                    // sets no throttle, saves nothing and leaves the profiles alone.
                    String trialCode = (String) this.target;
                    ConfigResult configResult = (ConfigResult) this.argument;
                    Handler handler = AppHandlers.handler;
                    // A null result or a zero status is recorded as 7. For example, configResult
                    // == null gives status 7, which also raises the retry counter below.
                    int status = (configResult == null || configResult.status == 0) ? 7 : configResult.status;
                    AppHandlers.state = status;
                    // The throttle info is kept only while this code is still pending. language is
                    // kept only if that throttle survived, so a stale result clears both.
                    AppHandlers.parsedConfig = (configResult == null || configResult.throttle == null || !trialCode.equals(AppHandlers.pendingCode)) ? null : configResult.throttle;
                    AppHandlers.language = (configResult == null || configResult.candidate == null || AppHandlers.parsedConfig == null) ? null : configResult.candidate;
                    // This default text is kept only for the "rejected" outcome. The outcome
                    // switch replaces it or sets it to null, and it is only shown inside the
                    // bundle-and-candidate block.
                    String toastMessage = "That trial code was not accepted. Check it and try again.";
                    // When no message was requested, the message is cleared unless the status is 3
                    // and the throttle flag is set; in that case the earlier message stays. When
                    // one was requested, the rejection text is used if the throttle flag is set or
                    // the outcome is "rejected", and an empty string otherwise.
                    if (!AppHandlers.showMessage) {
                        if (status != 3 || AppHandlers.parsedConfig == null || !AppHandlers.parsedConfig.throttle) {
                            AppHandlers.message = "";
                        }
                    } else {
                        AppHandlers.message = AppHandlers.parsedConfig != null && AppHandlers.parsedConfig.throttle ? "That trial code was not accepted. Check it and try again." : AppUtils.equalsNullSafe((configResult == null || configResult.config == null) ? null : configResult.config.outcome, "rejected") ? "That trial code was not accepted. Check it and try again." : "";
                    }
                    // Both flags are reset here, before any storage or UI work, so a failure
                    // further down still leaves the check marked as finished.
                    AppHandlers.showMessage = false;
                    AppHandlers.checking = false;
                    // Counts consecutive status-7 results, and any other status resets it. The
                    // statuses 7, 7, 1 give retries 1, 2, 0.
                    AppHandlers.retries = status == 7 ? AppHandlers.retries + 1 : 0;
                    TrialStatus probeState = AppHandlers.status;
                    // elapsedRealtime is monotonic, so the recorded check time does not move when
                    // the wall clock is changed.
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (status == 1) {
                        // Status 1 records 1 in the copied status and resets the attempt count to
                        // 0.
                        AppHandlers.status = TrialStatus.copy(probeState, false, 1, false, null, false, null, false, elapsedRealtime, 0, null, null, false, false, 7741);
                    } else {
                        // Any other status raises attempts by one, capped at 30: 29 becomes 30,
                        // and 30 stays 30.
                        AppHandlers.status = TrialStatus.copy(probeState, false, 0, false, null, false, null, false, elapsedRealtime, Math.min(probeState.attempts + 1, 30), null, null, false, false, 15935);
                    }
                    ConfigBundle configBundle = configResult != null ? configResult.config : null;
                    Candidate candidate = configResult != null ? configResult.candidate : null;
                    // candidateResult is saved only while this code is pending and equal to the
                    // activity's deviceId. The owner must be non-null because the activity is
                    // reached through it.
                    if (trialCode.equals(AppHandlers.pendingCode) && configResult != null && configResult.candidateResult != null && AppHandlers.owner != null) {
                        MainActivity mainActivity = (MainActivity) AppHandlers.owner.activity;
                        if (trialCode.equals(mainActivity.deviceId)) {
                            ServerPrefs.saveEntry(SettingsHelper.getPrefs(mainActivity), trialCode, configResult.candidateResult);
                            mainActivity.updateSupportCode();
                        }
                    }
                    // The main update needs a bundle, a candidate, a still-pending code and a live
                    // owner. Missing any of them skips all storage and UI changes.
                    if (configBundle != null && candidate != null && trialCode.equals(AppHandlers.pendingCode) && AppHandlers.owner != null) {
                        MainActivity mainActivity2 = (MainActivity) AppHandlers.owner.activity;
                        String deviceId = mainActivity2.deviceId;
                        if (deviceId != null) {
                            SharedPreferences preferences = SettingsHelper.getPrefs(mainActivity2);
                            boolean connected;
                            // The native status is queried only while the tunnel service runs. A
                            // thrown query becomes a FailureResult, and that is passed on as a
                            // null status string.
                            if (TunnelVpnService.running) {
                                Object queryResult;
                                try {
                                    queryResult = Nxb.query(1L, 0L, "", "", "");
                                } catch (Throwable e) {
                                    queryResult = new FailureResult(e);
                                }
                                connected = AppUtils.equalsNullSafe(SettingsHelper.parseStatus((String) (queryResult instanceof FailureResult ? null : queryResult)).state, ConnectionState.connected);
                            } else {
                                connected = false;
                            }
                            // The snapshot is loaded before saveSession overwrites the stored
                            // session. Reversing these two calls would compare the bundle with
                            // itself, and a changed server would never trigger a restart.
                            SnapshotData snapshot = SettingsHelper.loadConfig(preferences);
                            // A restart is needed only when the tunnel is connected and either the
                            // server or the country code differs from the saved snapshot.
                            boolean restart = connected && (!AppUtils.equalsNullSafe(configBundle.server, snapshot.name) || !AppUtils.equalsNullSafe(configBundle.countryCode, snapshot.label));
                            SettingsHelper.saveSession(preferences, configBundle, System.currentTimeMillis());
                            if (restart) {
                                // Sends the RETRY action to the running tunnel service so that it
                                // reconnects with the new session.
                                mainActivity2.startService(new Intent(mainActivity2, TunnelVpnService.class).setAction("shop.ayanakojivps.tunnel.RETRY"));
                            }
                            SettingsHelper.saveMetadata(preferences, configBundle);
                            // "rejected" keeps the default rejection text. An unrecognised outcome
                            // sets the text to null, so no outcome toast is shown, and this also
                            // enables the fallback toast further down.
                            switch (configBundle.outcome) {
                                case "queued":
                                    toastMessage = "Trial code saved. It will start automatically when your current plan ends.";
                                    break;
                                case "rejected":
                                    break;
                                case "activated":
                                    toastMessage = "Your free trial has started.";
                                    break;
                                case "already_queued":
                                    toastMessage = "That trial code is already queued on this device.";
                                    break;
                                default:
                                    toastMessage = null;
                                    break;
                            }
                            if (toastMessage != null) {
                                // The 1 is Toast.LENGTH_LONG.
                                Toast.makeText(mainActivity2, toastMessage, 1).show();
                            }
                            AppSettings settings = SettingsHelper.loadSettings(mainActivity2);
                            SharedPreferences profilePrefs = ProfileStore.getPrefs(mainActivity2);
                            ArrayList<ProxyServer> list = configBundle.entries;
                            String candidateCode = candidate.getCode();
                            LinkedHashMap<String, ProxyConfig> map = configBundle.settings;
                            // Reload when a stored profile differs from the new config or a stale profile is left over.
                            boolean needsReload = false;
                            int size = list.size();
                            // Stops at the first mismatch. A server with no entry in the settings
                            // map counts as up to date only if its stored profile is unlocked and
                            // in DEFAULT mode. A server with an entry also needs to be unlocked,
                            // and its stored config must equal the new one.
                            for (int i = 0; i < size; i++) {
                                ProxyServer proxyServer = list.get(i);
                                String profileKey = ProfileStore.buildProfileKey(proxyServer, candidateCode);
                                ProxyConfig expected = map.get(proxyServer.name);
                                StoredProfile entry = ProfileStore.parseProfile(profilePrefs, profileKey);
                                ProxyConfig stored = entry.config;
                                LockPolicy secrets = entry.lockPolicy;
                                boolean upToDate = expected == null
                                        ? !secrets.isLocked() && AppUtils.equalsNullSafe(stored.mode, ProxyMode.DEFAULT)
                                        : !secrets.isLocked() && AppUtils.equalsNullSafe(stored, expected);
                                if (!upToDate) {
                                    needsReload = true;
                                    break;
                                }
                            }
                            // The second check runs only when every listed profile matched. It
                            // looks for leftover keys: any stored key with the profile prefix that
                            // is not built from the current server list forces a reload.
                            if (!needsReload) {
                                ArrayList<String> arrayList = new ArrayList<>(CollectionUtils.sizeOrDefault(list));
                                for (int i = 0; i < size; i++) {
                                    arrayList.add(ProfileStore.buildProfileKey(list.get(i), candidateCode));
                                }
                                Set<String> set = CollectionUtils.toSet(arrayList);
                                Set<String> keySet = profilePrefs.getAll().keySet();
                                // An empty preference store skips the scan, since it can hold no
                                // leftover profile key.
                                if (keySet == null || !keySet.isEmpty()) {
                                    Iterator<String> it = keySet.iterator();
                                    while (it.hasNext()) {
                                        String next = it.next();
                                        String prefix = (String) ProfileStore.profileKeyPrefix.get();
                                        if (Strings.startsWithCase(next, prefix, false) && !set.contains(next)) {
                                            needsReload = true;
                                            break;
                                        }
                                    }
                                }
                                // Even with matching profiles, a change of profile code forces a
                                // reload, but only when the bundle carries per-server settings.
                                if (!needsReload && !settings.bypass.equals(candidateCode) && !map.isEmpty()) {
                                    needsReload = true;
                                }
                            }
                            String storedDeviceId = SettingsHelper.getStringOrEmpty(preferences);
                            List<String> storedTags = SettingsHelper.loadStringList(preferences);
                            AppSettings updated;
                            // The settings are rebuilt when any of these differ from the bundle:
                            // the server list, the token, the profile code, the stored device id
                            // or the tags. A needed profile reload also rebuilds them.
                            if (!settings.endpoints.equals(configBundle.entries) || !settings.subRegion.equals(configBundle.token) || !settings.bypass.equals(candidate.getCode()) || !storedDeviceId.equals(deviceId) || !storedTags.equals(configBundle.tags) || needsReload) {
                                String selectedName = settings.getSelected().name;
                                int size4 = configBundle.entries.size();
                                int index = 0;
                                // Looks for the previously selected server by name in the new
                                // list. Selecting "b" from [a, b, c] gives 1, while a name that is
                                // no longer listed gives -1, which becomes null and then index 0.
                                while (true) {
                                    if (index >= size4) {
                                        index = -1;
                                        break;
                                    } else if (AppUtils.equalsNullSafe(configBundle.entries.get(index).name, selectedName)) {
                                        break;
                                    } else {
                                        index++;
                                    }
                                }
                                Integer valueOf = Integer.valueOf(index);
                                if (index < 0) {
                                    valueOf = null;
                                }
                                int intValue = valueOf != null ? valueOf.intValue() : 0;
                                updated = AppSettings.copyWith(settings, configBundle.entries, intValue, configBundle.token, null, candidate.getCode(), 24);
                            } else {
                                updated = null;
                            }
                            if (updated != null) {
                                // The access mode is read before the activity is updated, so the
                                // toast decision below uses the mode from before this change.
                                int accessMode = mainActivity2.getAccessMode();
                                mainActivity2.servers = new ArrayList<>(updated.endpoints);
                                mainActivity2.selectedIndex = updated.selectedIndex;
                                mainActivity2.profileKey = updated.bypass;
                                mainActivity2.tokenField.setText(updated.subRegion);
                                mainActivity2.tokenLayout.setErrorEnabled(false);
                                // The form is refilled from the new selection before the profiles
                                // are saved, so saveProfiles sees the new list and index.
                                mainActivity2.fillFields(mainActivity2.servers.get(mainActivity2.selectedIndex));
                                mainActivity2.saveProfiles();
                                // One editor stores the profile code and the device id and removes
                                // the keyN entry. The tags are then written as a JSON array, or
                                // removed when empty, and a single apply commits all of it.
                                SharedPreferences.Editor editor = preferences.edit().putString((String) AppSettings.keyP.get(), updated.bypass).putString((String) AppSettings.keyO.get(), deviceId).remove((String) AppSettings.keyN.get());
                                if (configBundle.tags.isEmpty()) {
                                    editor.remove((String) AppSettings.keyQ.get());
                                } else {
                                    editor.putString((String) AppSettings.keyQ.get(), new JSONArray(configBundle.tags).toString());
                                }
                                editor.apply();
                                List<ProxyServer> list3 = updated.endpoints;
                                String label = updated.bypass;
                                LinkedHashMap<String, ProxyConfig> map3 = configBundle.settings;
                                // For each server, the stored profile is deleted when the bundle
                                // has no settings for it; otherwise it is rebuilt from the new
                                // settings merged with the stored secrets.
                                for (ProxyServer proxyServer : list3) {
                                    String buildProfileKey = ProfileStore.buildProfileKey(proxyServer, label);
                                    ProxyConfig proxyConfig = map3.get(proxyServer.name);
                                    if (proxyConfig == null) {
                                        profilePrefs.edit().remove(buildProfileKey).apply();
                                        continue;
                                    }
                                    // The four secret fields of the new config are wrapped, and
                                    // each is passed with its stored counterpart to
                                    // ProxyConfig.resolve further down.
                                    RedactedString redactedString = new RedactedString(proxyConfig.username);
                                    RedactedString redactedString2 = new RedactedString(proxyConfig.password);
                                    RedactedString redactedString3 = new RedactedString(proxyConfig.dnsServer);
                                    RedactedString redactedString4 = new RedactedString(proxyConfig.udpObfuscationKey);
                                    Object storedValue;
                                    try {
                                        // A failed read or unparsable JSON becomes null, and each
                                        // stored field then falls back to an empty string.
                                        storedValue = profilePrefs.getString(buildProfileKey, null);
                                    } catch (Throwable e) {
                                        storedValue = new FailureResult(e);
                                    }
                                    if (storedValue instanceof FailureResult) {
                                        storedValue = null;
                                    }
                                    String storedJson = (String) storedValue;
                                    ErrorReporter errorReporter = new ErrorReporter((byte) 18);
                                    JSONObject jSONObject;
                                    if (storedJson != null) {
                                        Object parsed;
                                        try {
                                            parsed = new JSONObject(storedJson);
                                        } catch (Throwable e) {
                                            parsed = new FailureResult(e);
                                        }
                                        if (parsed instanceof FailureResult) {
                                            parsed = null;
                                        }
                                        jSONObject = (JSONObject) parsed;
                                    } else {
                                        jSONObject = null;
                                    }
                                    String optStringOr = jSONObject != null ? AppUtils.optStringOr(jSONObject, (String) ConfigKey.usernameKey.get(), "") : null;
                                    if (optStringOr == null) {
                                        optStringOr = "";
                                    }
                                    String optStringOr2 = jSONObject != null ? AppUtils.optStringOr(jSONObject, (String) ConfigKey.passwordKey.get(), "") : null;
                                    if (optStringOr2 == null) {
                                        optStringOr2 = "";
                                    }
                                    String optStringOr3 = jSONObject != null ? AppUtils.optStringOr(jSONObject, (String) ConfigKey.dnsServerKey.get(), "") : null;
                                    if (optStringOr3 == null) {
                                        optStringOr3 = "";
                                    }
                                    String optStringOr4 = jSONObject != null ? AppUtils.optStringOr(jSONObject, (String) ConfigKey.udpObfuscationKeyKey.get(), "") : null;
                                    if (optStringOr4 == null) {
                                        optStringOr4 = "";
                                    }
                                    String resolve = ProxyConfig.resolve(errorReporter, redactedString, optStringOr);
                                    String resolve2;
                                    String resolve3;
                                    String resolve4;
                                    String profileJson;
                                    // The && chain stops at the first null, so later fields are
                                    // not resolved. A null from any of the four leaves the stored
                                    // profile as it was.
                                    if (resolve != null && (resolve2 = ProxyConfig.resolve(errorReporter, redactedString2, optStringOr2)) != null
                                            && (resolve3 = ProxyConfig.resolve(errorReporter, redactedString3, optStringOr3)) != null
                                            && (resolve4 = ProxyConfig.resolve(errorReporter, redactedString4, optStringOr4)) != null) {
                                        JSONObject jSONObject2 = new JSONObject();
                                        jSONObject2.put((String) ConfigKey.protocolKey.get(), proxyConfig.mode.getValue());
                                        jSONObject2.put((String) ConfigKey.hostKey.get(), proxyConfig.getHost());
                                        jSONObject2.put((String) ConfigKey.portKey.get(), proxyConfig.port);
                                        jSONObject2.put((String) ConfigKey.usernameKey.get(), resolve);
                                        jSONObject2.put((String) ConfigKey.passwordKey.get(), resolve2);
                                        jSONObject2.put((String) ConfigKey.dnsServerKey.get(), resolve3);
                                        jSONObject2.put((String) ConfigKey.maxConnectionsKey.get(), proxyConfig.maxConnections);
                                        jSONObject2.put((String) ConfigKey.maxBufferSizeKey.get(), proxyConfig.maxBufferSize);
                                        jSONObject2.put((String) ConfigKey.minBufferSizeKey.get(), proxyConfig.minBufferSize);
                                        jSONObject2.put((String) ConfigKey.idleTimeoutKey.get(), proxyConfig.idleTimeout);
                                        jSONObject2.put((String) ConfigKey.maxStreamsKey.get(), proxyConfig.maxStreams);
                                        jSONObject2.put((String) ConfigKey.hashBitsKey.get(), proxyConfig.hashBits);
                                        jSONObject2.put((String) ConfigKey.windowSizeKey.get(), proxyConfig.windowSize);
                                        jSONObject2.put((String) ConfigKey.retryCountKey.get(), proxyConfig.retryCount);
                                        jSONObject2.put((String) ConfigKey.keepAliveRatioKey.get(), proxyConfig.keepAliveRatio);
                                        jSONObject2.put((String) ConfigKey.readTimeoutKey.get(), proxyConfig.readTimeout);
                                        jSONObject2.put((String) ConfigKey.writeTimeoutKey.get(), proxyConfig.writeTimeout);
                                        jSONObject2.put((String) ConfigKey.maxRetriesKey.get(), proxyConfig.maxRetries);
                                        jSONObject2.put((String) ProxyConfig.CODEC.get(), proxyConfig.verifyTls);
                                        jSONObject2.put((String) ConfigKey.fallbackHostKey.get(), proxyConfig.getFallbackHost());
                                        jSONObject2.put((String) ConfigKey.udpPortKey.get(), StringUtils.box(proxyConfig.udpPort).toString());
                                        jSONObject2.put((String) ConfigKey.udpObfuscationKeyKey.get(), resolve4);
                                        jSONObject2.put((String) ConfigKey.udpModeKey.get(), StringUtils.box(proxyConfig.udpMode).toString());
                                        // The pin mode and hash are lowercased with Locale.US, so
                                        // the saved text does not depend on the device locale.
                                        jSONObject2.put((String) ConfigKey.pinModeKey.get(), StringUtils.box(proxyConfig.pinMode).toString().toLowerCase(Locale.US));
                                        jSONObject2.put((String) ConfigKey.pinHashKey.get(), StringUtils.box(proxyConfig.pinHash).toString().toLowerCase(Locale.US));
                                        jSONObject2.put((String) ConfigKey.minHopsKey.get(), proxyConfig.minHops);
                                        jSONObject2.put((String) ConfigKey.maxHopsKey.get(), proxyConfig.maxHops);
                                        jSONObject2.put((String) ConfigKey.hopIntervalKey.get(), proxyConfig.hopInterval);
                                        jSONObject2.put((String) ConfigKey.dialerPoolSizeKey.get(), proxyConfig.dialerPoolSize);
                                        jSONObject2.put((String) ConfigKey.browserDialerUrlKey.get(), StringUtils.box(proxyConfig.browserDialerUrl).toString());
                                        jSONObject2.put((String) ConfigKey.browserUserAgentKey.get(), StringUtils.box(proxyConfig.browserUserAgent).toString());
                                        profileJson = jSONObject2.toString();
                                    } else {
                                        profileJson = null;
                                    }
                                    if (profileJson != null) {
                                        profilePrefs.edit().putString(buildProfileKey, profileJson).apply();
                                    }
                                    // Each server with settings registers its config here, even
                                    // when its profile JSON was not rewritten.
                                    HostNameRegistry.INSTANCE.add(Collections.singletonList(proxyConfig));
                                }
                                // Runs after all writes and removes stored profile keys that do
                                // not belong to the new server list under the new code.
                                ProfileStore.pruneStaleKeys(profilePrefs, list3, label);
                                mainActivity2.refreshServerList();
                                mainActivity2.updateDeviceState();
                                mainActivity2.renderStatus();
                                mainActivity2.updateStatusBadges();
                                // The fallback toast appears only when the earlier access mode was
                                // not 1 and the outcome produced no text. The trial or seller
                                // wording depends on the license read back after the session was
                                // saved.
                                if (accessMode != 1 && toastMessage == null) {
                                    LicenseInfo license = SettingsHelper.loadConfig(preferences).owner;
                                    Toast.makeText(mainActivity2, license != null && license.trial != null ? "Your free trial has started." : "Your seller has allowed this device.", 1).show();
                                }
                                // A running tunnel is started again so that it picks up the new
                                // server list.
                                if (TunnelVpnService.running) {
                                    mainActivity2.startVpnService();
                                }
                            }
                        }
                    }
                    // The throttle step is separate from the update above and runs whenever a
                    // throttle survived for the pending code, even without a bundle.
                    ThrottleInfo throttleInfo = AppHandlers.parsedConfig;
                    if (throttleInfo != null && candidate != null && AppHandlers.owner != null) {
                        MainActivity mainActivity3 = (MainActivity) AppHandlers.owner.activity;
                        SnapshotData settingsStore = mainActivity3.getSettingsStore();
                        ArrayList<String> names = ResourceLoader.names;
                        int accessMode = mainActivity3.getAccessMode();
                        String currentProfileKey = mainActivity3.profileKey;
                        LicenseInfo license = settingsStore.owner;
                        ConnectionInfo connectionInfo = settingsStore.payload;
                        ArrayList<Candidate> knownCandidates = new ArrayList<>();
                        int namesSize = names.size();
                        // Builds the known candidates from ResourceLoader.names. Names that do not
                        // match the pattern are skipped; regex group 1 gives the code and group 2
                        // gives a second value, lowercased with Locale.ROOT.
                        for (int i = 0; i < namesSize; i++) {
                            String name = names.get(i);
                            Lookup match = ((LookupService) CodePatterns.codeRegex.get()).find(name);
                            Candidate known;
                            if (match != null) {
                                List<?> groups = match.groupValues();
                                known = new Candidate((String) groups.get(1), ((String) groups.get(2)).toLowerCase(Locale.ROOT));
                            } else {
                                known = null;
                            }
                            if (known != null) {
                                knownCandidates.add(known);
                            }
                        }
                        boolean isKnown = false;
                        for (Candidate known : knownCandidates) {
                            if (known.getCode().equals(candidate.getCode())) {
                                isKnown = true;
                                break;
                            }
                        }
                        String truncate = null;
                        // && binds tighter than ||, so a known code qualifies if the access mode
                        // is 3, or if a trial license exists and the current profile code equals
                        // the candidate code.
                        if (isKnown && (accessMode == 3 || license != null && license.trial != null && currentProfileKey.equals(candidate.getCode()))) {
                            truncate = InfoFormatter.truncate(throttleInfo.host, 2048);
                            // When the throttle host yields nothing and the match is allowed, the
                            // target falls back to a JSON object built from the stored connection
                            // info.
                            if (truncate == null && VpnStatusMessages.isAllowedMatch(throttleInfo, candidate.getCode(), currentProfileKey, license)) {
                                truncate = new JSONObject().put((String) InfoFormatter.KEY_IP_ADDRESS.get(), connectionInfo.host).put((String) InfoFormatter.KEY_NETWORK.get(), connectionInfo.port).put((String) InfoFormatter.KEY_TRANSPORT.get(), connectionInfo.path).put((String) InfoFormatter.KEY_CONNECTION_TYPE.get(), connectionInfo.query).toString();
                            }
                        }
                        // The match is checked again with the activity's current profile code and
                        // a freshly read store. If it holds, both preference stores are cleared
                        // and the form is reset to the default settings at index 0.
                        if (VpnStatusMessages.isAllowedMatch(throttleInfo, candidate.getCode(), mainActivity3.profileKey, mainActivity3.getSettingsStore().owner)) {
                            SettingsHelper.clearPrefs(SettingsHelper.getPrefs(mainActivity3));
                            ProfileStore.clearPrefs(mainActivity3);
                            AppSettings loadConfig2 = SettingsHelper.loadSettings(mainActivity3);
                            mainActivity3.servers = new ArrayList<>(loadConfig2.endpoints);
                            mainActivity3.selectedIndex = 0;
                            mainActivity3.profileKey = loadConfig2.bypass;
                            mainActivity3.tokenField.setText(loadConfig2.subRegion);
                            mainActivity3.tokenLayout.setErrorEnabled(false);
                            mainActivity3.fillFields(mainActivity3.servers.get(mainActivity3.selectedIndex));
                            mainActivity3.refreshServerList();
                            mainActivity3.updateDeviceState();
                        }
                        // The target is saved after the clear above, so it survives it. It is
                        // truncated again to the same 2048 limit.
                        if (truncate != null) {
                            SettingsHelper.saveAll(SettingsHelper.getPrefs(mainActivity3), ListUtils.toLinkedMap(new ValuePair[]{new ValuePair(SettingsHelper.connectionTargetKey(), InfoFormatter.truncate(truncate, 2048))}));
                        }
                    }
                    ActivityOwner owner = AppHandlers.owner;
                    if (owner != null) {
                        // Notified only after all shared fields and storage are updated, so
                        // listeners see the final state.
                        owner.notifyChanged();
                    }
                    // Each run of action 2 that does not throw ends by scheduling the next check.
                    AppUtils.scheduleNextCheck();
                    return;
                default:
                    ((FontCacheBase) this.target).applyTypeface((Typeface) this.argument);
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from JSON building) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged. The
        // RuntimeException return type lets run write throw rethrow(...), but the method never
        // returns normally.
        throw (T) thrown;
    }
}
