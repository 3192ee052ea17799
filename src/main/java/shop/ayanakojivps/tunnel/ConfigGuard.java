package shop.ayanakojivps.tunnel;

import unnamed.BackgroundGuard;

final public class ConfigGuard {

	private final native int nativeSetConfigGrant(String token, long expiry, String configUrl, String keyPath, String certPath);

	private final native int nativeEnforced();

	private final native int nativeTetherGranted();

	static {
		// A native library that fails to load is ignored
		try{System.loadLibrary(BackgroundGuard.decode(new byte[]{}));} catch (Throwable t) {}
	}
}
