package unnamed;

/**
 * The device / trial-check state. Only what the main screen's buttons read is here; the seller
 * check (another developer's part) fills in the rest.
 */
public final class AppHandlers {
    public static int status;

    public static void refresh() {
    }
}
