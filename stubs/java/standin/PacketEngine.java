/*
 * Stand-in helper: reads the counters of the packet engine stand-in (stubs/native/lib.c, the library that
 * shop.ayanakojivps.tunnel.HevTunnel loads as lib.so) for the core stand-in, as the real core and engine share theirs.
 */
package standin;

public final class PacketEngine {
    private static final boolean loaded;

    static {
        boolean ok;
        try {
            // The engine's library is the one the app loads under the empty name.
            System.loadLibrary("");
            ok = true;
        } catch (Throwable t) {
            ok = false;
        }
        loaded = ok;
    }

    private PacketEngine() {
    }

    /** {tx packets, tx bytes, rx packets, rx bytes} of the engine's current or last run; null without the engine. */
    public static long[] stats() {
        return loaded ? counters() : null;
    }

    private static native long[] counters();
}
