/*
 * Empty abstract CommandArguments subtype, named as the argument class for action 131072.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class TextMovementActionArgs extends CommandArguments {
}
