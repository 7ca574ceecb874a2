package app.accessibility;

import util.ActionArguments;

/**
 * Argument type paired with action ids 256 and 512. Declares no members.
 */
public abstract class ScrollActionArgs extends ActionArguments {
}
