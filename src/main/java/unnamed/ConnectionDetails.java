package unnamed;

public final class ConnectionDetails {

    public final String title;
    public final double weight;
    public final Sentinel kind;
    public final String message;
    public final String detail;

    public ConnectionDetails(String title, double weight, Sentinel kind, String message, String detail) {
        this.title = title;
        this.weight = weight;
        this.kind = kind;
        this.message = message;
        this.detail = detail;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConnectionDetails)) return false;
        ConnectionDetails t = (ConnectionDetails) other;
        return title.equals(t.title) && Double.compare(weight, t.weight) == 0 && kind.equals(t.kind) && message.equals(t.message) && detail.equals(t.detail);
    }

    @Override public int hashCode() {
        int i = title.hashCode() * 31;
        int i1 = (Double.hashCode(weight) + i) * 31;
        int i2 = (kind.hashCode() + i1) * 31;
        int mixed = HashUtils.combineString(message, i2, 31);
        return detail.hashCode() + mixed;
    }

    @Override public String toString() {
        return "<redacted>";
    }
}
