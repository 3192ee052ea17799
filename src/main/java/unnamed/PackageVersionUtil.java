package unnamed;

import android.content.pm.PackageInfo;

/** API 28 version-code access, kept apart so older systems never link it. */
public final class PackageVersionUtil {
    private PackageVersionUtil() {
    }

    public static long longVersionCode(PackageInfo info) {
        return info.getLongVersionCode();
    }
}
