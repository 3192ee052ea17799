/*
 * Hands out one of three view-model objects taken from a MainActivity, chosen by a kind byte fixed
 * at construction. get() asks the activity on every call and keeps no result itself.
 */
package unnamed;

import shop.ayanakojivps.tunnel.MainActivity;

public final class ComponentProvider extends Results implements ValueSupplier {
    /**
     * Any value outside 0 to 7, including negative bytes, falls to the default branch in get().
     */
    public final byte kind;
    public final MainActivity activity;

    public ComponentProvider(MainActivity mainActivity, byte kind) {
        super(0);
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // unnamed.ValueSupplier
    public final Object get() {
        // Kinds 0, 3 and 6 return the view-model factory, kinds 1, 4 and 7 the view-model store, and every
        // other value the creation extras.
        switch (this.kind) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            case 2:
                return this.activity.getDefaultViewModelCreationExtras();
            case 3:
                return this.activity.getDefaultViewModelProviderFactory();
            case 4:
                return this.activity.getViewModelStore();
            case 5:
                return this.activity.getDefaultViewModelCreationExtras();
            case 6:
                return this.activity.getDefaultViewModelProviderFactory();
            case 7:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
