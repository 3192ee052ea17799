package unnamed;

/** The transport the main screen's transport section picks. */
public enum Commands {
    DEFAULT
}
