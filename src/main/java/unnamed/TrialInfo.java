/*
 * Holds a licence trial's three counters and compares them by value, so two reads of the same
 * trial count as equal.
 */
package unnamed;

/** A licence's trial: days used of the limit, and how many extensions were granted. */
public final class TrialInfo {
    public final int used;
    public final int limit;
    public final int extensions;

    public TrialInfo(int used, int limit, int extensions) {
        this.used = used;
        this.limit = limit;
        this.extensions = extensions;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrialInfo)) {
            return false;
        }
        TrialInfo o = (TrialInfo) other;
        return used == o.used && limit == o.limit && extensions == o.extensions;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal objects hash alike; for
        // example, used 2, limit 7 and extensions 1 give (2*31+7)*31+1 = 2140.
        return (used * 31 + limit) * 31 + extensions;
    }
}
