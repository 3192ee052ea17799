package unnamed;

import android.content.Context;
import android.provider.Settings;

public final class HostResolver {

    /** This install's id on this device, or null where the system has none. */
    public static String installId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
