package app.accessibility;

import util.ActionArguments;

/**
 * Argument type paired with SCROLL_TO_POSITION. Declares no members.
 */
public abstract class ScrollToPositionActionArgs extends ActionArguments {
}
