/*
 * Empty abstract CommandArguments subtype, named as the argument class for the set-progress
 * action.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class SetProgressActionArgs extends CommandArguments {
}
