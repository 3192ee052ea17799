/*
 * Counts completions from the items of an AnimationGroup. It forwards one detach, and one
 * completion once every item has completed, to the group's listener, then resets for the next run.
 */
package unnamed;

public final class AnimationCallback extends SettingsHelper {
    public final AnimationGroup owner;
    public boolean finished;
    public int count;

    public AnimationCallback(AnimationGroup owner) {
        super((byte) 29);
        this.owner = owner;
        this.finished = false;
        this.count = 0;
    }

    @Override
    public final void onDetach() {
        // The finished flag lets detach reach the listener at most once until a full completion
        // clears it.
        if (!this.finished) {
            this.finished = true;
            ViewDragCallback listener = this.owner.listener;
            if (listener != null) {
                listener.onDetach();
            }
        }

    }

    @Override
    public final void onComplete() {
        ++this.count;
        AnimationGroup owner = this.owner;
        // Example: with 3 items the listener fires on the third onComplete, then count returns to
        // 0 and the group is marked inactive.
        if (this.count == owner.items.size()) {
            ViewDragCallback listener = owner.listener;
            if (listener != null) {
                listener.onComplete();
            }

            this.count = 0;
            this.finished = false;
            owner.active = false;
        }

    }
}
