package app.ui;

/**
 * Set on an FMSSegmentedControl to be told when the selected segment changes. The control's click
 * handler reaches the screen behind it through the implementing adapter.
 */
public interface ValueChangedListener {
}
