package editing;

import java.util.ArrayList;

/**
 * The annotations of a page in the order they were made, with those taken back by undo.
 */
public final class CommandStack {
    public final ArrayList done = new ArrayList();
    public final ArrayList undone = new ArrayList();

    /** Starts a new step: whatever was undone can no longer be redone. */
    public void prepare() {
        this.undone.clear();
    }
}
