package unnamed;

import nxb.Nxb;

public final class MetricPostTask implements Runnable {
    public final TunnelOwner owner;
    public final long baseTime;

    public MetricPostTask(TunnelOwner owner, long baseTime) {
        this.owner = owner;
        this.baseTime = baseTime;
    }

    @Override
    public final void run() {
        Object result;
        try {
            result = Nxb.metric(1L);
        } catch (Throwable e) {
            result = new FailureResult(e);
        }
        // -2 is reported when the native metric call fails
        Long fallback = -2L;
        long value = ((Number) (result instanceof FailureResult ? fallback : result)).longValue();
        TunnelOwner owner = this.owner;
        owner.mainHandler.post(new MetricCallback(owner, this.baseTime, value));
    }
}
