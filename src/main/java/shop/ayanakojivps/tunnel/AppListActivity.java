package shop.ayanakojivps.tunnel;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.EmptyList;

import unnamed.AppListAdapter;
import unnamed.BackgroundGuard;
import unnamed.BackgroundTask;
import unnamed.BaseActivity;
import unnamed.BaseDelegate;
import unnamed.ButtonClickListener;
import unnamed.CheckedChangeListener;
import unnamed.CollectionUtils;
import unnamed.CommonUtils;
import unnamed.ErrorReporter;
import unnamed.IconCache;
import unnamed.InsetsHelper;
import unnamed.ListUtils;
import unnamed.LoaderThreadFactory;
import unnamed.AppEntry;
import unnamed.SettingsHelper;
import unnamed.SearchWatcher;
import unnamed.StringUtils;

/**
 * Lets the user pick apps for the tunnel. Lists apps with a launcher icon (TV launchers included) by default, with a switch to also show system apps and a
 * search box.
 */
final public class AppListActivity extends BaseActivity {
	/** When not empty, shown in the note instead of the computed message. */
	public String query = "";
	/** Packages currently picked. */
	public Set<String> selected;

	/** Packages picked in the saved config when the screen opened. */
	public Set<String> allowed;

	public boolean systemLoaded;

	public volatile boolean destroyed;

	public ArrayList<AppEntry> all;
	public List shown = EmptyList.INSTANCE;

	/** Cache for app icons, up to 8 MiB. */
	public final IconCache iconCache = new IconCache(8 * 1024 * 1024);

	/** Single background thread for loading work. */
	public final ExecutorService loader = Executors.newSingleThreadExecutor(new LoaderThreadFactory());

	public EditText searchField;
	public CompoundButton showSystemToggle;
	public TextView note;
	public final AppListAdapter adapter = new AppListAdapter(this);

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.applySystemBarStyle(this);
		setContentView(R.layout.activity_app_list);
		InsetsHelper.setInsetsListener(findViewById(R.id.appListRoot), new ErrorReporter((byte) 0));

		getWindow().getDecorView().setFilterTouchesWhenObscured(true);

		searchField = findViewById(R.id.appSearch);
		showSystemToggle = findViewById(R.id.showSystem);
		note = findViewById(R.id.appListNote);

		selected = CollectionUtils.toMutableSet(allowed = CollectionUtils.toMutableSet(SettingsHelper.loadSettings(this).excludedApps));
		ListView list = findViewById(R.id.appList);
		list.setAdapter(adapter);

		searchField.addTextChangedListener(new SearchWatcher(this, (byte) 0));
		showSystemToggle.setOnCheckedChangeListener(new CheckedChangeListener(this, (byte) 0));
		findViewById(R.id.selectAllApps).setOnClickListener(new ButtonClickListener(this, (byte) 0));
		findViewById(R.id.clearAllApps).setOnClickListener(new ButtonClickListener(this, (byte) 1));

		refreshList();

		// Load the installed apps in the background
		PackageManager pm = getApplicationContext().getPackageManager();
		Set<String> picked = CollectionUtils.toSet(selected);
		new Thread(new BackgroundTask(this, pm, picked, (byte) 0), BackgroundGuard.decode(new byte[]{})).start();
	}

	@Override public final void onDestroy() {
		destroyed = true;
		loader.shutdownNow();
		super.onDestroy();
	}

	public final AppEntry buildAppEntry(PackageManager pm, ApplicationInfo ai, HashSet<String> launchables) {
		String name = "";
		if (!destroyed) {
			try {
				name = ai.loadLabel(pm).toString();
			} catch (Throwable ignored) {
				// A label that cannot be loaded leaves the row with an empty label
			}
		}
		String pkg = ai.packageName;
		return new AppEntry(pkg, name, launchables.contains(pkg), true);
	}

	/** Packages that have a launcher activity in any category: these make up the default list. */
	public static HashSet<String> findLauncherPackages(PackageManager pm) {
		HashSet<String> out = new HashSet<>();
		for (String category : (List<String>) ListUtils.listOf(new String[]{Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER})) {
			for (ResolveInfo activity : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(category), 0)) {
				out.add(activity.activityInfo.packageName);
			}
		}
		return out;
	}

	public final void refreshList() {
		String query = searchField.getText().toString();
		ArrayList<AppEntry> rows = this.all;
		Set<String> picked = selected;
		boolean showAll = showSystemToggle.isChecked();
		String self = getPackageName();

		List visible;
		if (rows == null) {
			visible = EmptyList.INSTANCE;
		} else {
			// One row per package, the first one wins
			HashSet<String> seen = new HashSet<>();
			ArrayList<AppEntry> unique = new ArrayList<>();
			for (int i = 0, n = rows.size(); i < n; i++) {
				AppEntry row = rows.get(i);
				if (seen.add(row.packageName)) {
					unique.add(row);
				}
			}
			HashSet<String> installed = new HashSet<>();
			for (int i = 0, n = unique.size(); i < n; i++) {
				installed.add(unique.get(i).packageName);
			}
			// Keep picks that are no longer installed visible
			ArrayList<String> missing = new ArrayList<>();
			for (String pkg : picked) {
				if (!StringUtils.isBlank(pkg) && !installed.contains(pkg)) {
					missing.add(pkg);
				}
			}
			ArrayList<AppEntry> missingRows = new ArrayList<>(CollectionUtils.sizeOrDefault(missing));
			for (int i = 0, n = missing.size(); i < n; i++) {
				missingRows.add(new AppEntry(missing.get(i), "", false, false));
			}
			String needle = StringUtils.trim(query).toString();
			// Without system apps, only launchable or picked apps are listed
			ArrayList<AppEntry> listed = new ArrayList<>();
			for (int i = 0, n = unique.size(); i < n; i++) {
				AppEntry row = unique.get(i);
				if (!showAll && !row.launchable && !picked.contains(row.packageName)) {
					continue;
				}
				listed.add(row);
			}
			ArrayList<AppEntry> combined = CollectionUtils.plus(listed, missingRows);
			ArrayList<AppEntry> matching = new ArrayList<>();
			for (int i = 0, n = combined.size(); i < n; i++) {
				AppEntry row = combined.get(i);
				if (!CommonUtils.equalsNullSafe(row.packageName, self) && (needle.length() == 0
						|| StringUtils.contains(row.displayName(), needle, true) || StringUtils.contains(row.packageName, needle, true))) {
					matching.add(row);
				}
			}
			visible = CollectionUtils.sortedWith(matching, BaseDelegate.ORDER);
		}

		// Say why a list is empty instead of leaving it blank.
		String msg = this.query;
		if (msg.length() == 0) {
			boolean scanned = all != null;
			boolean systemReady = systemLoaded;
			boolean showingSystem = showSystemToggle.isChecked();
			int count = visible.size();
			msg = "";
			if (!scanned) {
				msg = "Loading apps...";
			} else if (showingSystem && !systemReady) {
				msg = "Loading system apps...";
			} else if (count <= 0) {
				msg = !StringUtils.isBlank(query) && !showingSystem ? "No app matches. Turn on \"Show system apps\" to search those too."
						: !StringUtils.isBlank(query) ? "No app matches."
						: !showingSystem ? "No apps with a launcher icon. Turn on \"Show system apps\"." : "No apps.";
			}
		}
		note.setText(msg);
		note.setVisibility(msg.length() == 0 ? View.GONE : View.VISIBLE);

		// Only rebind the rows when they changed
		if (!visible.equals(shown)) {
			shown = visible;
			adapter.notifyDataSetChanged();
		}
	}
}
