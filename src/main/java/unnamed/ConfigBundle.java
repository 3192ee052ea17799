package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A config the seller sent: the servers, the access token, up to 8 codes (tags), the endpoint's name (server), each
 * server's proxy settings by server name, the outcome word and the country code. The reply's nested objects, the
 * servers' expiries and the endpoint's latency are handed in too; nothing in this copy reads them.
 */
public final class ConfigBundle {
    public final ArrayList<ProxyServer> entries;
    public final String token;
    public final List<String> tags;
    public final String server;
    public final LinkedHashMap<String, ProxyConfig> settings;
    public final String outcome;
    public final String countryCode;

    public ConfigBundle(ArrayList entries, String token, List tags, String methodJson, String bodyJson, String queryJson,
            LinkedHashMap expiries, String server, int latency, String tokenJson, LinkedHashMap settings, String outcome,
            String countryCode) {
        this.entries = entries;
        this.token = token;
        this.tags = tags;
        this.server = server;
        this.settings = settings;
        this.outcome = outcome;
        this.countryCode = countryCode;
    }
}
