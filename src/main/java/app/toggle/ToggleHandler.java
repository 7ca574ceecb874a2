package app.toggle;

/**
 * Told when a library update has finished: whether it succeeded and whether the content changed.
 */
public interface ToggleHandler {

    void onUpdateFinished(boolean success, boolean updateReceived);
}
