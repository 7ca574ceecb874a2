/*
 * Callback that receives the position of a selected item.
 */
package store.locator;

public interface SelectionListener
{
    void onItemSelected(final int position);
}
