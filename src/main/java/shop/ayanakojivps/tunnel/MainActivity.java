package shop.ayanakojivps.tunnel;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import kotlin.collections.EmptyList;

import unnamed.ActionClickListener;
import unnamed.ActivityOwner;
import unnamed.AddressValidator;
import unnamed.AppHandlers;
import unnamed.AppLabelHolder;
import unnamed.BaseActivity;
import unnamed.CheckedChangeListener;
import unnamed.TransportEngine;
import unnamed.ConnectionDetails;
import unnamed.ConnectionState;
import unnamed.CoreFileLocator;
import unnamed.DeviceStatus;
import unnamed.DialogCancelListener;
import unnamed.DismissClearListener;
import unnamed.Finding;
import unnamed.HostResolver;
import unnamed.LoadingSpinnerView;
import unnamed.PinChecker;
import unnamed.ProxyServer;
import unnamed.CoreStatus;
import unnamed.SecretRecord;
import unnamed.ServerPrefs;
import unnamed.AppSettings;
import unnamed.SettingsHelper;
import unnamed.Sentinel;
import unnamed.SnapshotData;
import unnamed.StringUtils;
import unnamed.TransportEngineSection;
import unnamed.TrialActivateClickListener;
import unnamed.TrialStatus;
import unnamed.TunnelNotifications;
import unnamed.ViewUpdater;
import unnamed.VpnStatusKt;
import unnamed.VpnStatusMessages;

/** The main screen: connection status and the connect controls. */
final public class MainActivity extends BaseActivity {

	/** Read by the app's listeners and notifications before they use the screen. */
	public static final LinkedHashSet staleKeys = new LinkedHashSet();

	public AppCompatDialog sheetDialog;
	public AppCompatDialog supportDialog;
	public View messageBanner;
	public ArrayList<ProxyServer> servers;
	public int selectedIndex;
	public String deviceId;
	public String supportUrl;
	public boolean paused;
	public EditText tokenField;
	public TextInputLayout tokenLayout;
	public MeterRingsView meterRings;
	/** Set when a dialog of the connect path is cancelled. */
	public static boolean connectRequested;
	public AlertDialog trialDialog;
	/** The label of the seller's code the saved account is under. */
	public String profileKey;
	public LoadingSpinnerView spinner;

	private final TabState tabState = new TabState();
	private TextView statusText, serverName, serverError, trustMarker, deviceText, messageText;
	private Button connectButton;
	private EditText nameField, hostField, portField, pathField, sniField, proxyHostField;
	private CompoundButton pinSwitch, autoConnectTab, keepAliveTab;
	private View advancedSection, doneButton, crashReport;
	private final Handler statusTicker = new Handler(Looper.getMainLooper());
	private final Runnable statusTick = this::followTunnel;

