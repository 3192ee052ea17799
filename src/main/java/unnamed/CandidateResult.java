package unnamed;

/** The seller's name for this device and the code it was issued under, kept by ServerPrefs.saveEntry. */
public final class CandidateResult {
    public final Candidate candidate;
    public final String name;

    public CandidateResult(Candidate candidate, String name) {
        this.candidate = candidate;
        this.name = name;
    }
}
