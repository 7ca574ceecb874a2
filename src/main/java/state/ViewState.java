/*
 * Mutable holder of three integer counters, each starting at zero.
 */
package state;

public final class ViewState {
    public int mViewType = 0;
    public int mViewCount = 0;
    public int mItemCount = 0;
}
