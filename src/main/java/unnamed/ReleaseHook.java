package unnamed;

/** The release hook that HashUtils.releaseIfPresent calls; this build holds nothing to release. */
public final class ReleaseHook {

    public static void release() {
    }
}
