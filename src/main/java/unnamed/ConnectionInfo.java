package unnamed;

/** How this phone reached the seller's server, kept with the account snapshot. */
public final class ConnectionInfo {
}
