/*
 * ReceiverController subclass whose shared SELECTED instance has the label "Selected" and
 * Sentinel.SENTINEL_A.
 */
package unnamed;

public final class SelectionItem extends ReceiverController {

    public static final SelectionItem SELECTED = new SelectionItem("Selected", Sentinel.SENTINEL_A);

    public SelectionItem(String label, Sentinel kind) {
        super(label, kind);
    }
}
