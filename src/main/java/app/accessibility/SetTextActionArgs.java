/*
 * Empty abstract CommandArguments subtype, named as the argument class for action 2097152.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class SetTextActionArgs extends CommandArguments {
}
