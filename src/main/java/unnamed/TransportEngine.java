package unnamed;

/** The transport the main screen's transport section picks: the engine tag SettingsHelper keeps, and its name. */
public enum TransportEngine {
    DEFAULT("default", "Default"),
    NATIVE("native", "Native");

    public final String tag;
    public final String label;

    TransportEngine(String tag, String label) {
        this.tag = tag;
        this.label = label;
    }

    /** The transport with this engine tag; null for an unknown one. */
    public static TransportEngine ofTag(String tag) {
        for (TransportEngine transport : values()) {
            if (transport.tag.equals(tag)) {
                return transport;
            }
        }
        return null;
    }
}
