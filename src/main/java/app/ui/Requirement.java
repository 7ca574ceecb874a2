package app.ui;

/**
 * Marks the activity that hosts the prompt-for-feedback dialogs, which the feedback screens check
 * their host against before reaching it.
 */
public interface Requirement {
}
