package actions;

import java.util.HashSet;

/**
 * The toolbar action types a document fragment shows; value holds ui.actions.ActionType entries.
 */
public final class ActionSet {
    public final int kind;
    public final Object value = new HashSet();

    public ActionSet(int kind) {
        this.kind = kind;
    }
}
