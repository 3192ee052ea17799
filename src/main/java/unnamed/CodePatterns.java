package unnamed;

/** The pattern of a seller code (group 1 the code, group 2 its region). Hidden in this copy: it matches nothing. */
public final class CodePatterns {
    public static final LazyValue codeRegex = new LazyValue(() -> new LookupService(BackgroundGuard.decode(new byte[]{})));
}
