/*
 * Stand-in for go.Seq, the Java half of the gomobile runtime (golang.org/x/mobile, bind/java) that nxb.Nxb
 * initialises. The real one loads the Go library and counts the references that Java holds to Go objects; this one
 * loads the core's stand-in library (libgojni.so, built from stubs/native/libgojni.c) and keeps the same counts.
 */
package go;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class Seq {
    private static final Map<Integer, Integer> goRefCounts = new HashMap<>();
    private static final Map<Integer, WeakReference<GoObject>> trackedProxies = new HashMap<>();

    static {
        System.loadLibrary("gojni");
    }

    private Seq() {
    }

    /** Forces the static initializer, and so the library load, to run. */
    public static void touch() {
    }

    /** A Java proxy hands its Go object's refnum out once more: the Go object must live as long. */
    public static synchronized void incGoRef(int refnum, GoObject obj) {
        goRefCounts.merge(refnum, 1, Integer::sum);
    }

    /** Registers the Java proxy standing for Go object refnum. */
    public static synchronized void trackGoRef(int refnum, GoObject obj) {
        trackedProxies.put(refnum, new WeakReference<>(obj));
    }

    public interface GoObject {
        int incRefnum();
    }

    public interface Proxy extends GoObject {
    }
}
