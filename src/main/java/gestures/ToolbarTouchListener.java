package gestures;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the annotation toolbar (kind 1, owner: its ColorPopupMenu) from reaching the
 * page under it.
 */
public final class ToolbarTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public ToolbarTouchListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
