package app.ui;

/**
 * Handed to the app's dialogs to be told of their outcome; the dispatching adapter implements it.
 */
public interface DialogListener {
}
