package unnamed;

/** The kind of traffic a scoring window showed; the tuner keeps separate arm statistics for each. */
public enum TrafficClass {
    DOWNLOAD("download"),
    BROWSING("browsing"),
    STREAMING("streaming");

    public final String label;

    TrafficClass(String label) {
        this.label = label;
    }
}
