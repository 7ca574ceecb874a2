/*
 * Reacts to page swipes in an ImageViewerFragment's pager. It works directly on the fragment's
 * pager, adapter pages, documents list and info panel fields. On each selection it finds the page
 * view tagged with the selected document and calls loadImage for it again. If the info panel is
 * expanded, it also rewrites the page counter and description for the current item.
 */
package com.zalnolin.touchpoint.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import com.zalnolin.touchpoint.R;

import documents.Document;

public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final ImageViewerFragment fragment;

    public PageChangeListener(ImageViewerFragment imageViewerFragment) {
        this.fragment = imageViewerFragment;
    }

    @Override
    public final void onPageSelected(int i) {
        Document document;
        ImageViewerFragment imageViewerFragment = this.fragment;
        if (imageViewerFragment.pager.getAdapter() != null) {
            ArrayList<Document> pages = ((PreviewPagerAdapter) imageViewerFragment.pager.getAdapter()).pages;
            // An index past the end of pages gives a null document, and the image step is then
            // skipped.
            if (i > pages.size() - 1) {
                document = null;
            } else {
                document = pages.get(i);
            }
            // The page is found through the document tag that PreviewPagerAdapter sets. If that
            // page has not been created yet, nothing is loaded here and instantiateItem loads it
            // later.
            View pageView = imageViewerFragment.pager.findViewWithTag(document);
            if (!(pageView == null || document == null)) {
                imageViewerFragment.loadImage((ImageView) pageView.findViewById(R.id.iv_preview_page), document);
            }
        }
        if (imageViewerFragment.infoVisible) {
            int currentItem = imageViewerFragment.pager.getCurrentItem();
            // The counter is one-based. For example, current item 2 of 5 documents shows "3/5".
            imageViewerFragment.pageCounter.setText(currentItem + 1 + "/" + imageViewerFragment.documents.size());
            imageViewerFragment.descriptionView.setText(imageViewerFragment.documents.get(currentItem).detailedDescription());
        }
    }
}
