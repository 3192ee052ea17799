package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** The charset kotlin's String.toByteArray() and String(bytes) default to. */
public final class TextCharsets {
    public static final Charset DEFAULT = Charsets.UTF_8;

    private TextCharsets() {
    }
}
