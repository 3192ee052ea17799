package unnamed;

/** How a server is reached, as its URL reads (null when the URL can't be read). */
public final class HostUtils {

    public static ConnectionProfile schemeOf(ProxyServer server) {
        ServerUrlParts profile = UrlUtils.parseRequestUrl(server);
        return profile == null ? null : profile.kind;
    }
}
