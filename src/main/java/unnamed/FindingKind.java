package unnamed;

/** The form field a finding of AddressValidator is about, in the order the checks run. */
public enum FindingKind {
    ADDRESS, PORT, PATH, HOST, SNI, TOKEN, PIN
}
