/*
 * Mutable pair of a text label and the SelectionListener tied to it.
 */
package app.common;

public final class ListenerHolder {
    public String text;
    public SelectionListener listener;

}
