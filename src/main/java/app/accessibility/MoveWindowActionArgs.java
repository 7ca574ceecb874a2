package app.accessibility;

import util.ActionArguments;

/**
 * Argument type paired with the move-window action. Declares no members.
 */
public abstract class MoveWindowActionArgs extends ActionArguments {
}
