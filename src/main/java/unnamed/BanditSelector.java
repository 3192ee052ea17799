package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The auto-tuner: a bandit over a fixed set of transport tunings (arms), scored per traffic class
 * from the core's transport stats. Its fields are read and written under its own monitor; the
 * 1 s sampler (StatsSampler mode 0) fills the window and does the scoring, and this class picks
 * arms and keeps the learned statistics across restarts.
 */
public final class BanditSelector {
    // Stats not refreshed for this long describe other networks and are dropped.
    private static final long STALE_MILLIS = 7L * 24 * 60 * 60 * 1000;
    // Exploration weight of the confidence bonus, and the gain a new arm must show over the current one.
    private static final double EXPLORATION = 0.6;
    private static final double SWITCH_MARGIN = 0.1;
    private static final String PREFS_NAME = "bandit_stats";
    private static final String STATS_KEY = "stats";

    private final SharedPreferences prefs;

    /** Arms: kind, label, priority, weight, pool, streams, window bytes, idle ttl seconds. */
    public final List arms = ListUtils.listOf(new TuningArm[]{
            new TuningArm(0, "Balanced", 1, 2, 4, 4, 262144, 30),
            new TuningArm(1, "Bulk", 2, 4, 2, 2, 1048576, 60),
            new TuningArm(2, "Parallel", 1, 1, 8, 8, 131072, 20),
            new TuningArm(3, "Steady", 0, 2, 4, 2, 524288, 45),
            new TuningArm(4, "Light", 0, 1, 2, 4, 65536, 15)});
    public final Map armStatsByClass = new EnumMap(TrafficClass.class);
    public final List throughputSamples = new ArrayList();

    public boolean active;
    public int currentArm;
    public TrafficClass trafficClass = TrafficClass.STREAMING;
    public String reason = "";
    public long lastRxBytes = -1L;
    public long lastTxBytes;
    public long lastSampleMillis;
    public long lastSessionId;
    public long windowRxBytes;
    public long windowTxBytes;
    public long windowStartMillis;
    public long lastPersistMillis;
    public long lastSwitchMillis;
    public long activeStreamSum;
    public long queueDepthSum;
    public int sampleCount;
    public int refillEvents;
    public int stallCount;
    public int stallStreak;
    public int switchCount;
    public boolean hadFastSample;
    public boolean pendingPersist;
    public double lastReward;

    public BanditSelector(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        clearStats();
        load();
    }

    /** Records whether tuning runs, and returns the state the service keeps. */
    public synchronized ConfigErrors select(boolean active, boolean enabled) {
        this.active = active;
        return new ConfigErrors(active && enabled);
    }

    /** Drops learned statistics that are too old to describe the current network. */
    public synchronized void prune(long now) {
        if (lastPersistMillis > 0L && now - lastPersistMillis > STALE_MILLIS) {
            clearStats();
            lastPersistMillis = 0L;
            prefs.edit().remove(STATS_KEY).apply();
        }
    }

