package unnamed;

import java.util.AbstractList;
import java.util.regex.Matcher;

/** The group texts of a match, "" for a group that took no part. */
public final class GroupValues extends AbstractList {
    private final Matcher matcher;

    public GroupValues(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public int size() {
        return matcher.groupCount() + 1;
    }

    @Override
    public Object get(int index) {
        String group = matcher.group(index);
        return group == null ? "" : group;
    }
}
