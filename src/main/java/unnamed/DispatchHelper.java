/*
 * Holds a work queue, a pending list, a runner bound to this instance with kind 3, a running flag
 * that starts false, and a listener.
 */
package unnamed;

import java.util.ArrayList;

public final class DispatchHelper {

    public static final ThreadLocal LOCAL = new ThreadLocal<>();

    public final WorkQueue queue = new WorkQueue();
    public final ArrayList pending = new ArrayList<>();
    public final EmojiInitParams runner = new EmojiInitParams(this, (byte) 3);
    public boolean running = false;
    public RequestResult listener;
}
