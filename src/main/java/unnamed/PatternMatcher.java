/*
 * On each get() call, runs the LookupService's pattern over the stored input. Returns null when
 * nothing matches, and otherwise a Lookup built from the matcher positioned at the first match.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PatternMatcher implements ValueSupplier {
    public final LookupService holder;
    public final CharSequence input;

    public PatternMatcher(LookupService holder, CharSequence input) {
        this.holder = holder;
        this.input = input;
    }

    @Override
    public final Object get() {
        Pattern pattern = holder.pattern;
        Matcher matcher = pattern.matcher(input);
        // find(0) resets the matcher and searches from the start of the input.
        if (!matcher.find(0))
            return null;
        return new Lookup(matcher, input);
    }
}
