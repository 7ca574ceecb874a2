/*
 * Holds the views of one thumbnail row, looked up by id once when the holder is built. The view
 * must come from the pdf_thumbnail_item layout, as onCreateViewHolder inflates it, or the fields
 * are null.
 */
package app.pdfpreview;


import com.tornetec.tp.dakotashy.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ThumbnailHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final TextView pageLabel;
    public final View rootView;
    public final ImageView thumbnail;

    public ThumbnailHolder(View view) {
        super(view);
        this.rootView = view;
        this.thumbnail = (ImageView) view.findViewById(R.id.pdf_thumbnail_image);
        this.pageLabel = (TextView) view.findViewById(R.id.pdf_thumbnail_page);
        this.container = (LinearLayout) view.findViewById(R.id.pdf_thumbnail_layout);
    }
}
