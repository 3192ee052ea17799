package unnamed;

/** One problem found when a config is validated: the message shown, and the number of the field it concerns. */
public final class ConfigProblem {
    public final String message;
    public final int code;

    public ConfigProblem(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
