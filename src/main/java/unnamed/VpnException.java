package unnamed;

/** Aborts a start with the kind of error to report. */
public final class VpnException extends Exception {
    public final SettingsHelper error;

    public VpnException(SettingsHelper error, String message) {
        super(message);
        this.error = error;
    }
}
