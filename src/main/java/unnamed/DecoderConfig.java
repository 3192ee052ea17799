package unnamed;

/** Settings of StringDecoder; its callers only take hold of it. */
public final class DecoderConfig {
}
