package app.accessibility;

import util.ActionArguments;

/**
 * Argument type paired with action id 2097152. Declares no members.
 */
public abstract class SetTextActionArgs extends ActionArguments {
}
