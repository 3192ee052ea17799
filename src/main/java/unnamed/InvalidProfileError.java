package unnamed;

/** A start error from a server config the core refused; reason is the core's reason id. */
public final class InvalidProfileError extends SettingsHelper {
    public final String reason;

    public InvalidProfileError(String reason) {
        super((byte) 6);
        this.reason = reason;
    }
}
