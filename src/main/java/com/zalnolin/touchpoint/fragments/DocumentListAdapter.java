/*
 * Shows documents as search result rows with a thumbnail, a title and an optional subtitle. Each
 * added collection is sorted right away with ItemComparator(3), and getFilter binds a new
 * SearchFilter to this adapter. Rows reuse their views through a RowViewHolder stored as the view
 * tag. A thumbnail already on disk is shown directly; any other thumbnail is loaded and then
 * applied by a ThumbnailTask posted to the icon.
 */
package com.zalnolin.touchpoint.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.CachedAsset;

import documents.Document;

import java.io.File;
import java.util.Collection;

public final class DocumentListAdapter extends ArrayAdapter<Document> {

    /**
     * Created lazily from the context of the first parent passed to getView.
     */
    public LayoutInflater inflater;
    public final SearchFragment searchFragment;

    /**
     * The search fragment is kept so getView can read its resources.
     */
    public DocumentListAdapter(SearchFragment searchFragment, TPMainActivity activity) {
        super(activity, android.R.layout.simple_list_item_1);
        this.searchFragment = searchFragment;
    }

    /**
     * Sorting after every addAll keeps the whole list in comparator order, including items that
     * were added earlier.
     */
    @Override
    public void addAll(Collection<? extends Document> collection) {
        super.addAll(collection);
        super.sort(new ItemComparator(3));
    }

    /**
     * Each call returns a new filter. SearchFragment builds its own SearchFilter for the same
     * adapter.
     */
    @Override
    public Filter getFilter() {
        return new SearchFilter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        RowViewHolder holder;
        // A recycled row already carries its holder in the tag. So the view lookups and text
        // colour setup happen only when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.document_list_row,
                    parent,
                    false);

            holder = new RowViewHolder();
            holder.titleView = (FMSTextView) convertView.findViewById(
                    R.id.document_list_row_text);
            holder.titleView.setTextColor(
                    convertView.getContext().getResources().getColor(R.color.fms_black));
            holder.subtitleView = (FMSTextView) convertView.findViewById(
                    R.id.document_list_row_subtext);
            holder.subtitleView.setTextColor(
                    convertView.getContext().getResources().getColor(R.color.fms_black));
            holder.icon = (ImageView) convertView.findViewById(R.id.document_list_row_photo);
            holder.progressBar = (ProgressBar) convertView.findViewById(
                    R.id.document_list_row_photoprogress);
            holder.container = (RelativeLayout) convertView.findViewById(
                    R.id.document_list_row_layout);

            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
        }

        // Once the container is hidden under the screenRecording flag, this method never shows it
        // again.
        if (searchFragment.getResources().getBoolean(R.bool.screenRecording)) {
            holder.container.setVisibility(View.GONE);
        }

        final Document document = (Document) getItem(position);

        holder.icon.setVisibility(View.VISIBLE);
        // A null item leaves the row's previous title, subtitle and image in place.
        if (document != null) {
            final CachedAsset asset = document.thumbnail();
            if (asset != null) {
                final ImageView icon = holder.icon;
                final ProgressBar progressBar = holder.progressBar;
                progressBar.setVisibility(View.VISIBLE);
                boolean exists = false;
                // A thumbnail already on disk is shown at once and the progress bar hidden.
                // Otherwise, once asset.load has the file, the icon's row is updated on the UI
                // thread.
                try {
                    exists = new File(asset.uri.getPath()).exists();
                } catch (Exception e) {
                    // an unreadable path counts as not cached
                }
                if (exists) {
                    icon.setImageURI(asset.uri);
                    progressBar.setVisibility(View.GONE);
                } else {
                    asset.load(4, () -> icon.post(new ThumbnailTask(this, progressBar, asset, icon, 6)), null);
                }
            } else {
                // Without a thumbnail the image is cleared, so a reused row shows no picture from
                // another document.
                holder.icon.setImageDrawable(null);
                holder.progressBar.setVisibility(View.GONE);
            }

            holder.titleView.setText(document.title());

            // A null or empty subtitle hides the subtitle line instead of leaving a blank line.
            final String subTitle = document.searchSubtitle();
            if (!TextUtils.isEmpty(subTitle)) {
                holder.subtitleView.setText(subTitle);
                holder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

}
