package unnamed;

/** A well-formed reply whose server list is present but empty. */
public final class EmptyResult extends Outcome {
    public static final EmptyResult INSTANCE = new EmptyResult();

    private EmptyResult() {
    }
}
