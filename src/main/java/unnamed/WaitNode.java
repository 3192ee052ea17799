package unnamed;

public final class WaitNode {

    public volatile WaitNode next;
    public volatile Thread thread;

    public static final WaitNode SHARED = new WaitNode(0);

    /**
     * Creates a node for the current thread.
     */
    public WaitNode() {
        AsyncResult.helper.putThread(this, Thread.currentThread());
    }

    /**
     * Creates a node without a thread.
     */
    public WaitNode(int ignored) {
    }
}
