/*
 * Builds a fixed table of accessibility actions when the class loads, each pairing an integer id
 * with a platform AccessibilityNodeInfo.AccessibilityAction, and exposes a few of them as named
 * constants. The constructor supplies a label-less platform action built from the id whenever it
 * is handed null, so every entry ends up with a platform object. Equality and hashing look only at
 * that platform object, while toString uses the id to find a readable name.
 */
package app.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public final class AccessibilityActionCompat {
    /**
     * Non-null once the constructor has run, because a null argument is replaced by a new platform
     * action built from the id.
     */
    public final Object platformAction;
    /**
     * Kept as given at construction; equals and hashCode ignore it, and only toString reads it.
     */
    public final int actionId;
    public static final AccessibilityActionCompat FOCUS;
    public static final AccessibilityActionCompat CLEAR_FOCUS;
    public static final AccessibilityActionCompat SCROLL_FORWARD;
    public static final AccessibilityActionCompat SCROLL_BACKWARD;
    public static final AccessibilityActionCompat SCROLL_TO_POSITION;
    public static final AccessibilityActionCompat SCROLL_UP;
    public static final AccessibilityActionCompat SCROLL_DOWN;
    public static final AccessibilityActionCompat SCROLL_IN_DIRECTION;

    static {
        // The first entries use single-bit ids (1, 2, 4 and so on up to 2097152, each double the
        // last) and pass no platform object, so the constructor builds one from each id.
        FOCUS = new AccessibilityActionCompat(null, 1, null);
        CLEAR_FOCUS = new AccessibilityActionCompat(null, 2, null);
        new AccessibilityActionCompat(null, 4, null);
        new AccessibilityActionCompat(null, 8, null);
        new AccessibilityActionCompat(null, 16, null);
        new AccessibilityActionCompat(null, 32, null);
        new AccessibilityActionCompat(null, 64, null);
        new AccessibilityActionCompat(null, 128, null);
        new AccessibilityActionCompat(null, 256, ScrollActionArgs.class);
        new AccessibilityActionCompat(null, 512, ScrollActionArgs.class);
        new AccessibilityActionCompat(null, 1024, SetSelectionActionArgs.class);
        new AccessibilityActionCompat(null, 2048, SetSelectionActionArgs.class);
        SCROLL_FORWARD = new AccessibilityActionCompat(null, 4096, null);
        SCROLL_BACKWARD = new AccessibilityActionCompat(null, 8192, null);
        new AccessibilityActionCompat(null, 16384, null);
        new AccessibilityActionCompat(null, 32768, null);
        new AccessibilityActionCompat(null, 65536, null);
        new AccessibilityActionCompat(null, 131072, TextMovementActionArgs.class);
        new AccessibilityActionCompat(null, 262144, null);
        new AccessibilityActionCompat(null, 524288, null);
        new AccessibilityActionCompat(null, 1048576, null);
        new AccessibilityActionCompat(null, 2097152, SetTextActionArgs.class);
        // Read once and used below to pick the platform constant only where the running release is
        // at or above the level in each test.
        final int sdkVersion = Build.VERSION.SDK_INT;
        // From here on the ids come from android.R.id resources rather than bit values, and the
        // platform constant is passed directly where no version test applies.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN,
                android.R.id.accessibilityActionShowOnScreen, null);
        final Class<ScrollToPositionActionArgs> argsClass = ScrollToPositionActionArgs.class;
        SCROLL_TO_POSITION = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION,
                android.R.id.accessibilityActionScrollToPosition, argsClass);
        SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP,
                android.R.id.accessibilityActionScrollUp, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT,
                android.R.id.accessibilityActionScrollLeft, null);
        SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN,
                android.R.id.accessibilityActionScrollDown, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT,
                android.R.id.accessibilityActionScrollRight, null);
        // Below API 29 the test yields null, so the constructor falls back to new
        // AccessibilityAction(android.R.id.accessibilityActionPageUp, null); on 29 and later the
        // platform's own constant is used. Either way platformAction ends up non-null.
        new AccessibilityActionCompat(sdkVersion >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null,
                android.R.id.accessibilityActionPageUp, null);
        new AccessibilityActionCompat(sdkVersion >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null,
                android.R.id.accessibilityActionPageDown, null);
        new AccessibilityActionCompat(sdkVersion >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null,
                android.R.id.accessibilityActionPageLeft, null);
        new AccessibilityActionCompat(sdkVersion >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null,
                android.R.id.accessibilityActionPageRight, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK,
                android.R.id.accessibilityActionContextClick, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS,
                android.R.id.accessibilityActionSetProgress, SetProgressActionArgs.class);
        new AccessibilityActionCompat(sdkVersion >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null,
                android.R.id.accessibilityActionMoveWindow, MoveWindowActionArgs.class);
        new AccessibilityActionCompat(sdkVersion >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null,
                android.R.id.accessibilityActionShowTooltip, null);
        new AccessibilityActionCompat(sdkVersion >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null,
                android.R.id.accessibilityActionHideTooltip, null);
        new AccessibilityActionCompat(sdkVersion >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null,
                android.R.id.accessibilityActionPressAndHold, null);
        new AccessibilityActionCompat(sdkVersion >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null,
                android.R.id.accessibilityActionImeEnter, null);
        new AccessibilityActionCompat(sdkVersion >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null,
                android.R.id.accessibilityActionDragStart, null);
        new AccessibilityActionCompat(sdkVersion >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null,
                android.R.id.accessibilityActionDragDrop, null);
        new AccessibilityActionCompat(sdkVersion >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null,
                android.R.id.accessibilityActionDragCancel, null);
        new AccessibilityActionCompat(sdkVersion >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null,
                android.R.id.accessibilityActionShowTextSuggestions, null);
        // On releases below 34 this named constant holds a constructor-built action rather than
        // the platform's shared instance.
        SCROLL_IN_DIRECTION = new AccessibilityActionCompat(sdkVersion >= 34 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION : null,
                android.R.id.accessibilityActionScrollInDirection, null);
    }

    /**
     * Sets actionId first, then either keeps the given object or wraps the id in a new
     * AccessibilityAction whose label is null.
     */
    public AccessibilityActionCompat(Object platformAction, int id, Class<? extends CommandArguments> argsClass) {
        actionId = id;
        if (platformAction == null) {
            // With a null label, toString can show only the name looked up from the id for these
            // entries.
            platformAction = new AccessibilityNodeInfo.AccessibilityAction(id, null);
            this.platformAction = platformAction;
            return;
        }
        this.platformAction = platformAction;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object otherAction = ((AccessibilityActionCompat) other).platformAction;
        // Two null actions count as equal, and a null never equals a non-null one.
        if (platformAction == null) {
            if (otherAction != null) {
                return false;
            }
        } else if (!platformAction.equals(otherAction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the platform action alone to match equals, so equal instances hash alike; 0 is
        // used for null.
        return platformAction != null ? platformAction.hashCode() : 0;
    }

    @Override
    public final String toString() {
        String actionName = NodeInfoCompat.actionName(actionId);

        // The label replaces the name only when the lookup reports ACTION_UNKNOWN and the platform
        // action carries a label. The cast requires platformAction to be an AccessibilityAction,
        // which holds for every instance created in the static block.
        if (actionName.equals("ACTION_UNKNOWN") && ((AccessibilityNodeInfo.AccessibilityAction) platformAction).getLabel() != null) {
            actionName = ((AccessibilityNodeInfo.AccessibilityAction) platformAction).getLabel().toString();
        }

        return "AccessibilityActionCompat: " + actionName;
    }
}
