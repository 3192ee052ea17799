package shop.ayanakojivps.tunnel;

import android.content.Context;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppGuardTransform;
import unnamed.FailureResult;
import unnamed.GuardInitializer;
import unnamed.ReferenceInvoker;
import unnamed.LazyValue;
import unnamed.StringDecoder;
import kotlin.Unit;
import kotlin.collections.EmptyList;

/**
 * Native anti-tamper guard: loads the guard library and wraps its certificate check and scan.
 * A result of 4096 is the fallback used whenever no native verdict is available.
 */
public final class AppGuard {

    /** Result of readCertificateSize, cached once it differs from the fallback. */
    public static volatile Integer cachedCertSize;
    public static volatile Integer cachedScanResult;
    public static final AppGuard INSTANCE = new AppGuard();

    public static final byte[] encodedPayload = {
        9, 121, -109, -99, 3, 37, -120, -48, -52, -86, 74,
        -113, 16, -104, -2, 104, 45, -67, -109, 100, 88, 75, -88, -66, -39, -21, 110, 12, 67,
        -79, 88, 87, -39, -99, -34, -44, -45, 127, -90, -93, 38, 1, -14, -87, -5, 83, 84, -37,
        -52, 118, -127, 11, 86, -78, 12, 107, 89, -66, 57, 41, -42, 122, -12, 51, -17, -102,
        -82, 65, 103, 36, 95, 52, 5, -58, -23, -62, -28, 34, -97, -57, -22, -59, 103, -95, -114,
        96, -16, 35, 84, 89, -63, 48, -48, 70, -91, 73, -113, 105, -128, -92, 37, 50, 72, -92, 74,
        5, -114, 6, -47, 31, 102, 31, -38, 39, 116, 119, -69, 9, 27, -24, -42, -41, 68, -101,
        -88, -124, -85, 24, 62, 42, 52, 75, 66, 57, 12, -119, -46, -23, 81, -29, 46, 5, -54, 114,
        24, -82, 11, -4, 19, 27, -46, 74, -90, 17, -9, 39, -128, 65, -90, -34, -61, 70, -126, 41,
        68, 79, 44, 91, -82, 87, 77, -70, -74, 111, 59, -31, -91, 84, 13, 63, 33, 95, -121, -23,
        -122, 80, -127, -48, -42, -36, 100, 67, 46, 87, 17, -15, -47, -124, 55, -25, -34, -121,
        -123, -73, -81, -96, -96, -36, 78, 94, 103, -34, -107, -17, 117, 116, 46, -21, -36, -105,
        -124, 64
    };
    public static final byte[] encodedHeader = {
        -78, -24, -127, 118, -117, 121, -100, 61, -103, 48, -46, 46, 90, -32, 47, 8, -119,
        33, -25, -24, 22, 57, -11, -80, 43, -61, -69, -49, 95, -35, -1, 70, -68, -105, 125, 123, 16, -63, 45, -50,
        96
    };
    public static final byte[] encodedBody = {
        48, 91, -19, -1, -3, -107, -125, -54, -103, 58, -94, 61, 68, 52, 69, -17, 112, 71,
        -115, 38, 33, -113, 95, 73, -63, -79, -30, 110, -6, 95, 36, 68, 9, -47, 18, 118, -53, 27, -97, -12, -44,
        105, 116, 122, 115, 27, -33, 20, 127, -16, 77, 9, 68, -119, -37, -117, -123, 112, 15, -128, -86, -98, -122,
        90, -69, -62, -14, -43, 10, 29, -60, 103, 81, -100, -19, 107, 103, -23, 81, 109, 62, -106, 103, 16, 75,
        -128, 37, -88, 113, 68, -8, 56, 21, 116, 69, -120, -5, 42, -70, -31, 121, -20, -19, -3, 24, -21, -102, -127,
        52, -96, -72, -106, 124, -21, 97, -126, 109, 23, -37, -96, -69, -10, -70, 119, -61, -90, 52, 43, -15, 35,
        35, 65, -109, 37, 62, -102, -103, -92, 9, 7, 45, 27, -70, 0, 99, -63, -35, -87, 115, 68, -8, -100, 76, -57,
        -75, 2, 111, 123, 40, -44, -103, 88, 32, 40, 79, 118, -50, 70, -7, 127, 115, 96, 14, -25, -123, 109, 119,
        -100, 74, 127, -49, -39, -118, 108, 20, 61, 73, -87, 107, 18, 124, 29, 0, -38, 3, -43, 19, -69, -46, 9, 41,
        -53, 74, -27, 114, -48, 109, -105, -29, -97, 28, -70, 56, -67, -66, -67, -10, 108, -110, 100, -62, 20, 1,
        80, 124, -93, 45, 9, 96, -115, -38, 2, -101, 97, -32, -5, 4, 36, -80, 10, -93, 40, -67, 15, 73, -35, 50, 74,
        -11, 54, -121, -71, 68, -98, -95, 90, -45, 42, 19, -52, -67, 92, -112, 30, -102, -24, -7, -91, -30, -53, 8,
        -67, -58, 62, -13, -38, 101, 89, 0, 80, 89, -84, 33, -2, 32, -93, 19, -52, 111, 37, -98, -49, 68, 71, 108,
        -3, 122, -77, 114, 36, 112, -11, -86, 0, -35, 108, -86, -8, -89, 10, 57, -22, -80, 17, 92, -90, 99, 38, -20,
        14, -23, 106, -76, -66, 72, 96, 13, 11, -112, -17, -20, -17, 55, -68, -60, 16, 63, -82, 81, -55, -80, 117,
        -27, 97, -95, -49, -115, -91, 25, 17, -126, -43, -98, 33, 126, 97, -19, -23, -57, 98, 105, -113, 77, -109,
        -28, -67, -41, 124, -47, -7, -47, -128, -10
    };
    public static final byte[] encodedDigest = {
        91, 44, -34, 24, 51, -21, 86, -40, -28, 28, 87, 33, 104, -49, 73, -92, 1, 11, 89,
        -14, -10, 100, -24, 120, 126, 100, 23, 92, -17, -81, 17, 41
    };
    public static final LazyValue lazyFirst;
    public static final LazyValue lazySecond;
    public static final LazyValue lazyThird;
    public static final LazyValue lazyFourth;
    /**
     * True only when loadLibrary returned without throwing. Every native call is gated on it.
     */
    public static final boolean nativeLoaded;

