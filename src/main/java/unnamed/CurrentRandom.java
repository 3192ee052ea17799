package unnamed;

public final class CurrentRandom extends SeededRandomBase {
}
