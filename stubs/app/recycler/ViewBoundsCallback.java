// Stand-in for recyclerview's package-private ViewBoundsCheck.Callback: the parent's and a child's
// edges along one axis.
package app.recycler;

import android.view.View;

public interface ViewBoundsCallback {
    View getChildAt(int index);

    int getDecoratedStart();

    int getDecoratedEnd();

    int getViewTop(View view);

    int getViewBottom(View view);
}
