/*
 * A one-argument function object that picks the newest enabled BackCallback from the owner's deque
 * b, with kind choosing the branch. Kind 0 searches from the tail of owner.b, calls owner.b() when
 * owner.c already holds a callback, then stores the found callback, or null if none is enabled, in
 * owner.c. Any other kind runs the same search only while owner.c is null and leaves the owner's
 * fields unchanged. Both branches return kotlin.Unit.
 */
package unnamed;

import java.util.ListIterator;

import kotlin.collections.ArrayDeque;

public final class BackCallbackLambda extends LambdaBase implements ReferenceInvoker {
    /**
     * Fixed at construction: 0 selects the branch that stores into owner.c, and every other value
     * selects the default branch.
     */
    public final byte kind;
    public final androidx.activity.a owner;

    public BackCallbackLambda(androidx.activity.a owner, byte variant) {
        super(1);
        this.kind = variant;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        byte kind = this.kind;
        Object found = null;
        androidx.activity.a owner = this.owner;

        switch (kind) {
            case 0: {
                BackEventInfo backEvent = (BackEventInfo) obj;
                ArrayDeque enabledCallbacks = owner.b;
                // The iterator starts at size and moves with previous(), so the most recently
                // added enabled callback wins. An empty deque or one with no enabled entry leaves
                // found null.
                ListIterator iterator = enabledCallbacks.listIterator(enabledCallbacks.size);
                while (true) {
                    if (!iterator.hasPrevious()) {
                        break;
                    }
                    Object element = iterator.previous();
                    if (((BackCallback) element).enabled) {
                        found = element;
                        break;
                    }
                }
                BackCallback selectedCallback = (BackCallback) found;
                // owner.b() runs only when c already holds a callback, and always before c is
                // replaced.
                if (owner.c != null) {
                    owner.b();
                }
                owner.c = selectedCallback;
                return kotlin.Unit.INSTANCE;
            }

            default: {
                BackEventInfo backEvent = (BackEventInfo) obj;
                // The search runs only while no callback is held in c.
                if (owner.c == null) {
                    ArrayDeque enabledCallbacks = owner.b;
                    ListIterator iterator = enabledCallbacks.listIterator(enabledCallbacks.size);
                    while (true) {
                        if (!iterator.hasPrevious()) {
                            break;
                        }
                        Object element = iterator.previous();
                        if (((BackCallback) element).enabled) {
                            found = element;
                            break;
                        }
                    }
                    BackCallback selectedCallback = (BackCallback) found;
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
