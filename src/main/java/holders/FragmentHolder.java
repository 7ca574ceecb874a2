package holders;

import androidx.fragment.app.Fragment;

/**
 * Holds the fragment a posted job works on.
 */
public final class FragmentHolder {
    public final Fragment fragment;

    public FragmentHolder(Fragment fragment) {
        this.fragment = fragment;
    }
}
