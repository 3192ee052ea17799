package unnamed;

/** One kept server entry of a reply: the server, its expiry (or null) and its proxy settings (or null). */
public final class ParsedEntry {
    public final Object first;
    public final Object second;
    public final Object third;

    public ParsedEntry(ProxyServer first, CodeName second, ProxyConfig third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
