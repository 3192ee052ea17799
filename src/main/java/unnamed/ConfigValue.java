package unnamed;

/** A profile secret as the editor hands it over: a new value (RedactedString) or "keep the stored one" (ConfigDefault). */
public interface ConfigValue {
}
