/*
 * Holds a lock object and, on construction, creates a four-thread pool using ThreadFactoryImpl.
 */
package unnamed;

import java.util.concurrent.Executors;

public final class ExecutorHolder extends SettingsHelper {
    public final Object lock;

    public ExecutorHolder() {
        super((byte) 7);
        this.lock = new Object();
        Executors.newFixedThreadPool(4, new ThreadFactoryImpl());
    }
}
