package unnamed;

/**
 * The log buffer's flush state: whether a flush is pending, and when the last one ran (uptime ms). DefaultEntries
 * builds its fixed instances with a kind and a flag.
 */
public final class LogFlushState {
    public boolean flushPending;
    public Long lastFlushTime;
    public final Object kind;
    public final boolean flag;

    public LogFlushState() {
        this(null, false);
    }

    public LogFlushState(Object kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