    /** The arm with the best mean reward for the current traffic class; arm 0 while none has been scored. */
    public synchronized int bestArm() {
        ArmStats[] stats = (ArmStats[]) armStatsByClass.get(trafficClass);
        int best = 0;
        double bestMean = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < stats.length; i++) {
            if (stats[i].count >= 1.0) {
                double mean = stats[i].rewardSum / stats[i].count;
                if (mean > bestMean) {
                    bestMean = mean;
                    best = i;
                }
            }
        }
        return best;
    }

    /**
     * Upper-confidence choice among the arms the core can run (no more streams than maxStreams, when
     * known). An unscored arm is tried first. A stall rules the current arm out; otherwise it is kept
     * unless another arm scores clearly higher.
     */
    public synchronized int selectArm(TrafficClass trafficClass, int current, boolean stalled, int maxStreams) {
        ArmStats[] stats = (ArmStats[]) armStatsByClass.get(trafficClass);
        double total = 0.0;
        for (ArmStats arm : stats) {
            total += arm.count;
        }
        int best = -1;
        double bestScore = Double.NEGATIVE_INFINITY;
        double currentScore = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < stats.length; i++) {
            if (maxStreams > 0 && ((TuningArm) arms.get(i)).streams > maxStreams) {
                continue;
            }
            double score = stats[i].count < 1.0E-3 ? Double.POSITIVE_INFINITY
                    : stats[i].rewardSum / stats[i].count
                            + EXPLORATION * Math.sqrt(Math.log(total + 1.0) / stats[i].count);
            if (i == current) {
                currentScore = score;
                if (stalled) {
                    continue;
                }
            }
            if (score > bestScore) {
                bestScore = score;
                best = i;
            }
        }
        if (best < 0) {
            return current;
        }
        if (!stalled && currentScore != Double.NEGATIVE_INFINITY && best != current
                && !(bestScore > currentScore + SWITCH_MARGIN)) {
            return current;
        }
        return best;
    }

    /** Starts a new scoring window at now. */
    public synchronized void resetWindow(long now) {
        windowStartMillis = now;
        windowRxBytes = 0L;
        windowTxBytes = 0L;
        sampleCount = 0;
        activeStreamSum = 0L;
        queueDepthSum = 0L;
        refillEvents = 0;
        stallCount = 0;
        stallStreak = 0;
        throughputSamples.clear();
    }

    /** Saves the statistics of every class, so that a restart goes on from what was learned. */
    public synchronized void persistStats() {
        try {
            JSONObject classes = new JSONObject();
            for (TrafficClass trafficClass : TrafficClass.values()) {
                JSONArray values = new JSONArray();
                for (ArmStats arm : (ArmStats[]) armStatsByClass.get(trafficClass)) {
                    values.put(new JSONArray().put(arm.count).put(arm.rewardSum));
                }
                classes.put(trafficClass.name(), values);
            }
            prefs.edit().putString(STATS_KEY, new JSONObject().put("savedAt", System.currentTimeMillis())
                    .put("classes", classes).toString()).apply();
        } catch (Exception notSaved) {
            // A non-finite reward cannot be written; the statistics stay in memory.
        }
    }

    /** Ends sampling: unsaved statistics are saved and the next start takes a fresh baseline. */
    public synchronized void stop() {
        if (pendingPersist) {
            persistStats();
            pendingPersist = false;
            lastPersistMillis = System.currentTimeMillis();
        }
        clearBaseline();
    }

    /** Forgets everything learned, in memory and on disk. */
    public synchronized void reset() {
        clearStats();
        prefs.edit().remove(STATS_KEY).apply();
        currentArm = 0;
        trafficClass = TrafficClass.STREAMING;
        reason = "";
        lastReward = 0.0;
        switchCount = 0;
        lastSwitchMillis = 0L;
        lastPersistMillis = 0L;
        pendingPersist = false;
        clearBaseline();
    }

    private void clearBaseline() {
        lastRxBytes = -1L;
        lastTxBytes = 0L;
        lastSessionId = 0L;
        lastSampleMillis = 0L;
        hadFastSample = false;
        resetWindow(System.currentTimeMillis());
    }

    private void clearStats() {
        for (TrafficClass trafficClass : TrafficClass.values()) {
            ArmStats[] stats = new ArmStats[arms.size()];
            for (int i = 0; i < stats.length; i++) {
                stats[i] = new ArmStats(0.0, 0.0);
            }
            armStatsByClass.put(trafficClass, stats);
        }
    }

    private void load() {
        String stored = prefs.getString(STATS_KEY, null);
        if (stored == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(stored);
            JSONObject classes = json.getJSONObject("classes");
            for (TrafficClass trafficClass : TrafficClass.values()) {
                JSONArray values = classes.optJSONArray(trafficClass.name());
                // Stats saved for another set of arms are left out.
                if (values == null || values.length() != arms.size()) {
                    continue;
                }
                ArmStats[] stats = (ArmStats[]) armStatsByClass.get(trafficClass);
                for (int i = 0; i < stats.length; i++) {
                    JSONArray pair = values.getJSONArray(i);
                    stats[i] = new ArmStats(pair.getDouble(0), pair.getDouble(1));
                }
            }
            lastPersistMillis = json.optLong("savedAt", 0L);
        } catch (Exception unreadable) {
            clearStats();
        }
    }
}
