package unnamed;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StringPair) {
                StringPair other = (StringPair) obj;
                return this.first.equals(other.first) && this.second.equals(other.second);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int result = this.first.hashCode() * 31;
        return this.second.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "<redacted>";
    }
}
