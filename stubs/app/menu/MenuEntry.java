// Stand-in for appcompat's package-private CascadingMenuPopup.CascadingMenuInfo: one shown menu.
package app.menu;

import androidx.appcompat.view.menu.MenuBuilder;

public class MenuEntry {
    public final MenuBuilder menu;

    public MenuEntry(MenuBuilder menu) {
        this.menu = menu;
    }
}
