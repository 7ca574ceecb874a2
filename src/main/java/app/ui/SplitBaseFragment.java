/*
 * Abstract base that passes null, null and 0 to TitledLayout.
 */
package app.ui;

public abstract class SplitBaseFragment extends TitledLayout {
    protected SplitBaseFragment() {
        super(null,null,0);
    }
}
