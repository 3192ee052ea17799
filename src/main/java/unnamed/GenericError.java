package unnamed;

/** A start error from an unexpected failure, with its message. */
public final class GenericError extends SettingsHelper {
    public final String message;

    public GenericError(String message) {
        super((byte) 5);
        this.message = message;
    }
}
