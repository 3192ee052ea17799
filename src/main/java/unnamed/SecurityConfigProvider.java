/*
 * Supplies one value per instance, chosen by the kind byte given to the constructor, and builds it
 * anew on every get call. Kinds 0 to 3 decode one of AppGuard's encoded fields and return its
 * non-empty lines. Kind 4 lists six identifiers from BlockedApiId, and kind 5 returns a Handler on
 * the main looper. Kind 22 blocks the calling thread for 300 ms, and kinds 23 and 24 build Android
 * Keystore key generation specs. The other kinds return a string decoded by StringDecoder, or a
 * LookupService built from one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;

import java.math.BigInteger;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import shop.ayanakojivps.tunnel.AppGuard;

/**
 * Produces one configuration value, selected by {@code kind}.
 */
public final class SecurityConfigProvider implements ValueSupplier {

    /**
     * Selects the branch in get; a value outside 0 to 28 falls to the default branch.
     */
    public final byte kind;

    public SecurityConfigProvider(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Nothing is cached: each call repeats the decoding or construction, so a caller that
        // needs one shared Handler or list must keep the first result.
        switch (kind) {
            case 0: {
                AppGuard guard = AppGuard.INSTANCE;
                DecoderConfig config = StringDecoder.config;
                // The filter below drops empty lines, so lines "a", "" and "b" yield [a, b]; the
                // cast to String requires splitLines to produce strings.
                Iterable lines = StringUtils.splitLines(StringDecoder.decode(AppGuard.encodedPayload));
                ArrayList result = new ArrayList<>();
                // Keep only non-empty lines
                for (Object line : lines) {
                    if (((String) line).length() > 0) {
                        result.add(line);
                    }
                }
                return result;
            }
            case 1: {
                AppGuard guard = AppGuard.INSTANCE;
                DecoderConfig config = StringDecoder.config;
                Iterable lines = StringUtils.splitLines(StringDecoder.decode(AppGuard.encodedHeader));
                ArrayList result = new ArrayList<>();
                for (Object line : lines) {
                    if (((String) line).length() > 0) {
                        result.add(line);
                    }
                }
                return result;
            }
            case 2: {
                AppGuard guard = AppGuard.INSTANCE;
                DecoderConfig config = StringDecoder.config;
                Iterable lines = StringUtils.splitLines(StringDecoder.decode(AppGuard.encodedBody));
                ArrayList result = new ArrayList<>();
                for (Object line : lines) {
                    if (((String) line).length() > 0) {
                        result.add(line);
                    }
                }
                return result;
            }
            case 3: {
                AppGuard guard = AppGuard.INSTANCE;
                DecoderConfig config = StringDecoder.config;
                Iterable lines = StringUtils.splitLines(StringDecoder.decode(AppGuard.encodedDigest));
                ArrayList result = new ArrayList<>();
                for (Object line : lines) {
                    if (((String) line).length() > 0) {
                        result.add(line);
                    }
                }
                return result;
            }
            case 4: {
                // The order is fixed by this array. Five entries are read with get() and cast to
                // String, while unsafeBootState is called directly.
                return ListUtils.listOf(new String[]{(String) BlockedApiId.UNTRUSTED_INSTALLER.get(), (String) BlockedApiId.RESTRICTED_QUERY.get(), (String) BlockedApiId.KEYSTORE_UNAVAILABLE.get(), (String) BlockedApiId.USAGE_ACCESS_OFF.get(), BlockedApiId.unsafeBootState(), (String) BlockedApiId.STRONGBOX_ABSENT.get()});
            }
            case 5:
                // Runnables posted to this Handler run on the main (UI) thread.
                return new Handler(Looper.getMainLooper());
            case 6: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 7: {
                DecoderConfig config = StringDecoder.config;
                String value = StringDecoder.decode(new byte[]{});
                return new LookupService(value);
            }
            case 8: {
                DecoderConfig config = StringDecoder.config;
                String value = StringDecoder.decode(new byte[]{});
                // Unlike kinds 7, 9 and 14, kind 8 passes the extra argument 2 to LookupService.
                return new LookupService(value, 2);
            }
            case 9: {
                DecoderConfig config = StringDecoder.config;
                String value = StringDecoder.decode(new byte[]{});
                return new LookupService(value);
            }
            case 10: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 11: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 12: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 13: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 14: {
                DecoderConfig config = StringDecoder.config;
                String value = StringDecoder.decode(new byte[]{});
                return new LookupService(value);
            }
            case 15: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 16: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 17: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 18: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 19: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 20: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 21: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 22:
                try {
                    // On interrupt the flag is set again so that code further up the stack can
                    // still see it; the branch then returns Unit because it has no result.
                    Thread.sleep(300L);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
                return kotlin.Unit.INSTANCE;
            case 23: {
                String alias = AliasGenerator.newAlias();
                // Purpose 4 is KeyProperties.PURPOSE_SIGN; the alias comes from AliasGenerator on
                // each call and digests are limited to SHA-256.
                return new KeyGenParameterSpec.Builder(alias, 4).setAlgorithmParameterSpec(new ECGenParameterSpec("")).setDigests("SHA-256").build();
            }
            case 24: {
                String alias = AliasGenerator.newAlias();
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, 4).setKeySize(256).setDigests("SHA-256");
                DecoderConfig config = StringDecoder.config;
                String subject = StringDecoder.decode(new byte[]{});
                // The serial number is 1 and the validity window is fixed in epoch milliseconds,
                // so every key from this spec gets the same certificate serial and dates.
                return builder.setCertificateSubject(new X500Principal(subject)).setCertificateSerialNumber(BigInteger.ONE).setCertificateNotBefore(new Date(1577836800000L)).setCertificateNotAfter(new Date(2145830400000L)).build();
            }
            case 25: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 26: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 27: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            case 28: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
            // Any kind not listed above returns a decoded string.
            default: {
                DecoderConfig config = StringDecoder.config;
                return StringDecoder.decode(new byte[]{});
            }
        }
    }
}
