package nxb;

import go.Seq;

/**
 * Static-only binding to native code. The static block initializes Seq before _init, and the
 * private constructor keeps the class from being instantiated.
 */
public abstract class Nxb {
  private Nxb() {}  // uninstantiable

  /**
   * Calling this empty method forces the static initializer, and so the native setup, to run.
   */
  public static void touch() {}
  
  private static native void _init();
  
  public static native void bind(long h, Sink output);
  
  public static native void configure(long h, long id, String key, String value, String unit, String route);
  
  public static native long metric(long h);
  
  public static native void open(String config);
  
  public static native String query(long h, long id, String key, String value, String unit);
  
  public static native void signal(long h);
  
      private static final class proxySink implements Seq.Proxy, Sink {
        private final int refnum;
        
        @Override public final int incRefnum() {
            // The ref count is raised through Seq before the refnum is handed out.
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxySink(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        @Override public native void emit(long handle, long id, String payload);
    }
  
  static {
    // Seq must be initialized before the native _init call.
    Seq.touch();
    _init();
  }
}
