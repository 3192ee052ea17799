package unnamed;

import java.util.regex.Matcher;

/** One match of a LookupService (kotlin's MatcherMatchResult, internal to the stdlib). */
public final class Lookup {
    public final Matcher matcher;
    private final CharSequence input;

    public Lookup(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    public GroupValues groupValues() {
        return new GroupValues(matcher);
    }

    public Lookup next() {
        int end = matcher.end();
        int nextIndex = end + (end == matcher.start() ? 1 : 0);
        if (nextIndex > input.length()) {
            return null;
        }
        Matcher nextMatcher = matcher.pattern().matcher(input);
        return nextMatcher.find(nextIndex) ? new Lookup(nextMatcher, input) : null;
    }
}
