package unnamed;

import java.util.Comparator;

/** Orders the registry's host names longest first, so that a longer name is hidden before a name it contains. */
public final class LongestFirstComparator implements Comparator {
    public final byte kind;

    public LongestFirstComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        String first = (String) a;
        String second = (String) b;
        int byLength = Integer.compare(second.length(), first.length());
        return byLength != 0 ? byLength : first.compareTo(second);
    }
}
