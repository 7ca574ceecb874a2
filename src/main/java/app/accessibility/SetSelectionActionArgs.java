/*
 * Empty abstract CommandArguments subtype, named as the argument class for actions 1024 and 2048.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class SetSelectionActionArgs extends CommandArguments {
}
