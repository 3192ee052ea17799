/*
 * Reads a native metric and posts the value, with the stored base time, as a callback on the
 * owner's main handler.
 */
package unnamed;

import nxb.Nxb;

public final class MetricPostTask implements Runnable {
    public final ConnectionAgeMetric owner;
    public final long baseTime;

    public MetricPostTask(ConnectionAgeMetric owner, long baseTime) {
        this.owner = owner;
        this.baseTime = baseTime;
    }

    @Override
    public final void run() {
        Object result;
        try {
            result = Nxb.metric(1L);
        } catch (Throwable e) {
            // Any throwable is captured here instead of propagating, so the post below still runs.
            result = new FailureResult(e);
        }
        // -2 is reported when the native metric call fails
        long value = ((Number) (result instanceof FailureResult ? -2L : result)).longValue();
        this.owner.mainHandler.post(new MetricCallback(this.owner, this.baseTime, value));
    }
}
