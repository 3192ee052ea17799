package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.collections.ArrayDeque;

/**
 * Process-wide buffer of timestamped lines. Each log() schedules a flush on the main looper.
 */
public abstract class LogBuffer {

    public static final ArrayDeque LINES = new ArrayDeque();
    public static final CopyOnWriteArraySet LISTENERS = new CopyOnWriteArraySet();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public static final LogFlushState FLUSH_STATE = new LogFlushState();
    public static final ServiceMessage FLUSH_TASK = new ServiceMessage((byte) 4);

    public static void log(String str) {
        // SimpleDateFormat is not thread-safe, so a new one is made per call.
        String line = new StringBuilder().append(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date())).append(" ").append(str).toString();
        synchronized (LINES) {
            LINES.addLast(line);
            // Keep only the newest 500 lines
            while (LINES.size() > 500) {
                LINES.removeFirst();
            }
        }
        scheduleFlush();
    }

    public static void scheduleFlush() {
        Long delay;
        synchronized (FLUSH_STATE) {
            long uptimeMillis = SystemClock.uptimeMillis();
            // While a flush is already pending, no second one is posted.
            if (FLUSH_STATE.flushPending) {
                delay = null;
            } else {
                FLUSH_STATE.flushPending = true;
                Long last = FLUSH_STATE.lastFlushTime;
                if (last != null) {
                    // The delay is the time left until 250 ms after the last flush, but at least
                    // 250. For example, last 1000 and now 1100 gives 150, which becomes 250.
                    delay = FontCacheBase.atLeast(last + 250L - uptimeMillis, 250L);
                } else {
                    // With no earlier flush, the task is posted at once.
                    delay = 0L;
                }
            }
        }
        // Posting happens outside the lock.
        if (delay != null) {
            MAIN_HANDLER.postDelayed(FLUSH_TASK, delay);
        }
    }

    /** The flush task's work: ends the pending flush, then tells each listener that the lines changed. */
    public static void flush() {
        synchronized (FLUSH_STATE) {
            FLUSH_STATE.flushPending = false;
            FLUSH_STATE.lastFlushTime = SystemClock.uptimeMillis();
        }
        for (Object listener : LISTENERS) {
            ((Runnable) listener).run();
        }
    }
}
