package unnamed;

/** Delivers one metric sample to its owner on the main thread; a sample older than the one kept is dropped. */
public final class MetricCallback implements Runnable {
    public final ConnectionAgeMetric owner;
    public final long baseTime;
    public final long value;

    public MetricCallback(ConnectionAgeMetric owner, long baseTime, long value) {
        this.owner = owner;
        this.baseTime = baseTime;
        this.value = value;
    }

    @Override
    public void run() {
        if (baseTime >= owner.metricTime) {
            owner.metricTime = baseTime;
            owner.metric = value;
        }
    }
}
