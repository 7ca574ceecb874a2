package auth;

import android.app.ActivityThread;
import android.content.SharedPreferences;

/**
 * The signed-in user: its details and how it signed in ("anonymous" for a guest). Stored in
 * "fms_preferences" under First, Last, Email, Id and Method.
 */
public final class UserSession {
    public String firstName;
    public String lastName;
    public String email;
    public String identifier;
    public String method;
    /**
     * The Authorization header of membership token requests (the user's own id is identifier):
     * empty, as no request here needs one; OkHttp takes no null header.
     */
    public String accessToken = "";

    /**
     * A new session with no user, so no sign-in method (empty, not null); kind is the caller's
     * variant number and changes nothing.
     */
    public UserSession(int kind) {
        method = "";
    }

    /**
     * The session AccountManager holds now.
     */
    public static UserSession getInstance() {
        return account.AccountManager.getInstance().session;
    }

    /**
     * Reads the stored user, or null when none was stored.
     */
    public static UserSession load() {
        SharedPreferences prefs = preferences();
        if (prefs.getString("Id", null) == null) {
            return null;
        }
        UserSession session = new UserSession(10);
        session.firstName = prefs.getString("First", null);
        session.lastName = prefs.getString("Last", null);
        session.email = prefs.getString("Email", null);
        session.identifier = prefs.getString("Id", null);
        session.method = prefs.getString("Method", null);
        return session;
    }

    public boolean isSignedIn() {
        return identifier != null && !identifier.isEmpty();
    }

    public void save() {
        preferences().edit()
                .putString("First", firstName)
                .putString("Last", lastName)
                .putString("Email", email)
                .putString("Id", identifier)
                .putString("Method", method)
                .apply();
        // A guest's access ends 48 hours on: the store keeps that time, counts the sign-in, sets the alarm.
        if ("anonymous".equals(method)) {
            account.AccountManager.getInstance().startGuestAccess();
        }
    }

    // The application context, without naming the app's Application class.
    private static SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences("fms_preferences", 0);
    }
}
