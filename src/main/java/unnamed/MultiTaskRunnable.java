/*
 * Runs one of several small UI jobs on a target object, picked by a type byte when the runnable
 * executes. Types 3, 5 and 6 each do a single action on a refreshable, a text input layout's end
 * icon or a toolbar. Type 7 drives a diagnostics panel: it queries tunnel stats while the service
 * runs, parses them into TunnelStats, and fills the panel's text views. It then reposts itself
 * every second. Between polls it keeps the last log entries, sample time and byte counters in the
 * panel's own fields, which it uses to compute throughput.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.EmptyList;

import nxb.Nxb;

import org.json.JSONArray;
import org.json.JSONObject;

import shop.ayanakojivps.tunnel.TunnelVpnService;

public final class MultiTaskRunnable implements Runnable {

    /**
     * Each branch casts target to the type that branch expects, so a target that does not match
     * the taskType throws ClassCastException in run().
     */
    public final byte taskType;
    public final Object target;

    /**
     * The constructor stores the object passed as context as the target; nothing is checked until
     * run() casts it.
     */
    public MultiTaskRunnable(Object context, byte taskType) {
        this.taskType = taskType;
        this.target = context;
    }

    @Override
    public final void run() {
        // Task types other than 3, 5, 6 and 7 match no case, so run() returns without doing
        // anything.
        switch (this.taskType) {
            case 3:
                ((Refreshable) this.target).refresh(true);
                return;
            case 5:
                // findViewById returns null if the layout has no end icon, which would make the
                // next line throw. jumpDrawablesToCurrentState then snaps the icon's drawables to
                // their final state instead of animating.
                View view = ((TextInputLayout) this.target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 6:
                ((Toolbar) this.target).showOverflowMenu();
                return;
            case 7: {
                TransportEngineSection statusPanel = (TransportEngineSection) this.target;
                // The refresh and the repost further down both sit inside these guards. Once
                // updating stops, the diagnostics box is hidden, or the root view is not shown,
                // the one-second polling loop ends. It resumes only if this runnable is posted
                // again.
                if (statusPanel.updatingStatus && statusPanel.diagBox.getVisibility() == View.VISIBLE) {
                    if (statusPanel.rootView.isShown()) {
                        // Settings are loaded before the current and trimmable engine tags are
                        // read, because both checks below depend on them.
                        SettingsHelper.ensureLoaded(statusPanel.activity);
                        String fb = SettingsHelper.currentEngineTag();
                        boolean isDefaultMode = AppUtils.equalsNullSafe(fb, SettingsHelper.trimmableEngineTag());

                        statusPanel.engineBadge.setText(isDefaultMode ? ScrambleUtils.decode(new byte[]{})
                                : ScrambleUtils.decode(new byte[]{}));
                        statusPanel.engineDescription.setText(isDefaultMode ? ScrambleUtils.decode(new byte[]{})
                                : ScrambleUtils.decode(new byte[]{}));
                        String langStr;
                        // A warning exists only in default mode. An unsupported WebView's reason
                        // takes priority over the lockdown message, and any other case gives an
                        // empty string.
                        if (isDefaultMode) {
                            WebViewInfo serverInfo = statusPanel.webViewInfo;
                            if (!serverInfo.supported) {
                                langStr = serverInfo.reason;
                            } else if (TunnelVpnService.lockdownActive) {
                                langStr = "Incompatible with Android 'Block connections without VPN' (Lockdown mode).";
                            } else {
                                langStr = "";
                            }
                        } else {
                            langStr = "";
                        }
                        statusPanel.engineWarning.setText(langStr);
                        // An empty warning hides the view with GONE, so it takes no layout space.
                        statusPanel.engineWarning.setVisibility((langStr.length() > 0) ? View.VISIBLE : View.GONE);

                        String statsJson;
                        // Stats are queried only while the tunnel service runs. Any Throwable from
                        // the query becomes an empty string, which yields a default TunnelStats
                        // below.
                        if (TunnelVpnService.running) {
                            try {
                                statsJson = Nxb.query(8L, 0L, "", "", "");
                            } catch (Throwable ignored) {
                                statsJson = "";
                            }
                        } else {
                            statsJson = "";
                        }

                        TunnelStats stats;
                        // Blank text and text that fails to parse as JSON both end up as a default
                        // TunnelStats, so the panel still renders.
                        if (StringUtils.isBlank(statsJson)) {
                            stats = new TunnelStats();
                        } else {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(statsJson);
                            } catch (Throwable ignored) {
                                jsonObject = null;
                            }
                            if (jsonObject == null) {
                                stats = new TunnelStats();
                            } else {
                                Object responsesValue = jsonObject.opt("");
                                JSONArray responsesArray = responsesValue instanceof JSONArray ? (JSONArray) responsesValue : null;
                                List responses;
                                if (responsesArray != null && responsesArray.length() != 0) {
                                    int length = responsesArray.length();
                                    // The 40 only limits the initial capacity; the loop still adds
                                    // every qualifying entry, so 55 valid items produce a 55-entry
                                    // list.
                                    List<ResponseLogEntry> entries = new ArrayList<>(length > 40 ? 40 : length);
                                    responses = entries;
                                    int count = responsesArray.length();
                                    for (int i = 0; i < count; i++) {
                                        Object item = responsesArray.opt(i);
                                        // Items that are not JSON objects are skipped, and so are
                                        // objects whose summary comes out empty after truncation.
                                        JSONObject entryObject = item instanceof JSONObject ? (JSONObject) item : null;
                                        if (entryObject != null) {
                                            String summary = StringUtils.take(AppUtils.optStringOr(entryObject, "", ""), 128);
                                            if (summary.length() != 0) {
                                                String label = StringUtils.take(AppUtils.optStringOr(entryObject, "", ""), 16);
                                                // Text fields are cut to fixed lengths: summary 128,
                                                // label 16, source 24, extra 120. The source is
                                                // lower-cased with Locale.US so the result does not
                                                // depend on the device locale.
                                                String source = StringUtils.take(AppUtils.optStringOr(entryObject, "src", ""), 24)
                                                        .toLowerCase(Locale.US);
                                                int code = FontCacheBase.clamp(AppUtils.optIntOr(entryObject, "code", 0), 0, 999);
                                                Object requestValue = entryObject.opt("req");
                                                List requestLines = SettingsHelper.parseTitles(requestValue instanceof JSONArray ? (JSONArray) requestValue : null);
                                                Object otherValue = entryObject.opt("");
                                                List otherLines = SettingsHelper.parseTitles(otherValue instanceof JSONArray ? (JSONArray) otherValue : null);
                                                long duration = AppUtils.optLong(entryObject, "");
                                                // A negative duration is stored as 0, so the
                                                // duration suffix later only appears for positive
                                                // values.
                                                if (duration < 0) {
                                                    duration = 0;
                                                }
                                                String extra = StringUtils.take(AppUtils.optStringOr(entryObject, "", ""), 120);
                                                entries.add(new ResponseLogEntry(label, source, summary, code,
                                                        requestLines, otherLines, duration, extra));
                                            }
                                        }
                                    }
                                } else {
                                    // A missing, non-array or empty array all give the shared
                                    // empty list.
                                    responses = EmptyList.INSTANCE;
                                }

                                String activeMode = SettingsHelper.normalizeEngineTag(
                                        AppUtils.optStringOr(jsonObject, "", SettingsHelper.currentEngineTag()));
                                // The state defaults to "stopped" and is lower-cased, matching the
                                // lower-case literals compared in the status mapping below.
                                String state = StringHelper.optNonEmptyString(jsonObject, "", "stopped").toLowerCase(Locale.US);
                                long handshakeMs = AppUtils.optLong(jsonObject, "");
                                // Each counter read here is floored at 0, so a reported -3 becomes
                                // 0.
                                if (handshakeMs < 0) {
                                    handshakeMs = 0;
                                }
                                long avgHandshakeMs = AppUtils.optLong(jsonObject, "");
                                if (avgHandshakeMs < 0) {
                                    avgHandshakeMs = 0;
                                }
                                long reconnects = AppUtils.optLong(jsonObject, "");
                                if (reconnects < 0) {
                                    reconnects = 0;
                                }
                                long bytesUp = AppUtils.optLong(jsonObject, "");
                                if (bytesUp < 0) {
                                    bytesUp = 0;
                                }
                                long bytesDown = AppUtils.optLong(jsonObject, "");
                                if (bytesDown < 0) {
                                    bytesDown = 0;
                                }
                                long backpressure = AppUtils.optLong(jsonObject, "");
                                if (backpressure < 0) {
                                    backpressure = 0;
                                }
                                long auxCounter = AppUtils.optLong(jsonObject, "");
                                if (auxCounter < 0) {
                                    auxCounter = 0;
                                }
                                boolean bridgeReady = AppUtils.optBooleanOr(jsonObject, "", false);
                                String detail = StringUtils.take(AppUtils.optStringOr(jsonObject, "", ""), 80);
                                String lastResponse = StringUtils.take(AppUtils.optStringOr(jsonObject, "", ""), 128);

                                stats = new TunnelStats(
                                        activeMode, state, handshakeMs, avgHandshakeMs, reconnects,
                                        bytesUp, bytesDown, backpressure, auxCounter, bridgeReady,
                                        detail,
                                        lastResponse,
                                        responses
                                );
                            }
                        }

                        // Panel entries are replaced only when this poll returned some. An empty
                        // poll keeps the previous logs, which are shown again further down.
                        if (!stats.responses.isEmpty()) {
                            statusPanel.entries = stats.responses;
                        }

                        // The WebView version data is refreshed lazily, only while its version
                        // name is still empty.
                        if (WebViewVersion.webViewVersionName.length() == 0) {
                            WebViewVersion.refresh();
                        }
                        int restarts = WebViewVersion.engineStopCount.get();
                        String rendererDetails = WebViewVersion.userAgentString;
                        long jElapsedRealtime = SystemClock.elapsedRealtime();
                        String upRate = "";
                        String downRate = "";
                        // A rate is computed only while the service runs, a previous sample exists
                        // (lastUpdateMillis > 0), and neither counter has dropped since that
                        // sample. For example, 1000 ms after a sample with bytesUp 3000, a new
                        // value of 5000 calls formatRate(2000, 1000).
                        if (TunnelVpnService.running) {
                            long j4 = statusPanel.lastUpdateMillis;
                            if (j4 > 0 && stats.bytesUp >= statusPanel.lastBytesUp && stats.bytesDown >= statusPanel.lastBytesDown) {
                                long j5 = jElapsedRealtime - j4;
                                // Elapsed time is floored at 1 ms, so formatRate never receives
                                // zero.
                                if (j5 < 1) {
                                    j5 = 1;
                                }
                                upRate = SettingsHelper.formatRate(stats.bytesUp - statusPanel.lastBytesUp, j5);
                                downRate = SettingsHelper.formatRate(stats.bytesDown - statusPanel.lastBytesDown, j5);
                            }
                        }
                        // The sample time and counters are stored on every poll, even when the
                        // service is not running, and the next running poll is compared against
                        // them.
                        statusPanel.lastUpdateMillis = jElapsedRealtime;
                        statusPanel.lastBytesUp = stats.bytesUp;
                        statusPanel.lastBytesDown = stats.bytesDown;

                        // While running, the mode the tunnel reports decides activeIsDefault;
                        // otherwise the configured tag does.
                        String strA = TunnelVpnService.running ? stats.activeMode : fb;
                        boolean activeIsDefault = AppUtils.equalsNullSafe(strA, SettingsHelper.trimmableEngineTag());
                        statusPanel.diagActive.setText(new StringBuilder(ScrambleUtils.decode(new byte[]{}))
                                .append(SettingsHelper.engineLabel(fb))
                                .append((TunnelVpnService.running && !AppUtils.equalsNullSafe(strA, fb))
                                        ? HashUtils.concat(" (active: ", SettingsHelper.engineLabel(strA), ")")
                                        : "")
                                .toString());

                        WebViewInfo serverInfo2 = statusPanel.webViewInfo;
                        String engineLine;
                        if (serverInfo2.supported) {
                            // A blank version is shown as "unknown"; an unsupported WebView gets a
                            // separate fixed line.
                            String version = StringUtils.isBlank(serverInfo2.version) ? "unknown" : serverInfo2.version;
                            engineLine = new StringBuilder(ScrambleUtils.decode(new byte[]{}))
                                    .append(serverInfo2.name).append(" (").append(version).append(")").toString();
                        } else {
                            engineLine = ScrambleUtils.decode(new byte[]{});
                        }
                        statusPanel.diagProvider.setText(engineLine);

                        // The label stays "Disconnected" when the service is not running, and also
                        // when the reported state matches none of the branches below.
                        String statusLabel = "Disconnected";
                        if (TunnelVpnService.running) {
                            String state = stats.state;
                            boolean isBridgeReady = stats.bridgeReady;
                            // Map the reported tunnel state to its display label
                            int hashCode = state.hashCode();
                            // The hash checks only narrow the candidates. Each match is confirmed
                            // with equals, so a different string with the same hash keeps the
                            // default label.
                            if (hashCode != -775651656) {
                                if (hashCode != -48584405) {
                                    if (hashCode != 3739) {
                                        if (hashCode == 1085547216 && state.equals("refused")) {
                                            statusLabel = "Refused";
                                        }
                                    } else if (state.equals("")) {
                                        statusLabel = "Connected";
                                    }
                                } else if (state.equals("reconnecting")) {
                                    statusLabel = "Reconnecting";
                                }
                            } else if (state.equals("connecting")) {
                                statusLabel = "Connecting";
                            }
                            // The bridge suffix is added only in default mode and when the state
                            // is not "stopped", giving for example "Connecting (bridge
                            // initializing)".
                            if (activeIsDefault && !state.equals("stopped")) {
                                String bridgeState = isBridgeReady ? "bridge ready" : "bridge initializing";
                                statusLabel = new StringBuilder(statusLabel).append(" (").append(bridgeState).append(")").toString();
                            }
                        }
                        statusPanel.diagStatus.setText("Status: ".concat(statusLabel));

                        long j6 = stats.handshakeMs;
                        String str;
                        // A dash is shown only when both the last and average handshake values are
                        // 0 or less; otherwise both numbers are printed.
                        if (j6 <= 0 && stats.avgHandshakeMs <= 0) {
                            str = "Handshake: \u2014";
                        } else {
                            str = "Handshake: " + j6 + " ms (avg " + stats.avgHandshakeMs + "";
                        }
                        statusPanel.diagHandshake.setText(str);

                        // Each suffix appears only when it applies. With 2 reconnects, no renderer
                        // suffix and backpressure 5, the text reads "Reconnects: 2 • backpressure:
                        // 5".
                        String restartsSuffix = (activeIsDefault && restarts > 0)
                                ? HashUtils.appendInt(" \u2022 renderer restarts: ", restarts) : "";
                        long j8 = stats.backpressure;
                        String backpressureSuffix = j8 > 0 ? " \u2022 backpressure: " + j8 : "";
                        statusPanel.diagReconnects.setText("Reconnects: " + stats.reconnects + restartsSuffix + backpressureSuffix);
                        // On the first running sample, or after a counter drop, the rate strings
                        // are empty and only the byte totals are informative.
                        statusPanel.diagThroughput.setText("Throughput: \u2191 " + upRate + " (" + SettingsHelper.formatBytes(stats.bytesUp)
                                + "" + downRate + " (" + SettingsHelper.formatBytes(stats.bytesDown) + ")");

                        TunnelStats shownStats;
                        // When this poll has no logs but older ones are kept, those logs are shown
                        // instead. The last kept entry's summary stands in for the last response.
                        if (stats.responses.isEmpty() && !statusPanel.entries.isEmpty()) {
                            List logs = statusPanel.entries;
                            String lastSummary = ((ResponseLogEntry) CollectionUtils.last(logs)).summary;
                            shownStats = new TunnelStats(stats.activeMode, stats.state, stats.handshakeMs, stats.avgHandshakeMs,
                                    stats.reconnects, stats.bytesUp, stats.bytesDown, stats.backpressure, stats.auxCounter,
                                    stats.bridgeReady, stats.detail, lastSummary, logs);
                        } else {
                            shownStats = stats;
                        }

                        TextView responseView = statusPanel.diagHttp;
                        List filters = HostNameRegistry.hostNames;
                        String lastResponse = shownStats.lastResponse;
                        List shownLogs = shownStats.responses;
                        // The newest entry's summary takes precedence over lastResponse, which is
                        // used only when that summary is blank.
                        ResponseLogEntry latest = (ResponseLogEntry) (shownLogs.isEmpty() ? null : shownLogs.get(shownLogs.size() - 1));
                        if (latest != null) {
                            String summary = latest.summary;
                            if (StringUtils.isBlank(summary)) {
                                summary = lastResponse;
                            }
                            if (summary != null) {
                                lastResponse = summary;
                            }
                        }
                        String responseLine;
                        if (StringUtils.isBlank(lastResponse)) {
                            responseLine = "HTTP response: \u2014";
                        } else {
                            String durationSuffix;
                            // A duration suffix is added only when the newest entry carries a
                            // positive duration.
                            if (latest != null && latest.durationMs > 0L) {
                                durationSuffix = " (" + latest.durationMs + "";
                            } else {
                                durationSuffix = "";
                            }
                            // The two pattern replacements run in order on the response text, and
                            // the second works on the output of the first. The result then goes
                            // through replaceServerNames with the registered host names.
                            LookupService firstPattern = (LookupService) ResponsePatterns.firstPattern.getValue();
                            String firstReplacement = (String) ResponsePatterns.firstReplacement.getValue();
                            String cleaned = firstPattern.pattern.matcher(lastResponse).replaceAll(firstReplacement);
                            LookupService secondPattern = (LookupService) ResponsePatterns.secondPattern.getValue();
                            String secondReplacement = (String) ResponsePatterns.secondReplacement.getValue();
                            responseLine = HashUtils.concat("HTTP response: ",
                                    VpnStatusMessages.replaceServerNames(secondPattern.pattern.matcher(cleaned).replaceAll(secondReplacement), filters),
                                    durationSuffix);
                        }
                        responseView.setText(responseLine);

                        String strA2 = stats.detail;
                        // When the reported detail is blank, default mode falls back to the
                        // renderer's user agent string. If the text is still blank, "None" is
                        // displayed.
                        if (StringUtils.isBlank(strA2)) {
                            strA2 = activeIsDefault ? rendererDetails : "";
                        }
                        TextView textViewK = statusPanel.diagError;
                        String stringC = ScrambleUtils.decode(new byte[]{});
                        String shownDetail = StringUtils.isBlank(strA2) ? "None" : strA2;
                        textViewK.setText(new StringBuilder(stringC).append(shownDetail).toString());
                        int size = statusPanel.entries.size();
                        // The button shows the count of kept log entries, for example "View HTTP
                        // response logs (3)", and drops the count when there are none.
                        statusPanel.diagHttpLogsButton.setText(size > 0 ? "View HTTP response logs (" + size + ")" : "View HTTP response logs");

                        ((TransportEngineSection) this.target).handler.postDelayed(this, 1000L);
                    }
                }
                return;
            }
        }
    }
}
