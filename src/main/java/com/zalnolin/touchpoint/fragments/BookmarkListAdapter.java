/*
 * Binds Bookmark items to list rows that show a title, the date the bookmark was added and a
 * document thumbnail. Each inflated row keeps its subviews in a DocumentViewHolder stored as the
 * view tag, so recycled rows skip the lookups. A thumbnail whose local file already exists is
 * shown at once. Otherwise the asset is loaded, and its completion callback posts a ThumbnailTask
 * to the row's ImageView. That task re-checks the file, hides the spinner and shows the image.
 */
package com.zalnolin.touchpoint.fragments;

import com.tornetec.tp.dakotashy.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.model.Bookmark;
import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.ContentNode;


import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class BookmarkListAdapter extends ArrayAdapter<Bookmark> {

    /**
     * Created lazily from the parent's context on the first getView call, then reused for every
     * row.
     */
    public LayoutInflater inflater;
    public final ItemListFragment owner;

    public BookmarkListAdapter(ItemListFragment owner,
                                FragmentActivity context) {
        // Rows are built from list_item_document in getView, so this built-in layout is only what
        // the ArrayAdapter constructor requires. The adapter starts with no items.
        super(context, android.R.layout.simple_list_item_1);

        this.owner = owner;
    }

    /**
     * Returns true only when the asset's URI path names an existing file. A null uri or path
     * throws inside the try, and that case counts as "not available" instead of propagating.
     * ThumbnailTask also calls this in its mode 0.
     */
    public static boolean isFileAvailable(CachedAsset asset) {
        try {
            File file = new File(asset.uri.getPath());
            boolean exists = file.exists();
            if (exists) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewgroup) {
        DocumentViewHolder holder = null;
        if (inflater == null) {
            inflater = LayoutInflater.from(viewgroup.getContext());
        }
        // The lookups and the fixed white text colour happen only when a row is first inflated.
        // Recycled rows fetch the same holder back from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_document, viewgroup, false);
            holder = new DocumentViewHolder();


            holder.titleView = (FMSTextView) convertView.findViewById(R.id.label_title);
            holder.titleView.setTextColor(convertView.getContext().getResources().getColor(R.color.standard_white));

            holder.dateView = (FMSTextView) convertView.findViewById(R.id.label_date);
            holder.dateView.setTextColor(convertView.getContext().getResources().getColor(R.color.standard_white));

            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_view);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);

            convertView.setTag(holder);
        } else {
            holder = (DocumentViewHolder) convertView.getTag();
        }

        // A null item leaves the row exactly as it was last bound.
        Bookmark item = getItem(position);
        if (item != null) {
            // These resets are needed because a recycled row may still show the previous
            // bookmark's image or spinner.
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setImageDrawable(null);
            holder.progressBar.setVisibility(View.GONE);
            ContentNode document = item.document;
            if (document != null) {
                CachedAsset thumbnailAsset = document.thumbnail();
                if (thumbnailAsset != null) {
                    ImageView viewThumbnail = holder.thumbnail;
                    ProgressBar progressBar = holder.progressBar;
                    // The spinner stays up until the file exists. Otherwise the asset is loaded
                    // and the row's views are updated on the UI thread.
                    progressBar.setVisibility(View.VISIBLE);
                    if (isFileAvailable(thumbnailAsset)) {
                        viewThumbnail.setImageURI(thumbnailAsset.uri);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // Mode 3 selects ThumbnailTask's default branch, which does its own inline
                        // file check. Posting to the image view moves the update onto the UI
                        // thread.
                        thumbnailAsset.load(4, () -> viewThumbnail.post(new ThumbnailTask(this, progressBar, thumbnailAsset, viewThumbnail, 3)), null);
                    }
                }
            }
            (holder.titleView).setText(document.title());
            // Uses a two-digit month, day and year pattern in the default locale and time zone. A
            // new formatter is built for each bound row.
            DateFormat newDate = new SimpleDateFormat("MM/dd/yy");
            // DateFormat.format(Object) accepts a Date or a Number and throws
            // IllegalArgumentException for any other type.
            holder.dateView.setText(newDate.format(item.dateAdded));
        }
        return convertView;
    }
}
