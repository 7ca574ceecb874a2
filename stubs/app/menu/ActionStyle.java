// Stand-in for appcompat's package-private CascadingMenuPopup: the submenu popups it shows, the
// handler for delayed hover actions, and the flag that lets a menu close at once.
package app.menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class ActionStyle {
    public final Handler hoverHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<MenuEntry> showingMenus = new ArrayList<>();
    public boolean suppressed;
}
