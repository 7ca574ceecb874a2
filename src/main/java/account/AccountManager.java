package account;

import auth.UserSession;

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
}
