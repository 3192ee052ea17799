package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;

/**
 * Throw helpers for exhaustive branches, and small callbacks told apart by kind: 0 pads a view by
 * the system bars; 2, 3, 4 and 22 are the steps that turn server configs into the host names the
 * registry hides (the names of a config, flattened, trimmed, the short ones dropped).
 */
public final class ErrorReporter implements OnApplyWindowInsetsListener, Function1 {
    public final byte kind;

    public ErrorReporter(byte kind) {
        this.kind = kind;
    }

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 2: {
                ProxyConfig config = (ProxyConfig) value;
                return ListUtils.listOf(config.host, config.fallbackHost, config.browserDialerUrl);
            }
            case 3:
                return value;
            case 4:
                return StringUtils.trim(StringUtils.orEmpty((String) value)).toString();
            case 22:
                return ((String) value).length() >= 4;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
