/*
 * An abstract ContextWrapper built with no base context, plus a static check that reads a
 * context's resources when they are not ThemedResources.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class ThemeContextBase extends ContextWrapper {
    public static final Object sentinel = null;

    public static void enforceThemeResources(Context context) {
        if (!(context.getResources() instanceof ThemedResources)) {
            context.getResources();
            int flag = ResourceFlags.flag;
        }
    }

    protected ThemeContextBase()
    {
        super(null);
    }

}
