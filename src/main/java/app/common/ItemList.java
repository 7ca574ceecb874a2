/*
 * Holds a mutable item list and one optional ButtonLayout listener, null by default.
 */
package app.common;

import java.util.ArrayList;

import widget.ButtonLayout;

public final class ItemList {
    public final ArrayList items = new ArrayList();
    public ButtonLayout listener = null;
}
