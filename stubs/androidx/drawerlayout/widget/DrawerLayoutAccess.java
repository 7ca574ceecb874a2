// Reaches DrawerLayout's package-private drawer helpers (androidx drawerlayout 1.1.1) for the
// drag callback copied into IpcClient.
package androidx.drawerlayout.widget;

import android.view.View;

public final class DrawerLayoutAccess {
    private DrawerLayoutAccess() {
    }

    public static boolean checkDrawerViewAbsoluteGravity(DrawerLayout drawerLayout, View drawerView, int gravity) {
        return drawerLayout.checkDrawerViewAbsoluteGravity(drawerView, gravity);
    }

    public static void setDrawerViewOffset(DrawerLayout drawerLayout, View drawerView, float slideOffset) {
        drawerLayout.setDrawerViewOffset(drawerView, slideOffset);
    }
}
