/*
 * Receives the navigation button callbacks and provides the registry the buttons join.
 */
package ui.actions;

public interface ReaderNavigator extends FragmentProvider {
    void onPrevious();

    ViewRegistry getViewRegistry();

    boolean showsExtraButton();

    void onOptions();

    void onNext();
}
