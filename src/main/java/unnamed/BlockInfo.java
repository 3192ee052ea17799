package unnamed;

/** A status notice: its text, and whether it reports an error. */
public final class BlockInfo {
    public final String message;
    public final boolean error;

    public BlockInfo(String message, boolean error) {
        this.message = message;
        this.error = error;
    }
}
