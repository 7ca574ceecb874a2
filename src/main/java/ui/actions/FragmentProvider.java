package ui.actions;

import accounts.AccountManager;

/**
 * Common base of navigation hosts; NavigationActionGroup stores either kind as navigator.
 */
public interface FragmentProvider {
    AccountManager getFragment();
}
