/*
 * Supplies an ActionSet; ReaderNavigator and ToolbarHost both extend this contract.
 */
package ui.actions;

import actions.ActionSet;

public interface FragmentProvider {
    ActionSet getFragment();
}
