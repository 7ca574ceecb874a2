/*
 * Empty abstract CommandArguments subtype, named as the argument class for the move-window action.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class MoveWindowActionArgs extends CommandArguments {
}
