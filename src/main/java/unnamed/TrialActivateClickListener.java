/*
 * Handles the Activate button of a trial key dialog. It checks the typed key, picks a region
 * according to the app's current mode, records a trial request and updates the shared trial
 * status. That state lives in static fields of AppHandlers and ResourceLoader, and getDeviceState
 * is called before it is read. The dialog closes only when the trial ends up active; otherwise an
 * error is shown on the key field.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

import shop.ayanakojivps.tunnel.MainActivity;

public final class TrialActivateClickListener implements View.OnClickListener {

    public final TextInputEditText keyInput;
    public final TextInputLayout keyLayout;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public TrialActivateClickListener(TextInputEditText textInputEditText, TextInputLayout textInputLayout, MainActivity mainActivity, AlertDialog dialogHandle) {
        this.keyInput = textInputEditText;
        this.keyLayout = textInputLayout;
        this.activity = mainActivity;
        this.dialog = dialogHandle;
    }

    @Override
    public final void onClick(View view) {
        LinkedHashSet linkedHashSet = MainActivity.staleKeys;
        // validateKey returns null for an unacceptable key, which leaves the dialog open with a
        // format error.
        String a = SettingsHelper.validateKey(String.valueOf(this.keyInput.getText()));
        TextInputLayout textInputLayout = this.keyLayout;
        if (a == null) {
            textInputLayout.setError("Use 8 to 64 letters, numbers or hyphens.");
            return;
        }
        MainActivity mainActivity = this.activity;
        // Called before the mode and status in AppHandlers are read.
        mainActivity.getDeviceState();
        // Any mode other than 0 or 2 builds no request and so ends in the error branch.
        int mode = HashUtils.ordinalOf(AppHandlers.status.mode);
        TrialRequest request = null;
        // Mode 2 requires a status that is not checking and is available and loaded, no block, a
        // connected session and a selected region; it then uses that selected region.
        if (mode == 2) {
            SessionInfo session = AppHandlers.session;
            Candidate selected = AppHandlers.selectedRegion;
            ArrayList codes = ResourceLoader.names;
            TrialStatus status = AppHandlers.status;
            if (!status.checking && status.available && status.loaded && !AppHandlers.blocked
                    && session != null && session.connected && selected != null) {
                // Known regions come from the names list: each name matching the code pattern
                // becomes a Candidate made from group 1 and group 2 lowercased, and names that do
                // not match are skipped.
                ArrayList list = new ArrayList<>();
                int size = codes.size();
                for (int i = 0; i < size; i++) {
                    String code = (String) codes.get(i);
                    Lookup match = ((LookupService) CodePatterns.codeRegex.get()).find(code);
                    Candidate region;
                    if (match != null) {
                        GroupValues groups = match.groupValues();
                        region = new Candidate((String) groups.get(1), ((String) groups.get(2)).toLowerCase(Locale.ROOT));
                    } else {
                        region = null;
                    }
                    if (region != null) {
                        list.add(region);
                    }
                }
                // With no known regions, no request is made.
                if (!list.isEmpty()) {
                    // The selected region must be one of the known regions
                    boolean found = false;
                    int listSize = list.size();
                    for (int i = 0; i < listSize; i++) {
                        if (((Candidate) list.get(i)).getCode().equals(selected.getCode())) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        // The key was already validated above; it goes through validateKey again,
                        // and the request is built from that result.
                        String key = SettingsHelper.validateKey(a);
                        if (key != null) {
                            request = new TrialRequest(key, selected, (byte) 1);
                        }
                    }
                }
            }
        } else if (mode == 0) {
            // Mode 0 needs the same status checks but no session, and it picks the region itself
            // instead of using the selection.
            Iterable regions = AppHandlers.regions;
            ArrayList codes = ResourceLoader.names;
            TrialStatus status = AppHandlers.status;
            if (!status.checking && status.available && status.loaded && !AppHandlers.blocked) {
                ArrayList list = new ArrayList<>();
                int size = codes.size();
                for (int i = 0; i < size; i++) {
                    String code = (String) codes.get(i);
                    Lookup match = ((LookupService) CodePatterns.codeRegex.get()).find(code);
                    Candidate region;
                    if (match != null) {
                        GroupValues groups = match.groupValues();
                        region = new Candidate((String) groups.get(1), ((String) groups.get(2)).toLowerCase(Locale.ROOT));
                    } else {
                        region = null;
                    }
                    if (region != null) {
                        list.add(region);
                    }
                }
                if (!list.isEmpty()) {
                    // First configured region that is also a known region
                    Candidate chosen = null;
                    // Configured regions are tried in order. With configured codes A then B and
                    // known codes B and C, B is chosen; with configured code D alone, C would not
                    // match either, so the first known region, B, is used.
                    Iterator iterator = regions.iterator();
                    outer:
                    while (iterator.hasNext()) {
                        Candidate candidate = (Candidate) iterator.next();
                        int listSize = list.size();
                        for (int i = 0; i < listSize; i++) {
                            if (((Candidate) list.get(i)).getCode().equals(candidate.getCode())) {
                                chosen = candidate;
                                break outer;
                            }
                        }
                    }
                    if (chosen == null) {
                        chosen = (Candidate) CollectionUtils.first(list);
                    }
                    String key = SettingsHelper.validateKey(a);
                    if (key != null) {
                        request = new TrialRequest(key, chosen, (byte) 1);
                    }
                }
            }
        }
        boolean z = false;
        if (request != null) {
            // The request stays in pendingTrial only around the status update and is cleared again
            // before the controller refresh.
            AppHandlers.pendingTrial = request;
            AppHandlers.lastError = "";
            TrialStatus status = AppHandlers.status;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // If a check is already running the status is stored unchanged; otherwise a copy built
            // by TrialStatus.copy with the current elapsedRealtime is stored.
            StatusStore.update(!status.checking
                    ? TrialStatus.copy(status, false, 0, false, null, false, null, false, null, 0, Long.valueOf(elapsedRealtime), null,
                    true, false, 13823) : status);
            AppHandlers.pendingTrial = null;
            ViewUpdater controller = AppHandlers.controller;
            if (controller != null) {
                controller.refresh();
            }
            // Success is judged by trialActive after the update, not by the request having been
            // built.
            z = AppHandlers.trialActive;
        }
        if (!z) {
            mainActivity.getDeviceState();
            String str;
            // The message depends on whether a check is running, telling the user either to retry
            // shortly or to close the dialog and check again.
            if (AppHandlers.status.checking) {
                str = "Checking trial availability. Try Activate again in a moment.";
            } else {
                str = "The trial is not available right now. Close this and check again.";
            }
            textInputLayout.setError(str);
            return;
        }
        // Reached only when trialActive is set.
        this.dialog.dismiss();
    }
}
