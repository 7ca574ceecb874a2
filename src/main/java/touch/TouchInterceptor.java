package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the view it is set on, so that it does not fall through to the views
 * below.
 */
public final class TouchInterceptor implements View.OnTouchListener {
    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
