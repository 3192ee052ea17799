/*
 * Pairs an integer id with a platform AccessibilityAction, an optional command and an optional
 * arguments class, and builds a fixed table of such pairs when the class loads. The static block
 * creates one wrapper per standard action and keeps a few of them in public constants. For actions
 * the running SDK lacks, it builds a substitute action from the resource id. Equality and hashing
 * follow the wrapped action alone. toString prefers a symbolic name for the id and falls back to
 * the action's label.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

public final class AccessibilityActionWrapper {

    public static final AccessibilityActionWrapper ACTION_CLICK;
    public static final AccessibilityActionWrapper ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionWrapper ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionWrapper ACTION_EXPAND;
    public static final AccessibilityActionWrapper ACTION_COLLAPSE;
    public static final AccessibilityActionWrapper ACTION_DISMISS;
    public static final AccessibilityActionWrapper ACTION_SCROLL_UP;
    public static final AccessibilityActionWrapper ACTION_SCROLL_DOWN;
    /**
     * The id given at construction; toString looks up its symbolic name, while getId reads the
     * wrapped action instead.
     */
    public final int id;
    /**
     * Every entry built in the static block passes null here.
     */
    public final Requirement command;
    /**
     * The platform action: either the object passed in, or one built from the id and label when
     * none is passed; equals and hashCode depend on this field only.
     */
    public final Object action;
    /**
     * Class describing the arguments the action takes, or null; for example the entry with id
     * 131072 records SetSelectionArguments.class.
     */
    public final Class argumentsClass;

    static {
        // Entries whose ids are single bits, doubling from 1 up to 2097152, are built from the id
        // alone, so each gets a new platform action with that id and no label.
        new AccessibilityActionWrapper(1);
        new AccessibilityActionWrapper(2);
        new AccessibilityActionWrapper(4);
        new AccessibilityActionWrapper(8);
        ACTION_CLICK = new AccessibilityActionWrapper(16);
        new AccessibilityActionWrapper(32);
        new AccessibilityActionWrapper(64);
        new AccessibilityActionWrapper(128);
        new AccessibilityActionWrapper(256, MoveAtGranularityArguments.class);
        new AccessibilityActionWrapper(512, MoveAtGranularityArguments.class);
        new AccessibilityActionWrapper(1024, MoveHtmlElementArguments.class);
        new AccessibilityActionWrapper(2048, MoveHtmlElementArguments.class);
        ACTION_SCROLL_FORWARD = new AccessibilityActionWrapper(4096);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionWrapper(8192);
        new AccessibilityActionWrapper(16384);
        new AccessibilityActionWrapper(32768);
        new AccessibilityActionWrapper(65536);
        new AccessibilityActionWrapper(131072, SetSelectionArguments.class);
        ACTION_EXPAND = new AccessibilityActionWrapper(262144);
        ACTION_COLLAPSE = new AccessibilityActionWrapper(524288);
        ACTION_DISMISS = new AccessibilityActionWrapper(1048576);
        new AccessibilityActionWrapper(2097152, SetTextArguments.class);
        // From here on the platform's own predefined action objects are wrapped, each paired with
        // its android.R.id resource value as id.
        new AccessibilityActionWrapper(AccessibilityAction.ACTION_SHOW_ON_SCREEN,
                android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityActionWrapper(AccessibilityAction.ACTION_SCROLL_TO_POSITION,
                android.R.id.accessibilityActionScrollToPosition, null, null, ScrollToPositionArguments.class);
        ACTION_SCROLL_UP = new AccessibilityActionWrapper(AccessibilityAction.ACTION_SCROLL_UP,
                android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityActionWrapper(AccessibilityAction.ACTION_SCROLL_LEFT,
                android.R.id.accessibilityActionScrollLeft, null, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionWrapper(AccessibilityAction.ACTION_SCROLL_DOWN,
                android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityActionWrapper(AccessibilityAction.ACTION_SCROLL_RIGHT,
                android.R.id.accessibilityActionScrollRight, null, null, null);
        // Actions newer than the running platform get null, so the constructor falls back to new
        // AccessibilityAction(id, null) with the resource id; on SDK 28, for instance, the page-up
        // entry wraps a fresh action rather than ACTION_PAGE_UP.
        int i = Build.VERSION.SDK_INT;
        new AccessibilityActionWrapper(i >= 29 ? AccessibilityAction.ACTION_PAGE_UP : null,
                android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityActionWrapper(i >= 29 ? AccessibilityAction.ACTION_PAGE_DOWN : null,
                android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityActionWrapper(i >= 29 ? AccessibilityAction.ACTION_PAGE_LEFT : null,
                android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityActionWrapper(i >= 29 ? AccessibilityAction.ACTION_PAGE_RIGHT : null,
                android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityActionWrapper(AccessibilityAction.ACTION_CONTEXT_CLICK,
                android.R.id.accessibilityActionContextClick, null, null, null);
        new AccessibilityActionWrapper(AccessibilityAction.ACTION_SET_PROGRESS,
                android.R.id.accessibilityActionSetProgress, null, null, SetProgressArguments.class);
        new AccessibilityActionWrapper(AccessibilityAction.ACTION_MOVE_WINDOW,
                android.R.id.accessibilityActionMoveWindow, null, null, MoveWindowArguments.class);
        new AccessibilityActionWrapper(i >= 28 ? AccessibilityAction.ACTION_SHOW_TOOLTIP : null,
                android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityActionWrapper(i >= 28 ? AccessibilityAction.ACTION_HIDE_TOOLTIP : null,
                android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityActionWrapper(i >= 30 ? AccessibilityAction.ACTION_PRESS_AND_HOLD : null,
                android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityActionWrapper(i >= 30 ? AccessibilityAction.ACTION_IME_ENTER : null,
                android.R.id.accessibilityActionImeEnter, null, null, null);
        new AccessibilityActionWrapper(i >= 32 ? AccessibilityAction.ACTION_DRAG_START : null,
                android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityActionWrapper(i >= 32 ? AccessibilityAction.ACTION_DRAG_DROP : null,
                android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityActionWrapper(i >= 32 ? AccessibilityAction.ACTION_DRAG_CANCEL : null,
                android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityActionWrapper(i >= 33 ? AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null,
                android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        // The SDK 34 action is fetched through AccessibilityApi34 and, below that level, is
        // likewise replaced by a fresh action.
        new AccessibilityActionWrapper(i >= 34 ? AccessibilityApi34.scrollInDirection() : null,
                android.R.id.accessibilityActionScrollInDirection, null, null, null);
    }

    /**
     * Shorthand for an action with only an id: no existing action, no label, no command and no
     * arguments class.
     */
    public AccessibilityActionWrapper(int i) {
        this(null, i, null, null, null);
    }

    /**
     * When obj is null the action is built from i and charSequence; otherwise obj is kept as the
     * action and charSequence is ignored, while i is still stored as id.
     */
    public AccessibilityActionWrapper(Object obj, int i, CharSequence charSequence, Requirement requirement, Class cls) {
        this.id = i;
        this.command = requirement;
        if (obj == null) {
            this.action = new AccessibilityAction(i, charSequence);
        } else {
            this.action = obj;
        }
        this.argumentsClass = cls;
    }

    /**
     * Like the id-only constructor, but also records the arguments class.
     */
    public AccessibilityActionWrapper(int i, Class cls) {
        this(null, i, null, null, cls);
    }

    /**
     * Reads the id from the wrapped platform action, which requires action to be an
     * AccessibilityAction; the id field is not consulted.
     */
    public final int getId() {
        return ((AccessibilityAction) this.action).getId();
    }

    /**
     * Two wrappers are equal when their actions are equal, or when both actions are null; id,
     * command and argumentsClass play no part.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionWrapper)) {
            return false;
        }
        Object other = ((AccessibilityActionWrapper) obj).action;
        Object own = this.action;
        if (own == null) {
            if (other != null) {
                return false;
            }
        } else if (!own.equals(other)) {
            return false;
        }
        return true;
    }

    /**
     * Matches equals by hashing only the action, with 0 for a null action.
     */
    public final int hashCode() {
        Object own = this.action;
        if (own != null) {
            return own.hashCode();
        }
        return 0;
    }

    /**
     * Uses the symbolic name for id unless it comes back as ACTION_UNKNOWN and the action has a
     * label, in which case the label is shown; an unknown id with label Open yields
     * AccessibilityActionCompat: Open.
     */
    public final String toString() {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("AccessibilityActionCompat: ");
        String name = AccessibilityActionNames.symbolicName(this.id);
        if (!name.equals("ACTION_UNKNOWN") || ((AccessibilityAction) this.action).getLabel() == null) {
            str = name;
        } else {
            str = ((AccessibilityAction) this.action).getLabel().toString();
        }
        sb.append(str);
        return sb.toString();
    }
}
