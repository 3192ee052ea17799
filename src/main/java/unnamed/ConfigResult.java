package unnamed;

/**
 * A seller check's result, as SellerClient makes it of the reply: its status (1 the device is allowed and has servers,
 * 2 allowed without servers, 3 a trial grant, 4 refused or an unusable reply, 5 this phone's clock is off, 6 the
 * seller's server could not be verified, 8 the seller could not be reached; no result at all counts as 7), the grant,
 * the code the reply is under, the config, and the seller's name for this device.
 */
public final class ConfigResult {
    public final int status;
    public final ThrottleInfo throttle;
    public final Candidate candidate;
    public final ConfigBundle config;
    public final CandidateResult candidateResult;

    public ConfigResult(int status, ThrottleInfo throttle, Candidate candidate, ConfigBundle config, CandidateResult candidateResult) {
        this.status = status;
        this.throttle = throttle;
        this.candidate = candidate;
        this.config = config;
        this.candidateResult = candidateResult;
    }
}
