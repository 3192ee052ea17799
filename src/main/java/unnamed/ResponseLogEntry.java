/*
 * Holds one logged response's label, source, summary, status code, two line lists, duration and
 * extra text, each set once in the constructor.
 */
package unnamed;

import java.util.List;

/** One HTTP response the core logged, as the transport section keeps it (at most 40). */
public final class ResponseLogEntry {
    public final String label;
    public final String source;
    public final String summary;
    public final int code;
    /**
     * Both lists are kept as passed, not copied, so later changes to a caller's list show here
     * too.
     */
    public final List requestLines;
    public final List otherLines;
    public final long durationMs;
    public final String extra;

    public ResponseLogEntry(String label, String source, String summary, int code, List requestLines, List otherLines,
            long durationMs, String extra) {
        this.label = label;
        this.source = source;
        this.summary = summary;
        this.code = code;
        this.requestLines = requestLines;
        this.otherLines = otherLines;
        this.durationMs = durationMs;
        this.extra = extra;
    }
}
