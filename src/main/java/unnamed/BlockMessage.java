package unnamed;

/** A block reason in plain words: a short title and a detail line. */
public final class BlockMessage {
    public final String title;
    public final String detail;

    public BlockMessage(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }
}
