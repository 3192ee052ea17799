/*
 * Static setup decodes a Base64 constant into text, splits it into lines and keeps the non-blank
 * ones as names. It then creates the filter as a LazyValue over a TypedSupplier tagged 20.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Base64;

public abstract class ResourceLoader {
    public static final LazyValue filter;
    public static final ArrayList names;

    static {

        LazyValue logger = BackgroundGuard.lazyValue;
        byte[] decoded = Base64.getDecoder().decode("");
        Iterable lines = StringUtils.splitLines(BackgroundGuard.toText(decoded));

        // Keep only the non-blank lines.
        ArrayList filtered = new ArrayList();
        for (Object obj : lines) {
            String str = (String) obj;
            // Blank lines, such as one left after a trailing newline, are dropped, so names holds
            // only non-blank entries.
            if (!StringUtils.isBlank(str)) {
                filtered.add(obj);
            }
        }
        names = filtered;
        TypedSupplier helper = new TypedSupplier((byte) 20);
        filter = new LazyValue(helper);
    }
}
