package unnamed;

import java.util.concurrent.ThreadFactory;

/** Threads for the per-app screen's loading work: in the background, never keeping the process alive. */
public final class LoaderThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
