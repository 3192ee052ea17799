/*
 * Holds a shared default object and a SeededRandomBase implementation chosen once, at class load,
 * from the SDK version.
 */
package unnamed;

public abstract class PlatformCompat {

    public static final SerializableDefault DEFAULT = new SerializableDefault();
    public static final SeededRandomBase IMPL;

    static {
        Integer num = SdkInfo.sdkVersion;
        // An unknown version (null) or a version of 34 and above gets CurrentRandom; 33, for
        // example, gets LegacyRandom.
        IMPL = (num == null || num.intValue() >= 34) ? new CurrentRandom() : new LegacyRandom();
    }

    public PlatformCompat() {
    }

    public PlatformCompat(int i) {
    }
}
