/*
 * Value supplier with two shared instances picked by kind. Kind 0 returns a random int, and any
 * other kind looks up private InputMethodManager fields by reflection. When every lookup succeeds
 * it returns a new LeakGuard, and when a field is missing it returns LeakGuard.UNSUPPORTED. Both
 * shared instances pass 0 to the Results constructor.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public final class RandomOrLeakGuardSupplier extends Results implements ValueSupplier {


    public static final RandomOrLeakGuardSupplier RANDOM_ID;
    public static final RandomOrLeakGuardSupplier LEAK_GUARD;
    /**
     * Only 0 selects the random branch; every other value goes to the reflection branch.
     */
    public final byte kind;

    static {
        RANDOM_ID = new RandomOrLeakGuardSupplier(0, (byte) 0);
        LEAK_GUARD = new RandomOrLeakGuardSupplier(0, (byte) 1);
    }


    public RandomOrLeakGuardSupplier(int val, byte b) {
        super(val);
        this.kind = b;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                SerializableDefault lock = PlatformCompat.DEFAULT;
                // nextInt(2147418112) yields 0 to 2147418111. Adding 65536 gives 65536 to
                // 2147483647, so the result is at least 65536 and cannot overflow.
                return PlatformCompat.IMPL.getRandom().nextInt(2147418112) + 65536;
            }
            default: {
                try {
                    // Only NoSuchFieldException is caught. Any other failure from getDeclaredField
                    // or setAccessible propagates to the caller of get.
                    Field mServedViewField = InputMethodManager.class.getDeclaredField("mServedView");
                    mServedViewField.setAccessible(true);
                    Field mNextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
                    mNextServedViewField.setAccessible(true);
                    Field mServedInputConnectionWrapperField = InputMethodManager.class.getDeclaredField("");
                    mServedInputConnectionWrapperField.setAccessible(true);
                    return new LeakGuard();
                } catch (NoSuchFieldException unused) {
                    return LeakGuard.UNSUPPORTED;
                }
            }
        }
    }
}
