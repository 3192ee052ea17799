package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Receives the core's connection-age metric on its main handler; metric is -1 while not connected. */
public final class ConnectionAgeMetric {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public long metric = -1L;
    public long metricTime = Long.MIN_VALUE;
}
