/*
 * Handles clicks for many controls of the main screen with one listener class. The variant given
 * at construction picks one branch of the switch in onClick, and each branch calls into the
 * MainActivity this listener holds. The branches open sheets and dialogs, edit the activity's
 * server list and selected index, and write preferences. Others open system settings screens or
 * send STOP and RETRY intents to TunnelVpnService. Several branches read and replace shared
 * activity state (sheetDialog, supportDialog, servers, selectedIndex), so an old sheet or dialog
 * is dismissed before a new one takes its place.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import shop.ayanakojivps.tunnel.AppListActivity;
import shop.ayanakojivps.tunnel.MainActivity;
import shop.ayanakojivps.tunnel.R;
import shop.ayanakojivps.tunnel.TunnelVpnService;

public final class ActionClickListener implements View.OnClickListener {
   // Selects which button of the main screen this listener serves.
   public final byte variant;
   /**
    * Activity that every branch reads and calls into; it is also the Context for toasts, intents
    * and dialogs.
    */
   public final MainActivity activity;

   public ActionClickListener(MainActivity activity, byte variant) {
      this.variant = variant;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Each case returns at its end, so exactly one branch runs per click. Any variant value
      // without its own case, negative bytes included, goes to default.
      switch (this.variant) {
         case 0: {
            MainActivity mainActivity = this.activity;
            // Only one server sheet is kept: an open one is dismissed before the new one is built,
            // and the new one is stored back in sheetDialog just before it is shown.
            AppCompatDialog previousSheet = mainActivity.sheetDialog;
            if (previousSheet != null) {
               previousSheet.dismiss();
            }
            TypedValue typedValue = new TypedValue();
            int themeId;
            // Uses the theme's bottomSheetDialogTheme attribute when it resolves to a value,
            // otherwise the stock light bottom sheet style.
            if (mainActivity.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, typedValue, true)) {
               themeId = typedValue.resourceId;
            } else {
               themeId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
            BottomSheetDialog serverSheet = new BottomSheetDialog(mainActivity, themeId);
            serverSheet.setContentView(R.layout.sheet_servers);
            // Skipping the collapsed state and starting expanded makes the sheet open at full
            // height and close without stopping halfway.
            serverSheet.getBehavior().setSkipCollapsed(true);
            serverSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            // findViewById returns null when the layout lacks the view, so every lookup in this
            // sheet is null-checked before use.
            LinearLayout linearLayout = (LinearLayout) serverSheet.findViewById(R.id.sheetList);
            if (linearLayout != null) {
               mainActivity.populateServers(linearLayout, serverSheet);
            }
            Button button = (Button) serverSheet.findViewById(R.id.manageServers);
            if (button != null) {
               button.setOnClickListener(new SheetClickListener(serverSheet, mainActivity, (byte) 0));
            }
            View manageServers = serverSheet.findViewById(R.id.manageServers);
            if (manageServers != null) {
               manageServers.setVisibility(View.GONE);
            }
            mainActivity.sheetDialog = serverSheet;
            serverSheet.show();
            return;
         }
         case 1: {
            MainActivity mainActivity = this.activity;
            mainActivity.showDeviceIdDialog();
            return;
         }
         case 2: {
            MainActivity mainActivity = this.activity;
            mainActivity.showTrialDialog();
            return;
         }
         case 3: {
            MainActivity mainActivity = this.activity;
            // Reads the device state, then asks AppHandlers to refresh; cases 5 and 24 run the
            // same two calls.
            mainActivity.getDeviceState();
            AppHandlers.refresh();
            return;
         }
         case 4: {
            MainActivity mainActivity = this.activity;
            // The id of the current config record is saved under the keyL preference only when a
            // record exists; the banner is hidden either way.
            SecretRecord secretRecord = mainActivity.getSettingsStore().config;
            if (secretRecord != null) {
               SharedPreferences prefs = SettingsHelper.getPrefs(mainActivity);
               prefs.edit().putLong((String) AppSettings.keyL.getValue(), secretRecord.id).apply();
            }
            mainActivity.messageBanner.setVisibility(View.GONE);
            return;
         }
         case 5: {
            MainActivity mainActivity = this.activity;
            mainActivity.getDeviceState();
            AppHandlers.refresh();
            return;
         }
         case 6: {
            MainActivity mainActivity = this.activity;
            // The form is written back into the selected slot first, so moving the selection to
            // the new server keeps the unsaved edits.
            mainActivity.servers.set(mainActivity.selectedIndex, mainActivity.readProfileFromFields());
            mainActivity.showServerError();
            ArrayList servers = mainActivity.servers;
            // The default name counts the server about to be added, for example "Server 4" when
            // three servers exist.
            String name = HashUtils.appendInt("Server ", servers.size() + 1);
            ArrayList existing = mainActivity.servers;
            boolean nameFree = true;
            if (existing == null || !existing.isEmpty()) {
               Iterator it = existing.iterator();
               while (it.hasNext()) {
                  if (AppUtils.equalsNullSafe(((ProxyServer) it.next()).name, name)) {
                     nameFree = false;
                     break;
                  }
               }
            }
            if (!nameFree) {
               // Take the first "name (n)" that no server uses yet, starting at 2.
               int suffix = 2;
               search:
               while (true) {
                  ArrayList current = mainActivity.servers;
                  if (current == null || !current.isEmpty()) {
                     Iterator it2 = current.iterator();
                     while (it2.hasNext()) {
                        // On a clash the suffix is bumped and the scan restarts from the first
                        // server. With "Server 3" and "Server 3 (2)" taken, (2) fails, (3) is
                        // free, and the name becomes "Server 3 (3)".
                        if (AppUtils.equalsNullSafe(((ProxyServer) it2.next()).name, name + " (" + suffix + ")")) {
                           suffix++;
                           continue search;
                        }
                     }
                  }
                  name = name + " (" + suffix + ")";
                  break;
               }
            }
            String option = (String) ProxyServer.defaultMethod.getValue();
            // A new server starts with port 443, the default method and empty text fields.
            servers.add(new ProxyServer(name, "", "443", "", "", false, "", option, null, false, null, 3840));
            // Selection moves to the appended server, whose blank values fill the form before the
            // list is saved and redrawn.
            mainActivity.selectedIndex = mainActivity.servers.size() - 1;
            mainActivity.fillFields(mainActivity.servers.get(mainActivity.selectedIndex));
            mainActivity.saveProfiles();
            mainActivity.refreshServerList();
            mainActivity.setEditingNewServer(true);
            return;
         }
         case 7: {
            MainActivity mainActivity = this.activity;
            mainActivity.saveAndRefresh();
            mainActivity.showServerError();
            // Leaves the new-server editing mode that case 6 turns on.
            mainActivity.setEditingNewServer(false);
            return;
         }
         case 8: {
            MainActivity mainActivity = this.activity;
            // Clears both autoConnect and keepAlive on the tunnel state before the tab selection
            // is synced.
            mainActivity.getTunnelState().autoConnect = false;
            mainActivity.getTunnelState().keepAlive = false;
            mainActivity.syncTabSelection();
            return;
         }
         case 9: {
            MainActivity mainActivity = this.activity;
            // validateFields(1) gates the save: when validation fails, nothing is saved and no
            // toast is shown. Case 11 saves under the same check without a toast.
            if (mainActivity.validateFields(1)) {
               mainActivity.saveAndRefresh();
               Toast.makeText(mainActivity, "Saved", Toast.LENGTH_SHORT).show();
            }
            return;
         }
         case 10: {
            MainActivity mainActivity = this.activity;
            // Only a non-empty code is copied; the clip goes through copySensitive with a labelled
            // plain-text ClipData.
            String supportCode = ServerPrefs.resolveSavedName(SettingsHelper.getPrefs(mainActivity), mainActivity.deviceId);
            if (supportCode.length() != 0) {
               mainActivity.copySensitive(ClipData.newPlainText(mainActivity.getString(R.string.support_code_clip_label), supportCode));
               Toast.makeText(mainActivity, R.string.support_code_copied, Toast.LENGTH_SHORT).show();
            }
            return;
         }
         case 11: {
            MainActivity mainActivity = this.activity;
            if (mainActivity.validateFields(1)) {
               mainActivity.saveAndRefresh();
            }
            return;
         }
         case 12: {
            MainActivity mainActivity = this.activity;
            // The form is committed to the list and to storage before AppListActivity is started.
            mainActivity.servers.set(mainActivity.selectedIndex, mainActivity.readProfileFromFields());
            mainActivity.saveProfiles();
            mainActivity.refreshServerList();
            mainActivity.startActivity(new Intent(mainActivity, AppListActivity.class));
            return;
         }
         case 13: {
            MainActivity mainActivity = this.activity;
            mainActivity.openUrlSafely((String) AppSettings.openLinkUrl.getValue());
            return;
         }
         case 14: {
            Context context = this.activity;
            Object result;
            // The result is Unit on success or a FailureResult holding the throwable. Any failure,
            // such as no activity handling the VPN settings action, shows a long toast.
            try {
               context.startActivity(new Intent("android.settings.VPN_SETTINGS"));
               result = kotlin.Unit.INSTANCE;
            } catch (Throwable th) {
               result = new FailureResult(th);
            }
            if (Results.errorOf(result) != null) {
               Toast.makeText(context, "This phone did not open its VPN settings. Look for VPN in the system settings.", Toast.LENGTH_LONG).show();
            }
            return;
         }
         case 15: {
            VpnState disconnected = VpnState.DISCONNECTED;
            VpnState paused = VpnState.PAUSED;
            VpnState connected = VpnState.CONNECTED;
            MainActivity mainActivity = this.activity;
            // The state is CONNECTED while the service flag is set. Otherwise it is PAUSED only
            // when the activity is paused and AppHandlers.state is 1, 2 or 3, and DISCONNECTED in
            // every other case.
            boolean running = TunnelVpnService.running;
            boolean isPaused = mainActivity.paused;
            mainActivity.getDeviceState();
            int status = AppHandlers.state;
            boolean busy = status == 1 || status == 2 || status == 3;
            VpnState state = running ? connected : isPaused && busy ? paused : disconnected;
            // CONNECTED sends the STOP action to the service, DISCONNECTED starts a connection,
            // and PAUSED does nothing.
            if (state.equals(connected)) {
               mainActivity.startService(new Intent(mainActivity, TunnelVpnService.class).setAction("shop.ayanakojivps.tunnel.STOP"));
            } else if (state.equals(disconnected)) {
               mainActivity.onConnectClicked();
            } else if (!state.equals(paused)) {
               ErrorReporter.unreachable();
            }
            return;
         }
         case 16: {
            MainActivity mainActivity = this.activity;
            mainActivity.onConnectClicked();
            return;
         }
         case 17: {
            Context context = this.activity;
            // Sends the RETRY action to TunnelVpnService directly instead of going through
            // onConnectClicked.
            context.startService(new Intent(context, TunnelVpnService.class).setAction("shop.ayanakojivps.tunnel.RETRY"));
            return;
         }
         case 18: {
            MainActivity mainActivity = this.activity;
            ConnectionInfo connectionInfo = mainActivity.getSettingsStore().payload;
            String supportUrl = mainActivity.supportUrl;
            mainActivity.openUrlSafely(InfoFormatter.format(connectionInfo, supportUrl));
            return;
         }
         case 19: {
            MainActivity mainActivity = this.activity;
            // The host and port links are a stored prefix followed by the payload field; the path
            // and query of cases 21 and 22 are opened as they stand.
            String host = mainActivity.getSettingsStore().payload.host;
            mainActivity.openUrlSafely((String) InfoFormatter.hostPrefix.getValue() + host);
            return;
         }
         case 20: {
            MainActivity mainActivity = this.activity;
            String port = mainActivity.getSettingsStore().payload.port;
            mainActivity.openUrlSafely((String) InfoFormatter.portPrefix.getValue() + port);
            return;
         }
         case 21: {
            MainActivity mainActivity = this.activity;
            mainActivity.openUrlSafely(mainActivity.getSettingsStore().payload.path);
            return;
         }
         case 22: {
            MainActivity mainActivity = this.activity;
            mainActivity.openUrlSafely(mainActivity.getSettingsStore().payload.query);
            return;
         }
         case 23: {
            MainActivity mainActivity = this.activity;
            File noBackupFilesDir = mainActivity.getNoBackupFilesDir();
            // One locator over the no-backup files directory serves both buttons: Share uses
            // variant 0 of CrashReportDialogListener and Delete uses variant 1.
            CoreFileLocator crashFiles = new CoreFileLocator(noBackupFilesDir);
            // A previous support dialog is dismissed and replaced, so the activity keeps only one.
            AppCompatDialog supportDialog = mainActivity.supportDialog;
            if (supportDialog != null) {
               supportDialog.dismiss();
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainActivity);
            dialogBuilder.setTitle("Crash report");
            dialogBuilder.setMessage("A technical report of the VPN core's crash. It can contain addresses of sites you visited.");
            dialogBuilder.setPositiveButton("Share", new CrashReportDialogListener(crashFiles, mainActivity, (byte) 0));
            CrashReportDialogListener deleteListener = new CrashReportDialogListener(crashFiles, mainActivity, (byte) 1);
            dialogBuilder.setNeutralButton("Delete", deleteListener);
            dialogBuilder.setNegativeButton("Cancel", null);
            mainActivity.supportDialog = dialogBuilder.create();
            mainActivity.supportDialog.show();
            return;
         }
         case 24: {
            MainActivity mainActivity = this.activity;
            mainActivity.getDeviceState();
            AppHandlers.refresh();
            return;
         }
         case 25: {
            MainActivity mainActivity = this.activity;
            mainActivity.showTrialDialog();
            return;
         }
         case 26: {
            Context context = this.activity;
            try {
               // Opens this app's notification settings, passing the package name; if the start
               // throws, the click does nothing and shows no message.
               context.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()));
            } catch (Throwable ignored) {
            }
            return;
         }
         case 27: {
            MainActivity mainActivity = this.activity;
            // Toggles the advanced section by passing the opposite of the current flag.
            mainActivity.setAdvancedExpanded(!mainActivity.getTunnelState().advancedExpanded);
            return;
         }
         case 28: {
            MainActivity mainActivity = this.activity;
            // Checks the profile in the form, not the saved one, against the server the service is
            // using. The outcome picks one of the messages below, and EMPTY shows nothing.
            ProxyServer server = mainActivity.readProfileFromFields();
            ConnectionSecurity check = PinChecker.check(server, TunnelVpnService.currentServer);
            if (check.equals(ConnectionSecurity.NOT_ENCRYPTED)) {
               mainActivity.showMessageDialog("Not encrypted", "The connection to \"" + mainActivity.serverLabel(server) + "\" is not encrypted.\n\nAnyone on the way to the server (the Wi-Fi you are on, your mobile carrier, the networks in between) can read what this device shows the server and the name of every site you open.\n\nA certificate pin does nothing on such a server: there is no certificate to check.\n\nTell your seller.");
            } else if (check.equals(ConnectionSecurity.UNVERIFIED)) {
               mainActivity.showConnectError(mainActivity.getCurrentStatus());
            } else if (check.equals(ConnectionSecurity.CERT_PENDING)) {
               mainActivity.showMessageDialog("Checked from the next connection", "The certificate check for \"" + mainActivity.serverLabel(server) + "\" was turned on while the VPN was connected, and the connection that is up was started without it. Disconnect and connect again to have the certificate checked from now on.");
            } else if (check.equals(ConnectionSecurity.PINNED)) {
               // The pinned certificate text comes from server.password: it is cut into
               // 4-character chunks, grouped, and joined with line breaks under the explanation.
               mainActivity.showMessageDialog("Pinned on this phone",
                     MainActivity.combineText(HashUtils.concat("The certificate of \"", mainActivity.serverLabel(server),
                           "\" was pinned on this phone: the app took it from the server it was connected to, and your seller did not send it. Since then the app accepts only this certificate for this server.\n\nIf you are not sure that it was your seller's server, stop using this server and tell your seller."),
                           CollectionUtils.joinToString(CollectionUtils.grouped(StringUtils.chunk(server.password, 4)), "\n", new LineFormatter(), 30)));
            } else if (!check.equals(ConnectionSecurity.EMPTY)) {
               ErrorReporter.unreachable();
            }
            return;
         }
         default: {
            MainActivity mainActivity = this.activity;
            // Every variant above 28 resets the transport to TransportEngine.DEFAULT.
            mainActivity.onTransportChanged(TransportEngine.DEFAULT);
            return;
         }
      }
   }
}
