/*
 * Holds the views of one category_item row so CategoryAdapter can bind them without repeated
 * lookups: rootView is the whole row, used for padding and clicks, and the thumbnail, progress
 * bar, title and highlight views are each found once by id in the constructor.
 */
package app.categories;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public final ProgressBar progressBar;
    public final FMSTextView titleView;
    public final View rootView;
    public final View highlightView;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.thumbnail = itemView.findViewById(R.id.thumbnail);
        this.progressBar = itemView.findViewById(R.id.progressBar);
        this.titleView = itemView.findViewById(R.id.titleView);
        this.highlightView = itemView.findViewById(R.id.highlightView);
    }
}
