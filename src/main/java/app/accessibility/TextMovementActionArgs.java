package app.accessibility;

import util.ActionArguments;

/**
 * Argument type paired with action id 131072. Declares no members.
 */
public abstract class TextMovementActionArgs extends ActionArguments {
}
