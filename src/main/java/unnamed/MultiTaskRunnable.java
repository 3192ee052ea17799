package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import nxb.Nxb;

import org.json.JSONArray;
import org.json.JSONObject;

import shop.ayanakojivps.tunnel.TunnelVpnService;

public final class MultiTaskRunnable implements Runnable {

    public final byte taskType;
    public final Object target;

    public MultiTaskRunnable(Object context, byte taskType) {
        this.taskType = taskType;
        this.target = context;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                ListAutoScroller dropdownMenuPopup = (ListAutoScroller) this.target;
                PopupListView currentAppCompatSpinner = dropdownMenuPopup.target;
                ScrollRamp li = dropdownMenuPopup.scroller;
                if (dropdownMenuPopup.animating) {
                    if (dropdownMenuPopup.needsReset) {
                        dropdownMenuPopup.needsReset = false;
                        long jCurrentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        li.startTime = jCurrentAnimationTimeMillis;
                        li.stopTime = -1L;
                        li.lastTime = jCurrentAnimationTimeMillis;
                        li.stopValue = 0.5f;
                    }
                    if (!(li.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > li.stopTime + li.rampDownDuration) && dropdownMenuPopup.shouldAnimate()) {
                        if (dropdownMenuPopup.needsCancel) {
                            dropdownMenuPopup.needsCancel = false;
                            long jUptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent motionEventObtain = MotionEvent.obtain(jUptimeMillis, jUptimeMillis, 3, 0.0f, 0.0f, 0);
                            currentAppCompatSpinner.onTouchEvent(motionEventObtain);
                            motionEventObtain.recycle();
                        }
                        if (li.lastTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long jCurrentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float rampValue = li.getValueAt(jCurrentAnimationTimeMillis2);
                        long j = jCurrentAnimationTimeMillis2 - li.lastTime;
                        li.lastTime = jCurrentAnimationTimeMillis2;
                        float f = j;
                        float f2 = f * ((4.0f * rampValue) + ((-4.0f) * rampValue * rampValue)) * li.velocity;
                        dropdownMenuPopup.listView.scrollListBy((int) f2);
                        WeakHashMap weakHashMap = ViewTags.animatorMap;
                        currentAppCompatSpinner.postOnAnimation(this);
                        return;
                    }
                    dropdownMenuPopup.animating = false;
                    return;
                }
                return;
            case 1:
                SettleTracker tracker = (SettleTracker) this.target;
                tracker.settlePosted = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) tracker.behavior;
                DragHelper dragHelper = bottomSheetBehavior.M;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.continueSettlingTo(tracker.targetState);
                    return;
                } else {
                    if (bottomSheetBehavior.L == 2) {
                        bottomSheetBehavior.K(tracker.targetState);
                        return;
                    }
                    return;
                }
            case 2:
                PopupListView listView = (PopupListView) this.target;
                listView.hoverRunnable = null;
                listView.drawableStateChanged();
                return;
            case 3:
                ((Refreshable) this.target).refresh(true);
                return;
            case 4:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                if (searchAutoComplete.k) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.k = false;
                    return;
                }
                return;
            case 5:
                View view = ((TextInputLayout) this.target).h.l;
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 6:
                ActionMenuView actionMenuView = ((Toolbar) this.target).f;
                if (actionMenuView != null) {
                    OverflowMenuPresenter presenter = actionMenuView.y;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                    return;
                }
                return;
            case 7: {
                StatusPanel statusPanel = (StatusPanel) this.target;
                if (statusPanel.active && statusPanel.panelView.getVisibility() == View.VISIBLE) {
                    if (statusPanel.anchorView.isShown()) {
                        SettingsHelper.ensureLoaded(statusPanel.context);
                        String fb = SettingsHelper.currentEngineTag();
                        boolean isDefaultMode = AppUtils.equalsNullSafe(fb, SettingsHelper.trimmableEngineTag());

                        statusPanel.modeTitleText.setText(isDefaultMode ? ScrambleUtils.decode(new byte[]{})
                                : ScrambleUtils.decode(new byte[]{}));
                        statusPanel.modeHintText.setText(isDefaultMode ? ScrambleUtils.decode(new byte[]{})
                                : ScrambleUtils.decode(new byte[]{}));
                        String langStr;
                        if (isDefaultMode) {
                            ActiveServerInfo serverInfo = statusPanel.engineInfo;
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
                        statusPanel.warningText.setText(langStr);
                        statusPanel.warningText.setVisibility((langStr.length() > 0) ? View.VISIBLE : View.GONE);

                        String statsJson;
                        if (TunnelVpnService.running) {
                            try {
                                statsJson = (String) Nxb.query(8L, 0L, "", "", "");
                            } catch (Throwable ignored) {
                                statsJson = "";
                            }
                        } else {
                            statsJson = "";
                        }

                        TunnelStats stats;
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
                                    List<ResponseLogEntry> entries = new ArrayList<>(length > 40 ? 40 : length);
                                    responses = entries;
                                    int count = responsesArray.length();
                                    for (int i = 0; i < count; i++) {
                                        Object item = responsesArray.opt(i);
                                        JSONObject entryObject = item instanceof JSONObject ? (JSONObject) item : null;
                                        if (entryObject != null) {
                                            String summary = SettingsHelper.truncate(AppUtils.optStringOr(entryObject, "", ""), 128);
                                            if (summary.length() != 0) {
                                                String label = SettingsHelper.truncate(AppUtils.optStringOr(entryObject, "", ""), 16);
                                                String source = SettingsHelper.truncate(AppUtils.optStringOr(entryObject, "src", ""), 24)
                                                        .toLowerCase(Locale.US);
                                                int code = NumberUtils.clamp(AppUtils.optIntOr(entryObject, "code", 0), 0, 999);
                                                Object requestValue = entryObject.opt("req");
                                                List requestLines = SettingsHelper.parseTitles(requestValue instanceof JSONArray ? (JSONArray) requestValue : null);
                                                Object otherValue = entryObject.opt("");
                                                List otherLines = SettingsHelper.parseTitles(otherValue instanceof JSONArray ? (JSONArray) otherValue : null);
                                                long duration = AppUtils.optLong(entryObject, "");
                                                if (duration < 0) {
                                                    duration = 0;
                                                }
                                                String extra = SettingsHelper.truncate(AppUtils.optStringOr(entryObject, "", ""), 120);
                                                entries.add(new ResponseLogEntry(label, source, summary, code,
                                                        requestLines, otherLines, duration, extra));
                                            }
                                        }
                                    }
                                } else {
                                    responses = EmptyListHolder.INSTANCE;
                                }

                                String strNormalizeValue = SettingsHelper.normalizeValue(
                                        AppUtils.optStringOr(jsonObject, "", SettingsHelper.currentEngineTag()));
                                String lowerCase = StringHelper.optNonEmptyString(jsonObject, "", "stopped").toLowerCase(Locale.US);
                                long jF3 = AppUtils.optLong(jsonObject, "");
                                if (jF3 < 0) {
                                    jF3 = 0;
                                }
                                long jF4 = AppUtils.optLong(jsonObject, "");
                                if (jF4 < 0) {
                                    jF4 = 0;
                                }
                                long jF5 = AppUtils.optLong(jsonObject, "");
                                if (jF5 < 0) {
                                    jF5 = 0;
                                }
                                long jF6 = AppUtils.optLong(jsonObject, "");
                                if (jF6 < 0) {
                                    jF6 = 0;
                                }
                                long jF7 = AppUtils.optLong(jsonObject, "");
                                if (jF7 < 0) {
                                    jF7 = 0;
                                }
                                long jF8 = AppUtils.optLong(jsonObject, "");
                                if (jF8 < 0) {
                                    jF8 = 0;
                                }
                                long jF9 = AppUtils.optLong(jsonObject, "");
                                if (jF9 < 0) {
                                    jF9 = 0;
                                }
                                boolean bridgeReady = AppUtils.optBooleanOr(jsonObject, "", false);
                                String strJ = SettingsHelper.truncate(AppUtils.optStringOr(jsonObject, "", ""), 80);
                                String strJ2 = SettingsHelper.truncate(AppUtils.optStringOr(jsonObject, "", ""), 128);

                                stats = new TunnelStats(
                                        strNormalizeValue, lowerCase, jF3, jF4, jF5,
                                        jF6, jF7, jF8, jF9, bridgeReady,
                                        strJ,
                                        strJ2,
                                        responses
                                );
                            }
                        }

                        if (!stats.responses.isEmpty()) {
                            statusPanel.responseLogs = stats.responses;
                        }

                        if (RendererInfo.version.length() == 0) {
                            RendererInfo.refresh();
                        }
                        int restarts = RendererInfo.restarts.get();
                        String rendererDetails = RendererInfo.details;
                        long jElapsedRealtime = SystemClock.elapsedRealtime();
                        String upRate = "";
                        String downRate = "";
                        if (TunnelVpnService.running) {
                            long j4 = statusPanel.lastSampleTime;
                            if (j4 > 0 && stats.bytesUp >= statusPanel.lastBytesUp && stats.bytesDown >= statusPanel.lastBytesDown) {
                                long j5 = jElapsedRealtime - j4;
                                if (j5 < 1) {
                                    j5 = 1;
                                }
                                upRate = SettingsHelper.formatRate(stats.bytesUp - statusPanel.lastBytesUp, j5);
                                downRate = SettingsHelper.formatRate(stats.bytesDown - statusPanel.lastBytesDown, j5);
                            }
                        }
                        statusPanel.lastSampleTime = jElapsedRealtime;
                        statusPanel.lastBytesUp = stats.bytesUp;
                        statusPanel.lastBytesDown = stats.bytesDown;

                        String strA = TunnelVpnService.running ? stats.activeMode : fb;
                        boolean activeIsDefault = AppUtils.equalsNullSafe(strA, SettingsHelper.trimmableEngineTag());
                        statusPanel.modeText.setText(new StringBuilder(ScrambleUtils.decode(new byte[]{}))
                                .append(SettingsHelper.encodeKey(fb))
                                .append((TunnelVpnService.running && !AppUtils.equalsNullSafe(strA, fb))
                                        ? StringHelper.concat(" (active: ", SettingsHelper.encodeKey(strA), ")")
                                        : "")
                                .toString());

                        ActiveServerInfo serverInfo2 = statusPanel.engineInfo;
                        String engineLine;
                        if (serverInfo2.supported) {
                            String version = StringUtils.isBlank(serverInfo2.version) ? "unknown" : serverInfo2.version;
                            engineLine = new StringBuilder(ScrambleUtils.decode(new byte[]{}))
                                    .append(serverInfo2.name).append(" (").append(version).append(")").toString();
                        } else {
                            engineLine = ScrambleUtils.decode(new byte[]{});
                        }
                        statusPanel.engineText.setText(engineLine);

                        String statusLabel = "Disconnected";
                        if (TunnelVpnService.running) {
                            String state = stats.state;
                            boolean isBridgeReady = stats.bridgeReady;
                            // Map the reported tunnel state to its display label
                            int hashCode = state.hashCode();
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
                            if (activeIsDefault && !state.equals("stopped")) {
                                String bridgeState = isBridgeReady ? "bridge ready" : "bridge initializing";
                                statusLabel = new StringBuilder(statusLabel).append(" (").append(bridgeState).append(")").toString();
                            }
                        }
                        statusPanel.statusText.setText("Status: ".concat(statusLabel));

                        long j6 = stats.handshakeMs;
                        String str;
                        if (j6 <= 0 && stats.avgHandshakeMs <= 0) {
                            str = "Handshake: \u2014";
                        } else {
                            str = "Handshake: " + j6 + " ms (avg " + stats.avgHandshakeMs + "";
                        }
                        statusPanel.handshakeText.setText(str);

                        String restartsSuffix = (activeIsDefault && restarts > 0)
                                ? StringHelper.concatInt(" \u2022 renderer restarts: ", restarts) : "";
                        long j8 = stats.backpressure;
                        String backpressureSuffix = j8 > 0 ? " \u2022 backpressure: " + j8 : "";
                        statusPanel.reconnectsText.setText("Reconnects: " + stats.reconnects + restartsSuffix + backpressureSuffix);
                        statusPanel.throughputText.setText("Throughput: \u2191 " + upRate + " (" + SettingsHelper.formatBytes(stats.bytesUp)
                                + "" + downRate + " (" + SettingsHelper.formatBytes(stats.bytesDown) + ")");

                        TunnelStats shownStats;
                        if (stats.responses.isEmpty() && !statusPanel.responseLogs.isEmpty()) {
                            List logs = statusPanel.responseLogs;
                            String lastSummary = ((ResponseLogEntry) CollectionUtils.last(logs)).summary;
                            shownStats = new TunnelStats(stats.activeMode, stats.state, stats.handshakeMs, stats.avgHandshakeMs,
                                    stats.reconnects, stats.bytesUp, stats.bytesDown, stats.backpressure, stats.auxCounter,
                                    stats.bridgeReady, stats.detail, lastSummary, logs);
                        } else {
                            shownStats = stats;
                        }

                        TextView responseView = statusPanel.httpResponseText;
                        List filters = HttpLogFilters.patterns;
                        String lastResponse = shownStats.lastResponse;
                        List shownLogs = shownStats.responses;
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
                            if (latest != null && latest.durationMs > 0L) {
                                durationSuffix = " (" + latest.durationMs + "";
                            } else {
                                durationSuffix = "";
                            }
                            RegexHolder firstPattern = (RegexHolder) ResponsePatterns.firstPattern.getValue();
                            String firstReplacement = (String) ResponsePatterns.firstReplacement.getValue();
                            String cleaned = firstPattern.pattern.matcher(lastResponse).replaceAll(firstReplacement);
                            RegexHolder secondPattern = (RegexHolder) ResponsePatterns.secondPattern.getValue();
                            String secondReplacement = (String) ResponsePatterns.secondReplacement.getValue();
                            responseLine = StringHelper.concat("HTTP response: ",
                                    TextCleaner.clean(secondPattern.pattern.matcher(cleaned).replaceAll(secondReplacement), filters),
                                    durationSuffix);
                        }
                        responseView.setText(responseLine);

                        String strA2 = stats.detail;
                        if (StringUtils.isBlank(strA2)) {
                            strA2 = activeIsDefault ? rendererDetails : "";
                        }
                        TextView textViewK = statusPanel.errorText;
                        String stringC = ScrambleUtils.decode(new byte[]{});
                        String shownDetail = StringUtils.isBlank(strA2) ? "None" : strA2;
                        textViewK.setText(new StringBuilder(stringC).append(shownDetail).toString());
                        int size = statusPanel.responseLogs.size();
                        statusPanel.logsButton.setText(size > 0 ? "View HTTP response logs (" + size + ")" : "View HTTP response logs");

                        ((StatusPanel) this.target).handler.postDelayed(this, 1000L);
                    }
                }
                return;
            }
            default:
                ((DragHelper) this.target).setDragState(0);
                return;
        }
    }
}
