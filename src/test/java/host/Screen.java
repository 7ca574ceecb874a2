package host;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.AccountManager;
import auth.UserSession;

/**
 * What the screen tests share: a stored user signed in before the start, and what they look for on a
 * window (shown text, and the view that takes its taps), and a tap at a view's place on the screen.
 */
public final class Screen {

    private Screen() {
    }

    /** Signs in the stand-in's first user (u-1001, by password) as a stored session would before a start. */
    public static void signInStoredUser() {
        UserSession session = new UserSession(10);
        session.identifier = "u-1001";
        session.method = "password";
        AccountManager.getInstance().session = session;
    }

    /** The shown text view with this text, or null; of pages stacked in one container, the top one. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text's nearest view that takes clicks. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A finger's tap at the view's centre on the screen, handed to its window as touches are. */
    public static void tapAtPlace(View view) {
        int[] place = new int[2];
        view.getLocationOnScreen(place);
        float x = place[0] + view.getWidth() / 2f;
        float y = place[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }
}
