package unnamed;

import java.time.LocalDate;

/** The saved account's licence: trial state, expiry (a date in the licence's zone), and whether trial codes may match it. */
public final class LicenseInfo {
    public final boolean trialEnded;
    public final boolean perpetual;
    public final boolean hasExpiry;
    public final LocalDate expiresOn;
    public final String zoneId;
    public final TrialInfo trial;
    public final boolean matchEnabled;

    public LicenseInfo(boolean trialEnded, boolean perpetual, boolean hasExpiry, LocalDate expiresOn, String zoneId, TrialInfo trial,
            boolean matchEnabled) {
        this.trialEnded = trialEnded;
        this.perpetual = perpetual;
        this.hasExpiry = hasExpiry;
        this.expiresOn = expiresOn;
        this.zoneId = zoneId;
        this.trial = trial;
        this.matchEnabled = matchEnabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LicenseInfo)) {
            return false;
        }
        LicenseInfo o = (LicenseInfo) other;
        return trialEnded == o.trialEnded && perpetual == o.perpetual && hasExpiry == o.hasExpiry && AppUtils.equalsNullSafe(expiresOn, o.expiresOn)
                && AppUtils.equalsNullSafe(zoneId, o.zoneId) && AppUtils.equalsNullSafe(trial, o.trial) && matchEnabled == o.matchEnabled;
    }

    @Override
    public int hashCode() {
        int h = Boolean.hashCode(trialEnded);
        h = h * 31 + Boolean.hashCode(perpetual);
        h = h * 31 + Boolean.hashCode(hasExpiry);
        h = h * 31 + (expiresOn == null ? 0 : expiresOn.hashCode());
        h = h * 31 + (zoneId == null ? 0 : zoneId.hashCode());
        h = h * 31 + (trial == null ? 0 : trial.hashCode());
        return h * 31 + Boolean.hashCode(matchEnabled);
    }
}