    static {
        lazyFirst = new LazyValue(new GuardInitializer((byte) 0));
        lazySecond = new LazyValue(new GuardInitializer((byte) 1));
        lazyThird = new LazyValue(new GuardInitializer((byte) 2));
        lazyFourth = new LazyValue(new GuardInitializer((byte) 3));
        Object loadResult;
        try {
            LazyValue decoderValue = StringDecoder.lazyValue;
            // Library name is stored encoded and decoded at load time.
            System.loadLibrary(StringDecoder.decode(new byte[]{93, -77, 11, 8, -39, 47, 49, -127, -96, -123}));
            loadResult = Unit.INSTANCE;
        } catch (Throwable t) {
            // Any Throwable, including a link error, is caught here, so class initialization still
            // succeeds with nativeLoaded false.
            loadResult = new FailureResult(t);
        }
        nativeLoaded = !(loadResult instanceof FailureResult);
    }

    /**
     * Runs the native check on a single signer certificate; 4096 when no usable certificate
     * is present, 65536 when there are several signers.
     */
    public static int chooseScanSize(boolean multipleSigners, List certificates, ReferenceInvoker certCheck) {
        // Only a non-multiple signer list of size 0 or 1 reaches certCheck. Any other list yields
        // 65536.
        if (!multipleSigners && certificates.size() <= 1) {
            // An empty list gives null, which falls through to 4096.
            byte[] certificate = (byte[]) (certificates.size() == 1 ? certificates.get(0) : null);
            // The certificate must be 1 to 65536 bytes long. Empty or larger arrays yield 4096
            // without calling certCheck.
            if (certificate != null && certificate.length != 0 && certificate.length <= 65536) {
                // A non-Number result throws ClassCastException. Inside readCertificateSize that
                // becomes the 4096 fallback.
                return ((Number) certCheck.invoke(certificate)).intValue();
            }
            return 4096;
        }
        return 65536;
    }

