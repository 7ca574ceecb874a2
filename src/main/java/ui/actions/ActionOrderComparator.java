package ui.actions;

import kotlin.jvm.functions.Function2;

public final class ActionOrderComparator implements Function2 {
    // orders action groups by the sort order of their action type
    @Override
    public final Object invoke(Object first, Object second) {
        // Negative, zero or positive as first sorts before, level with, or after second.
        return Integer.valueOf(((ActionGroup) first).getActionType().getSortOrder() - ((ActionGroup) second).getActionType().getSortOrder());
    }
}
