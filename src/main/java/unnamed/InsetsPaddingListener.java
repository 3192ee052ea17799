package unnamed;

/**
 * The log buffer's flush state: whether a flush is pending, and when the last one ran (uptime ms). DefaultEntries
 * builds its fixed instances with a kind and a flag.
 */
public final class InsetsPaddingListener {
    public boolean enabled;
    public Long lastFlushTime;
    public final Object kind;
    public final boolean flag;

    public InsetsPaddingListener() {
        this(null, false);
    }

    public InsetsPaddingListener(Object kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
