/*
 * Holds a snapshot of the core's diagnostics for the transport section: mode, state text,
 * handshake timings, byte and reconnect counters, bridge readiness and recent responses. The full
 * constructor carries one read. The no-argument constructor builds the stopped view, with every
 * counter at zero, empty texts and no responses.
 */
package unnamed;

import java.util.List;

import kotlin.collections.EmptyList;

/** The core's diagnostics (Nxb.query(8)) as the transport section shows them; the no-arg form is a stopped tunnel. */
public final class TunnelStats {
    public final String activeMode;
    public final String state;
    public final long handshakeMs;
    public final long avgHandshakeMs;
    public final long reconnects;
    public final long bytesUp;
    public final long bytesDown;
    public final long backpressure;
    public final long auxCounter;
    public final boolean bridgeReady;
    public final String detail;
    public final String lastResponse;
    public final List responses;

    public TunnelStats() {
        // Only the mode is looked up, from SettingsHelper.currentEngineTag, so the stopped view
        // still names the engine currently chosen; Kotlin's EmptyList singleton serves as the
        // empty response list.
        this(SettingsHelper.currentEngineTag(), "stopped", 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, "", "", EmptyList.INSTANCE);
    }

    public TunnelStats(String activeMode, String state, long handshakeMs, long avgHandshakeMs, long reconnects, long bytesUp,
            long bytesDown, long backpressure, long auxCounter, boolean bridgeReady, String detail, String lastResponse,
            List responses) {
        this.activeMode = activeMode;
        this.state = state;
        this.handshakeMs = handshakeMs;
        this.avgHandshakeMs = avgHandshakeMs;
        this.reconnects = reconnects;
        this.bytesUp = bytesUp;
        this.bytesDown = bytesDown;
        this.backpressure = backpressure;
        this.auxCounter = auxCounter;
        this.bridgeReady = bridgeReady;
        this.detail = detail;
        this.lastResponse = lastResponse;
        this.responses = responses;
    }
}
