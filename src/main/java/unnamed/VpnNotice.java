package unnamed;

/** A status notice: its text, and whether it reports an error. */
public final class VpnNotice {
    public final String message;
    public final boolean error;

    public VpnNotice(String message, boolean error) {
        this.message = message;
        this.error = error;
    }
}