	/** The system's VPN consent screen; the tunnel starts once the user allows it. */
	private final ActivityResultLauncher<Intent> vpnConsent = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		if (result.getResultCode() == RESULT_OK) startVpnService();
	});

	/** The auto-connect / keep-alive tabs and the advanced section of this screen. */
	public static final class TabState {
		public boolean autoConnect;
		public boolean keepAlive;
		public boolean advancedExpanded;
	}

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		statusText = findViewById(R.id.statusText);
		meterRings = findViewById(R.id.meterRings);
		serverName = findViewById(R.id.serverName);
		serverError = findViewById(R.id.serverError);
		trustMarker = findViewById(R.id.trustMarker);
		deviceText = findViewById(R.id.deviceText);
		messageText = findViewById(R.id.messageText);
		messageBanner = findViewById(R.id.messageBanner);
		connectButton = findViewById(R.id.connectButton);
		nameField = findViewById(R.id.serverNameField);
		hostField = findViewById(R.id.serverHostField);
		portField = findViewById(R.id.serverPortField);
		pathField = findViewById(R.id.serverPathField);
		sniField = findViewById(R.id.serverSniField);
		proxyHostField = findViewById(R.id.serverProxyHostField);
		tokenField = findViewById(R.id.tokenField);
		tokenLayout = findViewById(R.id.tokenLayout);
		pinSwitch = findViewById(R.id.pinSwitch);
		autoConnectTab = findViewById(R.id.autoConnectTab);
		keepAliveTab = findViewById(R.id.keepAliveTab);
		advancedSection = findViewById(R.id.advancedSection);
		doneButton = findViewById(R.id.doneEditing);
		crashReport = findViewById(R.id.crashReport);

		int[][] actions = {
				{R.id.serversButton, 0}, {R.id.deviceIdButton, 1}, {R.id.trialButton, 2}, {R.id.checkAgainButton, 3},
				{R.id.messageDismiss, 4}, {R.id.addServer, 6}, {R.id.doneEditing, 7}, {R.id.clearTabs, 8},
				{R.id.saveServer, 9}, {R.id.copySupportCode, 10}, {R.id.applyServer, 11}, {R.id.appsButton, 12},
				{R.id.openLink, 13}, {R.id.vpnSettings, 14}, {R.id.connectButton, 15}, {R.id.retryButton, 17},
				{R.id.supportLink, 18}, {R.id.supportHost, 19}, {R.id.supportPort, 20}, {R.id.supportPath, 21},
				{R.id.supportQuery, 22}, {R.id.crashReport, 23}, {R.id.notificationSettings, 26},
				{R.id.advancedToggle, 27}, {R.id.trustMarker, 28}, {R.id.transportDefault, 29}};
		for (int[] action : actions) findViewById(action[0]).setOnClickListener(new ActionClickListener(this, (byte) action[1]));
		pinSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, (byte) 1));
		autoConnectTab.setOnCheckedChangeListener((tab, checked) -> tabState.autoConnect = checked);
		keepAliveTab.setOnCheckedChangeListener((tab, checked) -> tabState.keepAlive = checked);

		AppSettings settings = SettingsHelper.loadSettings(this);
		servers = new ArrayList(settings.endpoints);
		selectedIndex = Math.max(0, Math.min(settings.selectedIndex, servers.size() - 1));
		tokenField.setText(settings.subRegion);
		deviceId = HostResolver.installId(this);
		// The account belongs to this install: the service wipes it when the stored id no longer matches.
		if (deviceId != null && SettingsHelper.storedInstallId(SettingsHelper.getPrefs(this)).isEmpty()) {
			SettingsHelper.getPrefs(this).edit().putString((String) AppSettings.keyU.get(), deviceId).apply();
		}
		fillFields(servers.get(selectedIndex));
		setEditingNewServer(false);
		createTransportSection();
		setAdvancedExpanded(false);
		refreshServerList();
		updateDeviceState();
		updateSupportCode();
		updateLogVisibility();
		spinner = new LoadingSpinnerView(this);
		((FrameLayout) findViewById(R.id.spinnerFrame)).addView(spinner);
		renderStatus();
		attachDeviceCheck();
		if ("shop.ayanakojivps.tunnel.CONNECT".equals(getIntent().getAction())) onConnectClicked();
	}

	@Override protected final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if ("shop.ayanakojivps.tunnel.CONNECT".equals(intent.getAction())) onConnectClicked();
	}

	@Override protected final void onResume() {
		super.onResume();
		showTransportSection(tabState.advancedExpanded);
		paused = false;
		followTunnel();
	}

	@Override protected final void onPause() {
		paused = true;
		stopTransportDiagnostics();
		statusTicker.removeCallbacks(statusTick);
		super.onPause();
	}

	// Connection

	/** Connects with the saved server and token, asking for the VPN consent first when the system wants it. */
	public final void onConnectClicked() {
		AppSettings settings = SettingsHelper.loadSettings(this);
		if (StringUtils.isBlank(settings.subRegion) || !AppLabelHolder.isValid(settings.getSelected())) {
			Toast.makeText(this, "Set up a server and your access token first.", Toast.LENGTH_LONG).show();
			return;
		}
		Intent consent = VpnService.prepare(this);
		if (consent != null) vpnConsent.launch(consent);
		else startVpnService();
	}

	public final void startVpnService() {
		spinner.startSpin();
		startForegroundService(new Intent(this, TunnelVpnService.class).setAction("shop.ayanakojivps.tunnel.START"));
	}

	public final String getCurrentStatus() {
		return VpnStatusKt.buildTitle(TunnelVpnService.readStatus(this));
	}

	public final void showConnectError(String status) {
		new AlertDialog.Builder(this).setTitle("Connection").setMessage(status).setPositiveButton("OK", null)
				.setOnCancelListener(new DialogCancelListener()).show();
	}

	/** The chosen transport becomes the saved engine; the toggle and the section show it. */
	public final void onTransportChanged(TransportEngine transport) {
		SettingsHelper.saveEngineTag(this, transport.tag);
		transportToggle().check(transportButton(transport.tag));
		showTransportSection(tabState.advancedExpanded);
	}

	// Transport engine section

	private TransportEngineSection transportSection;

	/** The section sits with the advanced settings; its toggle starts at the saved engine and saves another choice. */
	private void createTransportSection() {
		transportSection = new TransportEngineSection(this, findViewById(R.id.transportContainer));
		SettingsHelper.ensureLoaded(this);
		transportToggle().check(transportButton(SettingsHelper.currentEngineTag()));
		transportToggle().addOnButtonCheckedListener((group, id, checked) -> {
			if (checked) onTransportChanged(id == R.id.transportEngineNative ? TransportEngine.NATIVE : TransportEngine.DEFAULT);
		});
	}

	private MaterialButtonToggleGroup transportToggle() {
		return transportSection.rootView.findViewById(R.id.transportEngineToggle);
	}

	private static int transportButton(String engineTag) {
		return TransportEngine.NATIVE.tag.equals(engineTag) ? R.id.transportEngineNative : R.id.transportEngineDefault;
	}

	/** The section and its parent show with the advanced settings; while they show, its diagnostics refresh each second. */
	private void showTransportSection(boolean shown) {
		int visibility = shown ? View.VISIBLE : View.GONE;
		((View) transportSection.rootView.getParent()).setVisibility(visibility);
		transportSection.rootView.setVisibility(visibility);
		transportSection.diagBox.setVisibility(visibility);
		stopTransportDiagnostics();
		transportSection.updatingStatus = shown;
		if (shown) transportSection.handler.post(transportSection.updateDiagRunner);
	}

	private void stopTransportDiagnostics() {
		transportSection.updatingStatus = false;
		transportSection.handler.removeCallbacks(transportSection.updateDiagRunner);
	}

	/** This device's state with the seller, as the last check left it. */
	public final DeviceStatus getDeviceState() {
		TrialStatus status = AppHandlers.status;
		return new DeviceStatus(deviceId, AppHandlers.lastError, status.state, AppHandlers.state, status.attempts, TunnelVpnService.running, false, false);
	}

	/** How the seller lets this device in (1: no word when it is allowed, 3: its connection is recorded); nothing in this copy sets one. */
	public final int getAccessMode() {
		return 0;
	}

	// Server form, list and sheet

	public final ProxyServer readProfileFromFields() {
		ProxyServer base = servers.get(selectedIndex);
		// The pin comes from a server the app was connected to; the switch can only drop it.
		String pin = pinSwitch.isChecked() ? base.password : "";
		return new ProxyServer(text(nameField), text(hostField), text(portField), text(proxyHostField), text(sniField), base.authEnabled,
				pin, base.scheme, text(pathField), base.secure, base.enabled, base.tags);
	}

	public final void fillFields(ProxyServer server) {
		nameField.setText(server.name);
		hostField.setText(server.host);
		portField.setText(server.port);
		pathField.setText(server.path);
		sniField.setText(server.sni);
		proxyHostField.setText(server.proxyHost);
		pinSwitch.setEnabled(PinChecker.hasPin(server));
		pinSwitch.setChecked(PinChecker.hasPin(server));
		updateTrustMarker();
	}

	/** Shows the first problem of the form (AddressValidator) at the given strictness; true when there is none. */
	public final boolean validateFields(int mode) {
		Finding finding = AddressValidator.createFinding(readProfileFromFields(), text(tokenField), mode, null);
		serverError.setText(finding == null ? "" : finding.message);
		serverError.setVisibility(finding == null ? View.GONE : View.VISIBLE);
		return finding == null;
	}

	public final void showServerError() {
		validateFields(1);
	}

	public final void saveProfiles() {
		AppSettings saved = SettingsHelper.loadSettings(this);
		AppSettings.saveTo(new AppSettings(servers, selectedIndex, text(tokenField), saved.excludedApps, saved.bypassLocal, saved.bypass),
				SettingsHelper.getPrefs(this));
	}

	public final void saveAndRefresh() {
		servers.set(selectedIndex, readProfileFromFields());
		saveProfiles();
		refreshServerList();
	}

	public final void refreshServerList() {
		serverName.setText(serverLabel(servers.get(selectedIndex)));
	}

	/** Set while a just added server is being edited. */
	public final void setEditingNewServer(boolean editing) {
		doneButton.setVisibility(editing ? View.VISIBLE : View.GONE);
	}

	/** One row per server; a tap selects it, saves the choice and closes the sheet. */
	public final void populateServers(LinearLayout list, BottomSheetDialog sheet) {
		list.removeAllViews();
		for (int i = 0; i < servers.size(); i++) {
			final int index = i;
			ProxyServer server = servers.get(i);
			TextView row = new TextView(this);
			row.setText((i == selectedIndex ? "\u2713 " : "") + VpnStatusMessages.serverLabel(i, server, true));
			row.setPadding(0, 24, 0, 24);
			row.setOnClickListener(v -> {
				servers.set(selectedIndex, readProfileFromFields());
				selectedIndex = index;
				fillFields(servers.get(index));
				saveProfiles();
				refreshServerList();
				sheet.dismiss();
			});
			list.addView(row);
		}
	}

	public final String serverLabel(ProxyServer server) {
		return VpnStatusMessages.serverLabel(selectedIndex, server, true);
	}

	public final void updateTrustMarker() {
		trustMarker.setText((String) PinChecker.check(readProfileFromFields(), TunnelVpnService.currentServer).tag);
	}

	// Dialogs, sharing and links

	public final void showDeviceIdDialog() {
		if (deviceId == null) {
			showMessageDialog("Device ID", "This phone gives the app no device ID.");
			return;
		}
		new AlertDialog.Builder(this).setTitle("Device ID").setMessage(deviceId).setNegativeButton("Close", null)
				.setPositiveButton("Copy", (dialog, which) -> {
					copySensitive(ClipData.newPlainText("Device ID", deviceId));
					Toast.makeText(this, "Device ID copied", Toast.LENGTH_SHORT).show();
				}).show();
	}

	/** The trial code dialog; Activate is set after show() so that a refused code keeps it open. */
	public final void showTrialDialog() {
		TextInputLayout layout = new TextInputLayout(this);
		TextInputEditText code = new TextInputEditText(layout.getContext());
		code.setHint("Trial code");
		code.setSingleLine(true);
		layout.addView(code);
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Free trial").setView(layout).setNegativeButton("Close", null)
				.setPositiveButton("Activate", null).create();
		dialog.setOnDismissListener(new DismissClearListener(code, this, dialog));
		trialDialog = dialog;
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new TrialActivateClickListener(code, layout, this, dialog));
	}

	public final void showMessageDialog(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

	public static String combineText(String first, String second) {
		return first + "\n\n" + second;
	}

	public final void copySensitive(ClipData clip) {
		PersistableBundle extras = new PersistableBundle();
		extras.putBoolean("android.content.extra.IS_SENSITIVE", true);
		clip.getDescription().setExtras(extras);
		((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(clip);
	}

	public final void shareText(String text, String title) {
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), title));
	}

	/** Opens a link in the browser; a blank link or a phone without a browser leaves the screen as it is. */
	public final void openUrlSafely(String url) {
		if (url == null || StringUtils.isBlank(url)) return;
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException noBrowser) {
			Toast.makeText(this, "No app on this phone opens this link.", Toast.LENGTH_LONG).show();
		}
	}

	// State holders

	public final SnapshotData getSettingsStore() {
		return SettingsHelper.loadConfig(SettingsHelper.getPrefs(this));
	}

	public final TabState getTunnelState() {
		return tabState;
	}

	// Rendering

	public final void renderStatus() {
		CoreStatus status = TunnelVpnService.readStatus(this);
		statusText.setText(VpnStatusKt.buildTitle(status));
		connectButton.setText(TunnelVpnService.running ? "Disconnect" : "Connect");
		showMeters(TunnelNotifications.getTunnelStats());
		ConnectionState state = status.state;
		// The emblem turns only while connecting, so its frames stop once the state settles.
		spinner.setState(TunnelVpnService.running, state == ConnectionState.connecting || state == ConnectionState.reconnecting);
	}

	/** While the screen shows, it follows the tunnel: the counters change every second. */
	private void followTunnel() {
		renderStatus();
		statusTicker.postDelayed(statusTick, 1000);
	}

	/** One ring each for the bytes sent and received (its share of all bytes), with the packets below; none while stopped. */
	public final void showMeters(long[] stats) {
		if (stats == null) {
			meterRings.data = EmptyList.INSTANCE;
		} else {
			long total = stats[1] + stats[3];
			meterRings.data = Arrays.asList(ring("Sent", stats[1], total, stats[0], Sentinel.SENT),
					ring("Received", stats[3], total, stats[2], Sentinel.RECEIVED));
		}
		meterRings.requestLayout();
		meterRings.invalidate();
	}

	private ConnectionDetails ring(String caption, long bytes, long total, long packets, Sentinel tone) {
		return new ConnectionDetails(caption, total == 0 ? 0 : (double) bytes / total, tone,
				Formatter.formatShortFileSize(this, bytes) + " / " + Formatter.formatShortFileSize(this, total), packets + " packets");
	}

	/** The device ID, and the seller's message unless it was dismissed. */
	public final void updateDeviceState() {
		deviceText.setText(deviceId == null ? "" : "Device ID: " + deviceId);
		SecretRecord record = getSettingsStore().config;
		SharedPreferences prefs = SettingsHelper.getPrefs(this);
		boolean show = record != null && prefs.getLong((String) AppSettings.keyL.getValue(), Long.MIN_VALUE) != record.id;
		if (record != null) messageText.setText(record.name);
		messageBanner.setVisibility(show ? View.VISIBLE : View.GONE);
		// The support links are built from how this phone reached the seller, when the snapshot holds it.
		findViewById(R.id.supportLinks).setVisibility(getSettingsStore().payload != null ? View.VISIBLE : View.GONE);
	}

	/** The device check's state: the seller's word on this device and the trial code's message. */
	public final void updateStatusBadges() {
		String state = VpnStatusMessages.deviceStatusMessage(getDeviceState());
		((TextView) findViewById(R.id.deviceStatus)).setText(AppHandlers.message.isEmpty() ? state : state.isEmpty() ? AppHandlers.message : state + "\n" + AppHandlers.message);
	}

	/** This screen shows the device and trial checks and hears their results; the account's label is the seller code's. */
	private void attachDeviceCheck() {
		profileKey = SettingsHelper.loadSettings(this).bypass;
		AppHandlers.handler = new Handler(getMainLooper());
		AppHandlers.controller = new ViewUpdater();
		AppHandlers.owner = new ActivityOwner(this);
		updateStatusBadges();
	}

	@Override protected final void onDestroy() {
		if (AppHandlers.owner != null && AppHandlers.owner.activity == this) AppHandlers.owner = null;
		super.onDestroy();
	}

	/** The support code button is there while the seller has given this device a code. */
	public final void updateSupportCode() {
		String code = ServerPrefs.resolveSavedName(SettingsHelper.getPrefs(this), deviceId);
		findViewById(R.id.copySupportCode).setVisibility(code.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** The crash report entry is there while the core's crash file is. */
	public final void updateLogVisibility() {
		crashReport.setVisibility(new CoreFileLocator(getNoBackupFilesDir()).crashFile.exists() ? View.VISIBLE : View.GONE);
	}

	public final void setAdvancedExpanded(boolean expanded) {
		tabState.advancedExpanded = expanded;
		advancedSection.setVisibility(expanded ? View.VISIBLE : View.GONE);
		showTransportSection(expanded);
	}

	public final void syncTabSelection() {
		autoConnectTab.setChecked(tabState.autoConnect);
		keepAliveTab.setChecked(tabState.keepAlive);
	}

	private static String text(EditText field) {
		return field.getText().toString();
	}
}
