/*
 * Shows one image document, or every image document of a category, in a swipeable ViewPager with a
 * collapsible info panel for page count and description. onViewCreated fills the documents list,
 * builds and sorts the toolbar action groups, then wires the pager, its PreviewPagerAdapter and
 * the info panel before calling super. The adapter and PageChangeListener both call loadImage and
 * read the fields directly. Any image that is not cached yet is loaded asynchronously behind a
 * single shared progress dialog. onDocumentViewCreated instead offers the cached document to other
 * apps through a share chooser, loading it first if needed.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.R;
import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.documents.TPImageDocument;

import ui.actions.ActionOrderComparator;
import ui.actions.ActionType;
import ui.actions.ToolActionGroup;
import ui.actions.CompletionActionGroup;
import ui.actions.RateShareHomeGroup;
import ui.actions.NavigationActionGroup;
import ui.actions.LogoutActionGroup;
import ui.actions.FavoriteBookmarkGroup;
import ui.actions.ReaderNavigator;
import ui.actions.ToolbarHost;
import ui.actions.LikeActionGroup;
import ui.actions.ActionGroup;
import ui.actions.SwipeDirection;
import app.ui.ActionClickListener2;
import app.ui.BarButtonItem;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import app.camera.CodecPriorityComparator;
import androidx.core.content.ContextCompat;
import documents.Document;
import kotlin.NoWhenBranchMatchedException;
import app.util.DocumentShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public class ImageViewerFragment extends DocumentFragment {
    public FMSTextView descriptionView;
    /**
     * Holds the images the pager shows. It has a single entry when a document was supplied,
     * otherwise each TPImageDocument of the category in item order. The adapter keeps this same
     * list as its pages.
     */
    public ArrayList<Document> documents;
    public LinearLayout infoPanel;
    /**
     * Created lazily by showProgressDialog and then reused, so every pending load shows and
     * dismisses the same dialog.
     */
    public ProgressDialog progressDialog;
    public PageChangeListener pageChangeListener;
    /**
     * Tells whether the info panel is expanded. PageChangeListener reads it to decide whether to
     * refresh the counter and the description.
     */
    public boolean infoVisible = false;
    public FMSTextView pageCounter;
    public ImageView infoIcon;
    public ViewPager pager;

    @Override
    public final void viewDidAppear(boolean z) {
        super.viewDidAppear(z);
        ViewPager viewPager = this.pager;
        PageChangeListener listener = this.pageChangeListener;
        viewPager.removeOnPageChangeListener(listener);
        ViewPager viewPager2 = this.pager;
        PageChangeListener listener2 = this.pageChangeListener;
        viewPager2.addOnPageChangeListener(listener2);
    }

    @Override
    public final void viewDidDisappear(boolean z) {
        ViewPager viewPager = this.pager;
        PageChangeListener listener = this.pageChangeListener;
        viewPager.removeOnPageChangeListener(listener);
    }

    @Override
    public final void onDocumentViewCreated(View view) {
        String str;
        CachedAsset content = this.document.content();
        if (CachedAsset.isCached(content)) {
            String path = content.uri.getPath();
            switch (this.document.mimeType()) {
                case "application/pdf":
                    str = ".pdf";
                    break;
                case "video/mp4":
                    str = ".mp4";
                    break;
                case "text/html":
                    str = ".html";
                    break;
                case "image/png":
                    str = ".png";
                    break;
                case "image/jpeg":
                    str = ".jpeg";
                    break;
                case "image/gif":
                    str = ".gif";
                    break;
                default:
                    str = "";
                    break;
            }
            File file = new File(DocumentShareHelper.copyToShareable(path, str));
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", this.document.title());
                // The stream extra is attached only if the copy exists as a regular file and the
                // fragment still has an activity. Otherwise the chooser still opens, carrying just
                // the subject.
                if (file.exists() && file.isFile()) {
                    Context context = getActivity();
                    if (context != null) {
                        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, context.getResources().getString(R.string.file_provider_authority), file));
                    }
                }
                startActivity(Intent.createChooser(intent, getString(R.string.share_this_using)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showProgressDialog();
            content.load(4, new DialogDismissTask(this, content, view, 0), null);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_preview_image, viewGroup, false);
        this.rootView = inflate;
        return inflate;
    }

    @Override
    public final void Y() {
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.Y();
    }

    /**
     * Collapses the panel. The counter becomes GONE and takes no space, while the description
     * becomes INVISIBLE and keeps its space. Unit 1 is dip, so on a screen of density 2.0 the 40
     * dp height becomes 80 px. With no activity attached, the icon and height are left unchanged.
     */
    public final void resetInfoPanel() {
        this.infoVisible = false;
        View view = this.pageCounter;
        view.setVisibility(View.GONE);
        View view2 = this.descriptionView;
        view2.setVisibility(View.INVISIBLE);
        Context context = getActivity();
        if (context != null) {
            ImageView imageView = this.infoIcon;
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.info_i));
            LinearLayout linearLayout = this.infoPanel;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.height = (int) TypedValue.applyDimension(1, 40.0f, context.getResources().getDisplayMetrics());
            LinearLayout linearLayout2 = this.infoPanel;
            linearLayout2.setLayoutParams(layoutParams);
        }
    }

    /**
     * A cached image is set at once from its file. Otherwise the dialog is shown and
     * PreviewImageRunnable2 later sets the image on the UI thread, which is why the ImageView is
     * passed along.
     */
    public final void loadImage(ImageView imageView, Document document) {
        CachedAsset content = document.content();
        if (CachedAsset.isCached(content)) {
            String path = content.uri.getPath();
            imageView.setImageURI(Uri.fromFile(new File(path)));
            return;
        }
        showProgressDialog();
        content.load(4, new PreviewImageRunnable2(this, content, imageView, 0), null);
    }

    public final void showProgressDialog() {
        // The dialog cannot be cancelled, so it stays up until a load callback or Y dismisses it.
        if (this.progressDialog == null) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            this.progressDialog = dialog;
            dialog.setMessage(getString(R.string.loading_please_wait));
            this.progressDialog.setCancelable(false);
            this.progressDialog.setIndeterminate(false);
        }
        this.progressDialog.show();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        BaseBundle arguments = getArguments();
        String str = null;
        if (arguments != null) {
            str = arguments.getString("title");
        }
        if (str != null) {
            setFragmentTitle(str);
        }
        // The list is rebuilt on every view creation, so the pager and adapter never see pages
        // left over from an earlier view.
        this.documents = new ArrayList<>();
        Document current = this.document;
        if (current != null) {
            this.documents.add(current);
        } else {
            // The category must contain at least one TPImageDocument, because get(0) throws on an
            // empty list.
            for (ContentNode node : this.category.items()) {
                if (node instanceof TPImageDocument) {
                    this.documents.add((Document) node);
                }
            }
            this.document = this.documents.get(0);
        }
        ImageView imageView = (ImageView) this.rootView.findViewById(R.id.iv_preview_page);
        FMSToolbar toolbar = (FMSToolbar) this.rootView.findViewById(R.id.toolbar);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ArrayList leftItems = new ArrayList<>();
            ArrayList rightItems = new ArrayList<>();
            ArrayList toolbarActions = new ArrayList<>();
            // Each action type in the fragment's set becomes one action group, chosen by ordinal.
            // Because a HashSet has no fixed order, the groups are sorted afterwards.
            Iterator iterator = ((HashSet) getFragment().value).iterator();
            while (iterator.hasNext()) {
                Object action;
                switch (((ActionType) iterator.next()).ordinal()) {
                    case 0:
                        action = new RateShareHomeGroup(activity, this, 0);
                        break;
                    case 1:
                        action = new LikeActionGroup(activity, this);
                        break;
                    case 2:
                        action = new NavigationActionGroup(activity, (ReaderNavigator) this);
                        break;
                    case 3:
                        action = new RateShareHomeGroup(activity, this, 1);
                        break;
                    case 4:
                        action = new ToolActionGroup(activity, (PdfViewerFragment) (Object) this, 0);
                        break;
                    case 5:
                        action = new RateShareHomeGroup(activity, this, 2);
                        break;
                    case 6:
                        action = new FavoriteBookmarkGroup(activity, this, 1);
                        break;
                    case 7:
                        action = new FavoriteBookmarkGroup(activity, this, 0);
                        break;
                    case 8:
                        action = new NavigationActionGroup(activity, (ToolbarHost) this);
                        break;
                    case 9:
                        action = new LogoutActionGroup(activity, this);
                        break;
                    case 10:
                        action = new ToolActionGroup(activity, (PdfViewerFragment) (Object) this, 1);
                        break;
                    case 11:
                        action = new CompletionActionGroup(activity, this);
                        break;
                    default:
                        // An ordinal outside 0 to 11 has no group and stops view creation with
                        // this exception.
                        throw new NoWhenBranchMatchedException();
                }
                toolbarActions.add(action);
            }
            ActionOrderComparator order = new ActionOrderComparator();
            CodecPriorityComparator comparator = new CodecPriorityComparator(1, order);
            Iterable sortedActions;
            // Lists with zero or one group are copied as they are. Longer lists are sorted through
            // CodecPriorityComparator wrapping ActionOrderComparator.
            if (toolbarActions.size() <= 1) {
                sortedActions = CollectionsKt.toList(toolbarActions);
            } else {
                Object[] array = toolbarActions.toArray(new Object[0]);
                if (array.length > 1) {
                    Arrays.sort(array, comparator);
                }
                sortedActions = ArraysKt.asList(array);
            }
            for (ActionGroup action : (Iterable<ActionGroup>) sortedActions) {
                int ordinal = action.getActionType().ordinal();
                SwipeDirection right = SwipeDirection.right;
                SwipeDirection side;
                // Ordinals 0, 1, 2, 10 and 11 put a group's views on the left and ordinals 3 to 9
                // on the right. Each side keeps the sorted group order.
                switch (ordinal) {
                    case 0:
                    case 1:
                    case 2:
                    case 10:
                    case 11:
                        side = SwipeDirection.left;
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        side = right;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                if (side == right) {
                    CollectionsKt.addAll(rightItems, action.getViews());
                    continue;
                }
                CollectionsKt.addAll(leftItems, action.getViews());
            }
            // Left-side items, then a spacer, then right-side items.
            ArrayList<BarButtonItem> items = new ArrayList<>();
            int leftSize = leftItems.size();
            int leftIndex = 0;
            while (leftIndex < leftSize) {
                Object item = leftItems.get(leftIndex);
                leftIndex++;
                items.add((BarButtonItem) item);
            }
            items.add(BarButtonItem.createWeighted(activity));
            int rightSize = rightItems.size();
            int rightIndex = 0;
            while (rightIndex < rightSize) {
                Object item = rightItems.get(rightIndex);
                rightIndex++;
                items.add((BarButtonItem) item);
            }
            toolbar.setItems(items);
        }
        this.pager = (ViewPager) this.rootView.findViewById(R.id.preview_pager);
        FragmentActivity activity2 = getActivity();
        if (activity2 != null) {
            Resources resources = activity2.getResources();
            // The background is black when there are several images to swipe through and white for
            // a single image.
            this.pager.setBackgroundColor(resources.getColor(this.documents.size() > 1 ? android.R.color.black : android.R.color.white, null));
        }
        // The adapter receives this.documents itself, so PageChangeListener, which reads
        // adapter.pages, and the fragment index the same list.
        this.pager.setAdapter(new PreviewPagerAdapter(this, activity2, this.documents));
        // The listener is only created here. It is registered in viewDidAppear and removed in
        // viewDidDisappear.
        this.pageChangeListener = new PageChangeListener(this);
        // Panel views are looked up again whenever the stored panel is not the one in the current root view.
        if (this.infoPanel == null || this.infoPanel != this.rootView.findViewById(R.id.ll_preview_bottom_bar)) {
            LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_preview_bottom_bar);
            this.infoPanel = linearLayout;
            this.pageCounter = (FMSTextView) linearLayout.findViewById(R.id.tv_page_counter);
            LinearLayout linearLayout2 = this.infoPanel;
            this.descriptionView = (FMSTextView) linearLayout2.findViewById(R.id.tv_preview_description);
            LinearLayout linearLayout3 = this.infoPanel;
            this.infoIcon = (ImageView) linearLayout3.findViewById(R.id.iv_info);
        }
        // A single image has nothing to count, so the panel is hidden. With several images the
        // panel starts collapsed and its info icon gets a click handler.
        if (this.documents.size() <= 1) {
            LinearLayout linearLayout4 = this.infoPanel;
            linearLayout4.setVisibility(View.GONE);
        } else {
            resetInfoPanel();
            this.infoPanel.findViewById(R.id.iv_info).setOnClickListener(new ActionClickListener2(1, this));
        }
        // The toolbar's items are read after setItems and kept as childFragments, and then the bar
        // itself is hidden. If there was no activity, the toolbar was never given items.
        this.childFragments = toolbar.getItems();
        toolbar.setVisibility(View.GONE);
        super.onViewCreated(view, bundle);
    }
}
