// Stand-in for the shrunk copy of appcompat's ActionMenuPresenter whose fields the overflow and
// submenu popups (app.ui2.AlertAction) read and clear; the real class keeps them package-private.
package app.ui2;

import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuView;

public class MenuPresenter {
    /** The callback the popups report to. */
    public androidx.appcompat.view.menu.MenuPresenter.Callback lastUpdate;
    /** The overflow button, when there is one. */
    public View settings;
    /** The menu view. */
    public MenuView enabled;
    /** The open submenu popup. */
    public AlertAction locations;
    /** The open overflow popup. */
    public AlertAction cache;
    /** The menu. */
    public MenuBuilder subtitle;
}
