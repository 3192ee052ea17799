package unnamed;

/** A trial code to send and the region it is asked for; kind 1 is one the trial dialog made. */
public final class TrialRequest {
    public final String key;
    public final Candidate region;
    public final byte kind;

    public TrialRequest(String key, Candidate region, byte kind) {
        this.key = key;
        this.region = region;
        this.kind = kind;
    }
}
