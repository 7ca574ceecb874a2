package app.tasks;

/**
 * A step run when a dialog button or task finishes.
 */
public interface TaskCallback {

    void invoke();
}
