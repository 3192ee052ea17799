package unnamed;

/** One address block: a numeric address and its prefix length. */
public final class CidrRoute {
    public final String address;
    public final int prefixLength;

    public CidrRoute(String address, int prefixLength) {
        this.address = address;
        this.prefixLength = prefixLength;
    }
}
