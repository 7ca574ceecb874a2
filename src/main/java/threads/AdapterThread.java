package threads;

import com.zalnolin.touchpoint.fragments.LibraryFragment;

/**
 * Background thread of the grid library. Kind 1 rebuilds the category rows: it hands the work to
 * the UI thread unless it was interrupted first (a newer thread has taken its place).
 */
public final class AdapterThread extends Thread {
    public final int kind;
    public final LibraryFragment fragment;

    public AdapterThread(int kind, LibraryFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (kind == 1) {
            if (isInterrupted() || fragment.getActivity() == null) {
                return;
            }
            fragment.getActivity().runOnUiThread(() -> {
                if (!isInterrupted() && fragment.categoryRows != null) {
                    fragment.categoryRows.buildRows();
                }
            });
        }
    }
}
