/*
 * Empty abstract CommandArguments subtype, named as the argument class for the scroll-to-position
 * action.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class ScrollToPositionActionArgs extends CommandArguments {
}
