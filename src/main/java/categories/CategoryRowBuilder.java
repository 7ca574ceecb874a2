package categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.categories.CategoryAdapter;
import app.categories.CategoryRemovalCallback;
import app.common.ListenerHolder;
import app.dispatch2.LibraryManager;
import billing.PurchaseManager;
import events.EventBus;
import listeners.ExpansionListener;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.DialogActionListener2;
import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.model.TPAppData;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.TPFilter;

import java.util.ArrayList;

/**
 * Builds the grid library's rows in container: one row per visible category, its title above a
 * horizontal grid of its items. A sub-category opened from a grid shows its own grid under the
 * row's first one. Row n belongs to the n-th visible category, which is the index the grids pass
 * back as their level.
 */
public final class CategoryRowBuilder implements ExpansionListener {
    public final TPMainActivity activity;
    public final LibraryFragment fragment;
    public final LinearLayout container;

    public CategoryRowBuilder(TPMainActivity activity, LibraryFragment fragment, LinearLayout container) {
        this.activity = activity;
        this.fragment = fragment;
        this.container = container;
    }

    /**
     * Replaces the rows with one per visible category of the current library. Runs on the UI
     * thread.
     */
    public final void buildRows() {
        container.removeAllViews();
        TPAppData library = (TPAppData) LibraryManager.sharedInstance().library;
        if (library == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (TPCategory category : (ArrayList<TPCategory>) library.getVisibleCategories()) {
            ViewGroup rowView = (ViewGroup) inflater.inflate(R.layout.library_category_row, container, false);
            container.addView(rowView);
            populateRow(category, rowView);
        }
    }

    /**
     * Fills one row: title, the category's grid (plus the grid of an open sub-category), and the
     * cover shown while the category is unavailable.
     */
    public final void populateRow(TPCategory category, ViewGroup rowView) {
        int row = container.indexOfChild(rowView);
        FMSTextView title = rowView.findViewById(R.id.category_row_title);
        title.setText(category.title());

        LinearLayout grids = rowView.findViewById(R.id.row_grid_container);
        grids.removeAllViews();
        grids.addView(newGrid(category, row));
        TPCategory openCategory = CategoryAdapter.findOpenCategory(category);
        if (openCategory != null) {
            grids.addView(newGrid(openCategory, row));
        }

        View unavailable = rowView.findViewById(R.id.category_row_unavailable);
        View progress = rowView.findViewById(R.id.category_row_progress);
        unavailable.setVisibility(category.isAvailable() ? View.GONE : View.VISIBLE);
        unavailable.setOnClickListener(new DialogActionListener2(this, category, progress, 4));
        updateCategoryViews(grids, category, progress);
    }

    private RecyclerView newGrid(TPCategory category, int row) {
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        grid.setAdapter(new CategoryAdapter(activity, fragment, category, row, fragment, this, row));
        return grid;
    }

    @Override
    public final void onExpansionChanged(int row, TPCategory category) {
        View rowView = container.getChildAt(Math.abs(row));
        if (rowView == null) {
            return;
        }
        LinearLayout grids = rowView.findViewById(R.id.row_grid_container);
        // Only the row's own grid stays; an opened sub-category gets the grid below it.
        while (grids.getChildCount() > 1) {
            grids.removeViewAt(1);
        }
        if (category != null) {
            grids.addView(newGrid(category, Math.abs(row)));
        }
    }

    /**
     * A tap on an unavailable row's cover: when a purchase unlocks the category the purchase
     * starts, and the row is redrawn once it completes.
     */
    public final void onAction(View view, TPCategory category, View progress) {
        TPFilter purchase = category.getUnsatisfiedPurchaseDependency();
        if (purchase == null) {
            return;
        }
        progress.setVisibility(View.VISIBLE);
        PurchaseManager.getInstance().purchase(purchase.pageId, true);
        View content = ((View) view.getParent()).findViewById(R.id.row_grid_container);
        String identifier = category.identifier();
        ListenerHolder token = EventBus.getDefault().subscribe("TPBillingClient.purchaseCompleted",
                new CategoryRemovalCallback(this, identifier, category, view, content, progress));
        fragment.observers.put(identifier, token);
    }

    /** Hides the progress and rebinds the row's grids after the category's state changed. */
    public final void updateCategoryViews(View content, TPCategory category, View progress) {
        progress.setVisibility(View.GONE);
        ViewGroup grids = (ViewGroup) content;
        for (int i = 0; i < grids.getChildCount(); i++) {
            RecyclerView.Adapter adapter = ((RecyclerView) grids.getChildAt(i)).getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
