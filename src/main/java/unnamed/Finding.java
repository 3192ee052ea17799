package unnamed;

/** The first problem AddressValidator found in a server form. */
public final class Finding {
    public final FindingKind kind;
    public final String message;

    public Finding(FindingKind kind, String message) {
        this.kind = kind;
        this.message = message;
    }
}
