package unnamed;

/** The connectivity session's countdown: when it runs out, the session checks. */
public final class TimeoutTask implements Runnable {
    public final TunnelSession session;

    public TimeoutTask(TunnelSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.enabled) {
            session.checkTask.run();
        }
    }
}
