package unnamed;

/** Network event (ordinal 0..4) to the service's action 1..5. */
public final class StateMapping {
    public static final int[] eventActions = {1, 2, 3, 4, 5};

    private StateMapping() {
    }
}
