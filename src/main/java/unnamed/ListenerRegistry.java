/*
 * Holds a copy-on-write listener set, which can be iterated while it is modified, and a volatile
 * Context reference.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {
    public final CopyOnWriteArraySet listeners;
    public volatile android.content.Context listener;

    public ListenerRegistry() {
        super();
        this.listeners = new CopyOnWriteArraySet();
    }
}
