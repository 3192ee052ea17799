package unnamed;

/** How a server is reached, as read from its URL; the service holds it as one of its SettingsHelper-typed kinds. */
public abstract class ConnectionProfile extends SettingsHelper {
}
