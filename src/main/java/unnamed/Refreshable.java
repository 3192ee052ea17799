package unnamed;

/** What MultiTaskRunnable 3 refreshes (a library view whose creator is not in this copy). */
public interface Refreshable {
    void refresh(boolean animate);
}
