/*
 * Supplies a value by calling one method on the held activity object, chosen by kind, and then
 * returning kotlin.Unit.INSTANCE.
 */
package unnamed;

public final class ActivityCallbackAction extends BaseLambda implements ValueSupplier {
    public final byte kind;
    public final androidx.activity.a activity;

    public ActivityCallbackAction(androidx.activity.a activity, byte b) {
        super(0);
        this.kind = b;
        this.activity = activity;
    }

    /**
     * Kind 1 calls b(); kind 0 and every other value call c(), so an unexpected kind behaves like
     * 0.
     */
    @Override
    public final Object get() {
        byte kind = this.kind;
        androidx.activity.a target = this.activity;
        switch (kind) {
            case 0:
                target.c();
                return kotlin.Unit.INSTANCE;
            case 1:
                target.b();
                return kotlin.Unit.INSTANCE;
            default:
                target.c();
                return kotlin.Unit.INSTANCE;
        }
    }
}
