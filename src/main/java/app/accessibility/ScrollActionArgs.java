/*
 * Empty abstract CommandArguments subtype, named as the argument class for two scroll actions.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class ScrollActionArgs extends CommandArguments {
}
