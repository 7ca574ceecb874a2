/*
 * Supplies ViewPager pages for ImageViewerFragment, one per document in a list that it shares with
 * the fragment. instantiateItem inflates a page, tags it with its document, adds it to the pager
 * and asks the fragment to load its image. The page view itself is returned as the page key, which
 * is why isViewFromObject compares by identity. destroyItem clears the image from the page before
 * removing the page from the pager.
 */
package com.zalnolin.touchpoint.fragments;

import android.database.DataSetObservable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import com.zalnolin.touchpoint.R;

import documents.Document;

public final class PreviewPagerAdapter extends PagerAdapter {
    /**
     * This activity is used as the Context for inflating page layouts.
     */
    public final FragmentActivity fragmentManager;
    public final ImageViewerFragment fragment;

    public PreviewPagerAdapter(ImageViewerFragment imageViewerFragment, FragmentActivity fragmentManager, ArrayList<Document> pages) {
        this.fragment = imageViewerFragment;
        new DataSetObservable();
        this.fragmentManager = fragmentManager;
        this.pages = pages;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This identity check works only because instantiateItem returns the page view itself as
        // its key.
        return view == object;
    }

    /**
     * Each page is tagged with its document, so the page-change listener can find it and load its
     * image.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching it to the container and then added explicitly,
        // matching the removeView call in destroyItem.
        View page = LayoutInflater.from(fragmentManager).inflate(R.layout.preview_page, container, false);
        Document document = pages.get(position);
        page.setTag(document);
        container.addView(page);
        fragment.loadImage((ImageView) page.findViewById(R.id.iv_preview_page), document);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The container is cast to ViewPager, so this adapter expects to serve only a ViewPager.
        ViewPager viewPager = (ViewPager) container;
        ViewGroup viewGroup = (ViewGroup) object;
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.iv_preview_page);
        // The bitmap, URI and resource are all reset before the view is removed. This drops the
        // page's reference to its image, after which System.gc requests a collection.
        imageView.setImageBitmap(null);
        imageView.setImageURI(null);
        imageView.setImageResource(android.R.color.transparent);
        imageView.destroyDrawingCache();
        viewPager.removeView(viewGroup);
        System.gc();
    }

    /**
     * This is the same list object the fragment passed in, and getCount reads its size each time
     * it is called. A PagerAdapter needs notifyDataSetChanged after the list changes.
     */
    public final ArrayList<Document> pages;
}
