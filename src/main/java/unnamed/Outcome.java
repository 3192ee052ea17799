package unnamed;

/** What a seller reply comes to: ConfigFailure, EmptyResult, ThrottledOutcome or ConfigSuccess. */
public abstract class Outcome {
}
