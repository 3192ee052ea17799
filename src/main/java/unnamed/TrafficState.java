package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The session token the server handed out, kept for this process; all fields are guarded by the instance. */
public final class TrafficState {
    public String token = "";
    public long expiresAt;
    public final Map cache = new HashMap();
    public String activeKey = "";
    public Runnable listener;
    private boolean blocked;

    /** True once the server has said the token expired: starting again with it would fail the same way. */
    public final synchronized boolean isBlocked() {
        return blocked;
    }

    public final void invalidate() {
        Runnable toTell;
        synchronized (this) {
            blocked = true;
            token = "";
            expiresAt = 0L;
            toTell = listener;
        }
        if (toTell != null) toTell.run();
    }

    /** The token while it is valid, else null (the saved access token is used then). */
    public static String currentToken(TrafficState state) {
        synchronized (state) {
            boolean valid = state.token.length() > 0 && (state.expiresAt == 0L || System.currentTimeMillis() < state.expiresAt);
            return valid ? state.token : null;
        }
    }
}
