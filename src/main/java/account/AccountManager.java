package account;

import app.util.AppLog;
import auth.UserSession;

import com.zalnolin.touchpoint.TPBootCompletedReceiver;

/**
 * Holds the current user session. The stored user is read on first use; with none stored the
 * session is empty, never null.
 */
public final class AccountManager {
    private static AccountManager instance;

    public UserSession session;

    private AccountManager() {
        UserSession stored = UserSession.load();
        this.session = stored != null ? stored : new UserSession(10);
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * A guest session is saved: its access ends 48 hours on (as the guest notice tells), the guest
     * sign-in counts towards R.integer.guest_login_limit, and the logout alarm is set.
     */
    public void startGuestAccess() {
        AppLog.putLong("fms_preferences", "GUEST_LOGOUT_TIME", System.currentTimeMillis() + 48L * 60 * 60 * 1000);
        AppLog.putLong("fms_preferences", "GUEST_LOGIN_COUNT", AppLog.getLong("GUEST_LOGIN_COUNT") + 1);
        TPBootCompletedReceiver.scheduleGuestLogout();
    }
}
