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
 * registry hides (the names of a config, flattened, trimmed, the short ones dropped); 1 is what a server name found
 * in a text is replaced by; 17 gives the meter rings' colour of a role (the values of res/values/colors.xml, as it has
 * no Context); 18 encrypts a profile secret for storage (null when the key store can't).
 */
public final class ErrorReporter implements OnApplyWindowInsetsListener, Function1, ByteTransform {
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
    public final Object apply(Object value) {
        return invoke(value);
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 1:
                return "(server)";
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
            case 18:
                try {
                    String sealed = KeystoreCipher.encrypt((String) value);
                    return KeystoreCipher.isEncrypted(sealed) ? sealed : null;
                } catch (Exception keyStoreFailed) {
                    return null;
                }
            case 17:
                // Text primary, text secondary and track; the other roles are arc tones.
                if (value == Sentinel.TEXT_PRIMARY) return 0xFF8C6A00; // mahoraga_gold_dark
                if (value == Sentinel.TEXT_SECONDARY) return 0xFFB8A46A; // mahoraga_gold_muted
                if (value == Sentinel.TRACK) return 0x66594A1F; // mahoraga_gold_shadow_muted
                if (value == Sentinel.RECEIVED) return 0xFFFFD54F; // mahoraga_gold_bright
                return 0xFFD4A017; // mahoraga_gold_main
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
