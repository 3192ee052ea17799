package unnamed;

public final class LegacyRandom extends SeededRandomBase {
}
