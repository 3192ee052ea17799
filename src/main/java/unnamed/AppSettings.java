/*
 * Holds the saved connection settings as one immutable value and writes that value to
 * SharedPreferences: the server list, the selected index, the token, the apps that bypass the
 * tunnel, a local-bypass flag and the bypass string. Callers load a value, derive a changed one
 * with copyWith or the constructor, and pass it to saveTo. getSelected picks the current server
 * out of the list. Preference keys are LazyValue wrappers around byte-indexed suppliers, and each
 * key is read with get() as its value is stored.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppSettings {
	public final List endpoints;
	public final int selectedIndex;
	public final String subRegion;
	public final Set excludedApps;
	public final boolean bypassLocal;
	public final String bypass;

	public static final LazyValue serverListKey = new LazyValue(new KeySupplier((byte) 0));
	/**
	 * selectedIndexKey and keyS through keyW come from ExtraKeySupplier, and all the other keys
	 * come from KeySupplier.
	 */
	public static final LazyValue selectedIndexKey = new LazyValue(new ExtraKeySupplier((byte) 5));
	public static final LazyValue bypassLocalKey = new LazyValue(new KeySupplier((byte) 12));
	public static final LazyValue excludedAppsKey = new LazyValue(new KeySupplier((byte) 23));
	public static final LazyValue prefsFileName = new LazyValue(new KeySupplier((byte) 24));
	public static final LazyValue keyL = new LazyValue(new KeySupplier((byte) 25));
	public static final LazyValue openLinkUrl = new LazyValue(new KeySupplier((byte) 26));
	public static final LazyValue keyN = new LazyValue(new KeySupplier((byte) 27));
	public static final LazyValue keyO = new LazyValue(new KeySupplier((byte) 28));
	public static final LazyValue keyP = new LazyValue(new KeySupplier((byte) 11));
	public static final LazyValue keyQ = new LazyValue(new KeySupplier((byte) 22));
	public static final LazyValue keyR = new LazyValue(new KeySupplier((byte) 29));
	public static final LazyValue keyS = new LazyValue(new ExtraKeySupplier((byte) 0));
	public static final LazyValue keystoreAliasKey = new LazyValue(new ExtraKeySupplier((byte) 1));
	public static final LazyValue keyU = new LazyValue(new ExtraKeySupplier((byte) 2));
	public static final LazyValue verifiedHostsKey = new LazyValue(new ExtraKeySupplier((byte) 3));
	public static final LazyValue keyW = new LazyValue(new ExtraKeySupplier((byte) 4));
	public static final LazyValue connectionTargetKey = new LazyValue(new KeySupplier((byte) 1));
	public static final LazyValue keyY = new LazyValue(new KeySupplier((byte) 2));
	public static final LazyValue keyZ = new LazyValue(new KeySupplier((byte) 3));
	public static final LazyValue keyUpperA = new LazyValue(new KeySupplier((byte) 4));
	public static final LazyValue keyUpperB = new LazyValue(new KeySupplier((byte) 5));
	public static final LazyValue keyUpperC = new LazyValue(new KeySupplier((byte) 6));
	public static final LazyValue keyUpperD = new LazyValue(new KeySupplier((byte) 7));
	public static final LazyValue keyUpperE = new LazyValue(new KeySupplier((byte) 8));
	public static final LazyValue keyUpperF = new LazyValue(new KeySupplier((byte) 9));
	public static final LazyValue keyUpperG = new LazyValue(new KeySupplier((byte) 10));
	public static final LazyValue keyUpperH = new LazyValue(new KeySupplier((byte) 13));
	public static final LazyValue keyUpperI = new LazyValue(new KeySupplier((byte) 14));
	public static final LazyValue keyUpperJ = new LazyValue(new KeySupplier((byte) 15));
	public static final LazyValue keyUpperK = new LazyValue(new KeySupplier((byte) 16));
	public static final LazyValue keyUpperL = new LazyValue(new KeySupplier((byte) 17));
	public static final LazyValue keyUpperM = new LazyValue(new KeySupplier((byte) 18));
	public static final LazyValue keyUpperN = new LazyValue(new KeySupplier((byte) 19));
	public static final LazyValue keyUpperO = new LazyValue(new KeySupplier((byte) 20));
	public static final LazyValue keyUpperP = new LazyValue(new KeySupplier((byte) 21));

	public AppSettings(List items, int selectedIndex,
					 String subRegion, Set excludedApps, boolean bypassLocal, String bypass) {
		this.endpoints = items;
		this.selectedIndex = selectedIndex;
		this.subRegion = subRegion;
		this.excludedApps = excludedApps;
		this.bypassLocal = bypassLocal;
		this.bypass = bypass;
	}

	/**
	 * Each set bit keeps that field from it and ignores the argument passed for it: 1 endpoints, 2
	 * selectedIndex, 4 subRegion, 8 excludedApps, 32 bypass. With mask 39, only excludedApps comes
	 * from the arguments. No bit governs bypassLocal, so it always comes from it.
	 */
	public static AppSettings copyWith(AppSettings it, List items,
									 int selectedIndex, String subRegion, Set excludedApps, String bypass, int mask) {
		if ((mask & 1) != 0) items = it.endpoints;
		if ((mask & 2) != 0) selectedIndex = it.selectedIndex;
		if ((mask & 4) != 0) subRegion = it.subRegion;
		if ((mask & 8) != 0) excludedApps = it.excludedApps;
		boolean bypassLocal = it.bypassLocal;
		if ((mask & 32) != 0) bypass = it.bypass;
		return new AppSettings(items, selectedIndex, subRegion, excludedApps, bypassLocal, bypass);
	}

	public static void saveTo(AppSettings it, SharedPreferences prefs) {
		try {
			String newToken = it.subRegion;

			SharedPreferences.Editor editor = prefs.edit();
			String k1 = (String) serverListKey.get();
			List endpoints = it.endpoints;
			JSONArray array = new JSONArray();
			// Each server becomes one JSON object under the ProxyServer stored keys. Its nine
			// string and auth fields are always written.
			for (ProxyServer ep : (List<ProxyServer>) endpoints) {
				Collection tags = ep.tags;
				JSONObject obj = new JSONObject()
					.put((String) ProxyServer.storedNameKey.get(), ep.name)
					.put((String) ProxyServer.storedHostKey.get(), ep.host)
					.put((String) ProxyServer.storedPortKey.get(), ep.port)
					.put((String) ProxyServer.storedProxyHostKey.get(), ep.proxyHost)
					.put((String) ProxyServer.storedSniKey.get(), ep.sni)
					.put((String) ProxyServer.storedAuthKey.get(), ep.authEnabled)
					.put((String) ProxyServer.storedPasswordKey.get(), ep.password)
					.put((String) ProxyServer.storedSchemeKey.get(), ep.scheme)
					.put((String) ProxyServer.storedPathKey.get(), ep.path);
				// The secure and enabled flags are written only when true, and tags only when
				// non-empty. A missing key therefore stands for false or no tags.
				if (ep.secure) obj.put((String) ProxyServer.storedSecureKey.get(), true);
				if (ep.enabled) obj.put((String) ProxyServer.storedEnabledKey.get(), true);
				if (!tags.isEmpty()) obj.put((String) ProxyServer.storedTagsKey.get(), new JSONArray(tags));
				array.put(obj);
			}
			// The index is stored through FontCacheBase.clamp with bounds 0 and size-1. For
			// example, index 5 with 3 servers gets bounds 0 and 2.
			editor.putString(k1, array.toString())
				.putInt((String) selectedIndexKey.get(),
					FontCacheBase.clamp(it.selectedIndex, 0, endpoints.size() - 1))
				.putStringSet((String) excludedAppsKey.get(), it.excludedApps)
				.putBoolean((String) bypassLocalKey.get(), it.bypassLocal);

			String regionKey = SettingsHelper.getRegionKey();
			String oldVal = prefs.getString(regionKey, "");
			if (oldVal == null) oldVal = "";
			// A non-empty token is encrypted and written. An empty token overwrites the stored
			// value with an empty string only when that value is not already encrypted, so an
			// encrypted token survives a save that carries no token.
			if (newToken.length() != 0 || !KeystoreCipher.isEncrypted(oldVal)) {
				String enc = "";
				if (newToken.length() != 0) {
					enc = KeystoreCipher.encrypt(newToken);
					KeystoreCipher.getCipher();
					// When encryption does not yield a value that isEncrypted accepts, enc becomes
					// null and nothing is written. The old stored value then stays in place and
					// the token is never stored in plain form.
					if (!KeystoreCipher.isEncrypted(enc)) {
						enc = null;
					}
				}
				if (enc != null) {
					editor.putString(SettingsHelper.getRegionKey(), enc);
				}
			}
			// An exception thrown before this line skips apply(), so none of the puts above reach
			// the preferences.
			editor.apply();
		} catch (Throwable thrown) {
			// JSON and key-store failures leave unwrapped, so callers see the original exception
			// type.
			throw sneakyThrow(thrown);
		}
	}

	public final ProxyServer getSelected() {
		List eps = this.endpoints;
		int hi = eps.size() - 1;
		// The stored index goes through clamp with bounds 0 and size-1 before use, so an index
		// saved for a longer list still picks a server.
		int idx = FontCacheBase.clamp(this.selectedIndex, 0, hi);
		return (ProxyServer) eps.get(idx);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof AppSettings)) return false;
		AppSettings it = (AppSettings) obj;
		// Equality compares all six fields by value, and hashCode folds the same fields, so equal
		// settings hash equal.
		return endpoints.equals(it.endpoints)
			&& selectedIndex == it.selectedIndex
			&& subRegion.equals(it.subRegion)
			&& excludedApps.equals(it.excludedApps)
			&& bypassLocal == it.bypassLocal
			&& bypass.equals(it.bypass);
	}

	@Override
	public final int hashCode() {
		int result = endpoints.hashCode() * 31;
		result = HashUtils.combineInt(selectedIndex, result, 31);
		result = HashUtils.combineString(subRegion, result, 31);
		result = HashUtils.combineBoolean(31 * (excludedApps.hashCode() + result), 31, bypassLocal);
		return bypass.hashCode() + result;
	}

	@Override
	public final String toString() {
		// These settings carry the access token, so the text form shows none of the fields.
		return "<redacted>";
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked Throwable leave saveTo without a throws clause.
		throw (T) thrown;
	}
}
