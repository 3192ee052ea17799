package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;

/** A compiled regular expression (kotlin.text.Regex) whose matches come back as Lookup. */
public final class LookupService {
    public final Pattern pattern;
    private final Regex regex;

    public LookupService(String expression) {
        this(expression, 0);
    }

    /**
     * As kotlin's Regex(pattern, option): a case-insensitive flag brings Unicode case folding with it.
     * An empty expression is a pattern this copy hides (its decoder gives ""): it matches nothing.
     */
    public LookupService(String expression, int flags) {
        this(Pattern.compile(expression.isEmpty() ? "(?!)" : expression, (flags & Pattern.CASE_INSENSITIVE) != 0 ? flags | Pattern.UNICODE_CASE : flags));
    }

    private LookupService(Pattern pattern) {
        this.pattern = pattern;
        this.regex = new Regex(pattern);
    }

    public boolean matches(CharSequence input) {
        return regex.matches(input);
    }

    public Lookup find(CharSequence input) {
        Matcher matcher = pattern.matcher(input);
        return matcher.find(0) ? new Lookup(matcher, input) : null;
    }

    /** The transform is given each kotlin.text.MatchResult and returns its replacement. */
    public String replaceAll(CharSequence input, Function1 transform) {
        return regex.replace(input, transform);
    }
}
