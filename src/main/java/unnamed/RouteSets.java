package unnamed;

import java.util.List;

/** The routes the tunnel takes and the ones it leaves out (CidrRoute lists). */
public final class RouteSets {
    public final List included;
    public final List excluded;

    public RouteSets(List included, List excluded) {
        this.included = included;
        this.excluded = excluded;
    }
}
