/*
 * Three swipe direction constants; no behaviour is attached to them.
 */
package ui.actions;

public enum SwipeDirection {
    left,
    right,
    any,;
}
