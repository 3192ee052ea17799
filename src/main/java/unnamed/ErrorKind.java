package unnamed;

/** The start errors that carry no text of their own. */
public final class ErrorKind extends SettingsHelper {
    public static final ErrorKind PERMISSION_DENIED = new ErrorKind((byte) 1);
    public static final ErrorKind NOT_CONFIGURED = new ErrorKind((byte) 2);
    public static final ErrorKind ENGINE_FAILED = new ErrorKind((byte) 3);

    private ErrorKind(byte kind) {
        super(kind);
    }
}