    /**
     * Static entry point to the private nativeCert, identical to forwardNativeCert.
     */
    public static final int accessNativeCert(AppGuard guard, byte[] certificate) {
        return guard.nativeCert(certificate);
    }

    public static final int forwardNativeCert(AppGuard guard, byte[] certificate) {
        return guard.nativeCert(certificate);
    }

    private final native int nativeCert(byte[] certificate);

    private final native int nativeScan();

    /** Raw native scan result, or 4096 if the library is not loaded or the call fails. */
    public final synchronized int scanSize() {
        boolean loaded = nativeLoaded;
        int size = 4096;
        if (loaded) {
            Object outcome;
            try {
                outcome = nativeScan();
            } catch (Throwable t) {
                outcome = new FailureResult(t);
            }
            Integer fallbackSize = 4096;
            // A thrown error maps to 4096, the same value as when the library is not loaded.
            size = ((Number) (outcome instanceof FailureResult ? fallbackSize : outcome)).intValue();
        }
        return size;
    }

    /** Checks the app's signer certificates natively; a non-fallback result is cached. */
    public final int readCertificateSize(Context ctx) {
        List fallbackList = EmptyList.INSTANCE;
        // Once a non-fallback value is stored, later calls return it without touching the package
        // manager.
        Integer cached = cachedCertSize;
        if (cached != null) {
            return cached.intValue();
        }
        boolean loaded = nativeLoaded;
        Object outcome;
        try {
            if (!loaded) {
                // This early return bypasses the caching step, so an unloaded library is rechecked
                // on every call.
                return 4096;
            }
            List<byte[]> listC = null;
            int computed;
            // API 28 and later read SigningInfo. Older versions use the signatures field.
            if (Build.VERSION.SDK_INT >= 28) {
                // 134217728 = GET_SIGNING_CERTIFICATES
                SigningInfo signingInfo = ctx.getPackageManager()
                        .getPackageInfo(ctx.getPackageName(), 134217728).signingInfo;
                if (signingInfo == null) {
                    // A missing SigningInfo returns 4096 without caching.
                    return 4096;
                }
                Signature[] signatureArr = signingInfo.getApkContentsSigners();
                if (signatureArr != null) {
                    listC = new ArrayList<>(signatureArr.length);
                    for (Signature sig : signatureArr) {
                        listC.add(sig.toByteArray());
                    }
                }
                // A null signer array becomes the empty list, which chooseScanSize maps to 4096.
                List signers = listC != null ? listC : fallbackList;
                // hasMultipleSigners true yields 65536 no matter how many certificates are listed.
                computed = chooseScanSize(signingInfo.hasMultipleSigners(), signers, new AppGuardTransform(this, (byte) 1));
            } else {
                // 64 = GET_SIGNATURES
                Signature[] signatureArr = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 64).signatures;
                if (signatureArr != null) {
                    listC = new ArrayList<>(signatureArr.length);
                    for (Signature sig : signatureArr) {
                        listC.add(sig.toByteArray());
                    }
                }
                if (listC != null) {
                    fallbackList = listC;
                }
                // Before API 28, multiple signers are inferred from the array length. For example,
                // 2 signatures yield 65536.
                computed = chooseScanSize(fallbackList.size() > 1, fallbackList, new AppGuardTransform(this, (byte) 0));
            }
            outcome = computed;
        } catch (Throwable t) {
            // Lookup failures, such as a missing package, and errors from the native check all
            // become 4096.
            outcome = new FailureResult(t);
        }
        Integer fallbackSize = 4096;
        int result = ((Number) (outcome instanceof FailureResult ? fallbackSize : outcome)).intValue();
        // 4096 is never cached, so a failed or unavailable check is retried next time. 65536 and
        // native results are cached. Concurrent callers may each compute and write.
        if (result != 4096) {
            cachedCertSize = result;
        }
        return result;
    }
}
