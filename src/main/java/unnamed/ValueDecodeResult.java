package unnamed;

/** How a stored secret came back: absent, undecryptable, or decrypted. */
public enum ValueDecodeResult {
    EMPTY, FAILED, DECRYPTED
}
