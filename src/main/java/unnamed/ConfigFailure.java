package unnamed;

/** A reply that can't be used: wrong status, type, size, version or content. */
public final class ConfigFailure extends Outcome {
    public static final ConfigFailure INSTANCE = new ConfigFailure();

    private ConfigFailure() {
    }
}
