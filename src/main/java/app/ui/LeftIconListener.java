package app.ui;

/**
 * Told of taps on an FMSClearableEditText's left icon. The edit text reaches the owning screen
 * through the holder that implements this.
 */
public interface LeftIconListener {
}
