package unnamed;

import shop.ayanakojivps.tunnel.MainActivity;

/**
 * Each kind selects one MainActivity accessor; the kinds repeat in groups of three.
 */
public final class ComponentProvider extends Results implements ValueSupplier {
    public final byte kind;
    public final MainActivity activity;

    public ComponentProvider(MainActivity mainActivity, byte kind) {
        super(0);
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // unnamed.ValueSupplier
    public final Object get() {
        // Kinds 0, 3 and 6 return w.a(), kinds 1, 4 and 7 return c(), and every other value
        // returns g().
        switch (this.kind) {
            case 0:
                return (StateHolder) this.activity.w.a();
            case 1:
                return this.activity.c();
            case 2:
                return this.activity.g();
            case 3:
                return (StateHolder) this.activity.w.a();
            case 4:
                return this.activity.c();
            case 5:
                return this.activity.g();
            case 6:
                return (StateHolder) this.activity.w.a();
            case 7:
                return this.activity.c();
            default:
                return this.activity.g();
        }
    }
}
