package host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import account.AccountManager;
import auth.UserSession;

/**
 * What the screen tests share: a stored user signed in before the start, and what they look for on a
 * window (shown text, and the view that takes its taps).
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
}
