package unnamed;

/** A code and its lowercased region, as the code pattern splits them. */
public final class Candidate {
    private final String code;
    private final String region;

    public Candidate(String code, String region) {
        this.code = code;
        this.region = region;
    }

    public String getCode() {
        return code;
    }

    // Joined without a separator: the pattern that splits a stored value again is hidden in this copy.
    public String value() {
        return code + region;
    }
}
