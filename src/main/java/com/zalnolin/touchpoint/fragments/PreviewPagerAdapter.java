package com.zalnolin.touchpoint.fragments;

import android.database.DataSetObservable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import com.zalnolin.touchpoint.R;

import documents.Document;
import paging.BasePagerAdapter;

/**
 * pages is the list passed to the constructor, not a copy. The page-change listener indexes into
 * it directly.
 */
public final class PreviewPagerAdapter extends BasePagerAdapter {
    public final FragmentActivity fragmentManager;
    public final ImageViewerFragment fragment;

    public PreviewPagerAdapter(ImageViewerFragment imageViewerFragment, FragmentActivity fragmentManager, ArrayList<Document> pages) {
        this.fragment = imageViewerFragment;
        new DataSetObservable();
        this.fragmentManager = fragmentManager;
        this.pages = pages;
    }

    @Override
    public final void destroyItem(ViewPager viewPager, ViewGroup viewGroup) {
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.iv_preview_page);
        imageView.setImageBitmap(null);
        imageView.setImageURI(null);
        imageView.setImageResource(android.R.color.transparent);
        imageView.destroyDrawingCache();
        viewPager.removeView(viewGroup);
        System.gc();
    }

    public final ArrayList<Document> pages;
}
