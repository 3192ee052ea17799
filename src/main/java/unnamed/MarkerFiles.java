package unnamed;

import kotlin.text.Regex;

/** The developer marker file that relaxes the core's integrity mode on debuggable builds, and report cleaning. */
public final class MarkerFiles {
    public static final LazyValue markerFileName = new LazyValue(new StorageNames((byte) 4));
    /** Control characters other than tab and line feed, which a shared report must not carry. */
    public static final LazyValue pattern = new LazyValue(() -> new Regex("[\\u0000-\\u0008\\u000B-\\u001F\\u007F]"));

    private MarkerFiles() {
    }

    public static String markerName() {
        return (String) markerFileName.get();
    }

    /** 0 = full checks; 1 = relaxed, only for a debuggable build that also has the marker file. */
    public static int integrityMode(boolean debuggable, boolean markerExists) {
        return debuggable && markerExists ? 1 : 0;
    }

    public static String sanitize(String text) {
        return ((Regex) pattern.get()).replace(text, "");
    }
}
