package unnamed;

public final class SequenceDefaults {
    public static final int mode = 0;

    private SequenceDefaults() {
    }
}
