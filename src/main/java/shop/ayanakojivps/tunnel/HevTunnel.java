package shop.ayanakojivps.tunnel;

import unnamed.BackgroundGuard;

/** JNI bindings to the hev-socks5-tunnel engine. */
final public class HevTunnel {

	public static final HevTunnel instance;

	static {
		System.loadLibrary(BackgroundGuard.decode(new byte[]{}));
		instance = new HevTunnel();
	}

	/** Starts the engine with a config file and the TUN file descriptor. */
	public final native boolean TProxyStartService(String configPath, int tunFd);
	public final native boolean TProxyStopService();
	public final native boolean TProxyIsRunning();

	public final native long[] TProxyGetStats();
}
