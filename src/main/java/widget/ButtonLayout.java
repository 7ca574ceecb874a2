package widget;

/**
 * The listener an app.common.ItemList may hold. No caller reads a member of it yet.
 */
public interface ButtonLayout {
}
