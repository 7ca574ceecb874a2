/*
 * Callback interface; AlertAction keeps one, and it receives that AlertAction.
 */
package app.ui;

public interface AlertActionHandler {
    void handle(AlertAction alertAction);
}
