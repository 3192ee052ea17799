package unnamed;

/** The ConfigValue that keeps the value already stored. */
public final class ConfigDefault implements ConfigValue {
}
