package app.accessibility;

import util.ActionArguments;

/**
 * Argument type paired with the set-progress action. Declares no members.
 */
public abstract class SetProgressActionArgs extends ActionArguments {
}
