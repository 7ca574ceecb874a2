/*
 * Feeds a RecyclerView with the visible items of one TPCategory, drawing each as a fixed-width
 * thumbnail tile with a title, a status badge and an open-category highlight, and turning taps
 * into actions. The constructor computes thumbWidth once; onBindViewHolder sizes each tile from
 * it, starts the thumbnail loading and builds a ThumbnailRunnable that handleClick runs after a
 * successful open. handleClick chooses between ignoring the tap, asking for an account, starting a
 * purchase, explaining unmet dependencies, expanding or collapsing a sub-category, or opening a
 * document through the controller fragment. Expansion state is kept on the TPCategory objects
 * through setOpen, reported through expansionListener, and the whole list is then rebound.
 */
package app.categories;

import listeners.ExpansionListener;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalnolin.touchpoint.R;
import com.zalnolin.touchpoint.fragments.LibraryFragment;
import com.zalnolin.touchpoint.model.AnyDependency;
import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.Dependency;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.TPFilter;

import account.AccountManager;

import auth.UserSession;
import auth.UiRunner;

import app.util.DeviceUtils;

import androidx.core.content.ContextCompat;

import events.EventBus;
import app.common.ListenerHolder;

import billing.PurchaseManager;

import documents.Document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final LibraryFragment fragment;
    public final TPCategory category;
    /**
     * Pixel width of each tile's thumbnail, fixed at construction; tile padding and title width in
     * onBindViewHolder are derived from it.
     */
    public final int thumbWidth;

    public final LibraryFragment controller;
    /**
     * Passed to controller.openDocument and, when a sub-category expands, to expansionListener.
     */
    public final int level;

    public final ExpansionListener expansionListener;
    /**
     * Sent negated to expansionListener on each collapse, e.g. an offset of 3 is sent as -3.
     */
    public final int offset;
    public CategoryAdapter(Activity activity, LibraryFragment fragment, TPCategory category, int level,
                           LibraryFragment controller, ExpansionListener expansionListener, int offset) {
        this.activity = activity;
        this.fragment = fragment;
        this.category = category;

        // Real metrics cover the whole display, so widthPixels in portrait and heightPixels in
        // landscape both give the portrait width, and the tile size does not change with rotation.
        DisplayMetrics mValue = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealMetrics(mValue);
        int width;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            width = mValue.widthPixels;
        } else {
            width = mValue.heightPixels;
        }

        // Size class 0 fits about 4.5 tiles across that edge and other classes 5.3, so a 1080 px
        // edge gives 240 px or 203 px.
        if (DeviceUtils.getScreenSizeClass() == 0) {
            this.thumbWidth = (int) ((double) width / 4.5);
        } else {
            this.thumbWidth = (int) ((double) width / 5.3);
        }
        // The fragment controller is used for opening documents
        this.controller = controller;
        this.level = level;
        this.expansionListener = expansionListener;
        this.offset = offset;
    }


    /**
     * Get the expanded category
     *   We allow only a single category to be expanded. All other categories are collapsed.
     */
    public static TPCategory findOpenCategory(TPCategory category) {
        // Only direct visible children are checked and the first open one wins; an empty or fully
        // closed list gives null. handleClick closes the open one before it opens another, which
        // keeps at most one open.
        Collection<ContentNode> visibleItems = category.visibleItems();
        for (ContentNode item: visibleItems) {
            if (item instanceof TPCategory) {
                TPCategory tpCategory = (TPCategory)item;
                if (tpCategory.isOpen()) {
                    return tpCategory;
                }
            }
        }
        return null;
    }


    /**
     * Keeps the aspect ratio at the given width, e.g. a 200x100 bitmap at width 100 has ratio 2
     * and comes back as 100x50; a null bitmap returns null.
     */
    static public Bitmap scaleBitmap(Bitmap bitmap, int width) {
        if (bitmap == null) { return null; }
        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        int height;
        if (ratio > 0) {
            height = (int) ((float)width / ratio);
        } else {
            height = width;
            width = (int) ((float)width * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @Override
    public int getItemCount() {
        // Counts visible items only, so hidden items of the category get no row.
        return category.visibleItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder)vh;
        // visibleItems is a Collection, so it is copied into a list on every bind to be indexed by
        // position.
        List<ContentNode> items = new ArrayList<>(category.visibleItems());
        ContentNode item = items.get(position);

        String title = item.title();
        CachedAsset thumbnailAsset = item.thumbnail();
        String thumbnailUri = "";
        if (thumbnailAsset != null) {
            // The thumbnail path is the library imageUri, then the folder, then the file name;
            // with no thumbnail asset the tag stays an empty string.
            thumbnailUri = Uri.withAppendedPath(Uri.withAppendedPath(
                    thumbnailAsset.library.imageUri,
                    thumbnailAsset.folder),
                    thumbnailAsset.fileName).toString();
        }
        boolean readStatus = item.isRead();

        // Badge priority is unavailable, then completed, then completable; 0 means no badge.
        int imageResource = 0;
        if (!item.isAvailable()) {
            imageResource = R.drawable.ic_badge_available;
        } else if (item.isCompleted()) {
            imageResource = R.drawable.ic_badge_completed;
        } else if (item.isCompletable()) {
            imageResource = R.drawable.ic_badge_completable;
        }

        if (DeviceUtils.getScreenSizeClass() == 0) {
            // Side padding is a fraction of the thumbnail width, e.g. 240 / 15 = 16 px on each
            // side for size class 0.
            int padding = thumbWidth / 15;
            viewHolder.rootView.setPadding(padding, 0, padding, 0);
        } else {
            int padding = thumbWidth / 14;
            viewHolder.rootView.setPadding(padding, 0, padding, 0);
        }

        // Title width is the thumbnail width plus 10 px.
        viewHolder.titleView.getLayoutParams().width = thumbWidth + 10;
        viewHolder.titleView.setText(title);
        viewHolder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(thumbWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
        viewHolder.thumbnail.setTag(thumbnailUri);

        // Built with this bind's read status and badge; handleClick runs it only after something
        // has been opened.
        ThumbnailRunnable runnable = new ThumbnailRunnable(this, item, viewHolder, readStatus, imageResource);
        viewHolder.rootView.setOnClickListener(view -> handleClick(item, runnable));

        // Set the highlight type if the category is open
        if (item instanceof TPCategory && ((TPCategory) item).isOpen()) {
            viewHolder.highlightView.setBackground(ContextCompat.getDrawable(activity, R.drawable.selected));
        } else {
            viewHolder.highlightView.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        }

        // The progress bar is shown first. Rows without content hide it again and load only the
        // thumbnail, while rows with content start loading the content with a mode-1
        // ThumbnailLoadTask that also receives the thumbnail.
        if (category.equals(TPCategory.downloadedAudioCategory())) {
            Document document = (Document) new ArrayList<>(category.visibleItems()).get(position);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            CachedAsset thumbnail = document.thumbnail();
            CachedAsset content = document.content();
            if (content == null) {
                viewHolder.progressBar.setVisibility(View.GONE);
                loadThumbnail(viewHolder.thumbnail, viewHolder.progressBar, thumbnail, readStatus, imageResource);
            } else {
                ThumbnailLoadTask task = new ThumbnailLoadTask(this, viewHolder.progressBar,
                        viewHolder.thumbnail, thumbnail, readStatus, imageResource, 1);
                content.load(4, task, null);
            }
        } else {
            loadThumbnail(viewHolder.thumbnail, viewHolder.progressBar, thumbnailAsset, readStatus, imageResource);
        }
    }

    /**
     * Binds the row holder again to the item at its current place in the visible list; an item no
     * longer visible leaves the row as it is.
     */
    public void bind(ContentNode item, CategoryViewHolder holder) {
        // indexOf matches by equals, so the item need not be the same instance as the one in the
        // list.
        int position = new ArrayList<>(category.visibleItems()).indexOf(item);
        if (position >= 0) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without attaching, because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    public void loadThumbnail(ImageView imageView, ProgressBar progressBar, CachedAsset thumbnailAsset,
                               boolean readStatus, int imageResource) {
        // With no asset the spinner is hidden and the image view is left unchanged.
        if (thumbnailAsset == null) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        ThumbnailLoadTask task = new ThumbnailLoadTask(this, progressBar,
                thumbnailAsset, imageView, readStatus, imageResource, 0);
        // The mode-0 task is handed the views, the read status and the badge along with the asset.
        thumbnailAsset.load(4, task, null);
    }

    public void handleClick(ContentNode item, ThumbnailRunnable thumbnailRunnable) {
        JSONObject metaData = item.metadata();
        // Metadata checks run first and only when metadata exists: an item flagged unopenable
        // ignores the tap entirely, even when it is unavailable.
        if (metaData != null) {
            if (metaData.optBoolean("unopenable", false)) {
                return;
            }

            // An account-only item tapped in an anonymous session is handed to a mode-27 UiRunner
            // on the UI thread, if the fragment is still attached, instead of being opened.
            if (item.isAccountRequired() &&
                    ((String) ((UserSession) AccountManager.getInstance().session).method).equals("anonymous")) {
                UiRunner runner = new UiRunner(this, item, thumbnailRunnable, 27);
                fragment.runOnUiThreadIfAttached(runner);
                return;
            }
        }

        if (!item.isAvailable()) {
            TPFilter purchaseFilter = item.getUnsatisfiedPurchaseDependency();
            // A missing purchase starts the purchase flow and subscribes to the purchase-completed
            // event; the subscription token is stored in fragment.observers under the item
            // identifier.
            if (purchaseFilter != null) {
                PurchaseManager.getInstance().purchase(purchaseFilter.pageId, true);
                String identifier = item.identifier();
                ListenerHolder token = EventBus.getDefault().subscribe("TPBillingClient.purchaseCompleted",
                        new CategoryRefreshCallback(this, identifier, item, thumbnailRunnable));
                fragment.observers.put(identifier, token);
            } else {
                Set<String> unsatisfiedDependencies = item.getUnsatisfiedDependencyNames();
                Context context = activity;
                // With exactly one unmet dependency the single form is used; otherwise the first
                // unsatisfied dependency decides, giving the any-of form for an AnyDependency and
                // the multiple form for anything else.
                String format = context.getString(R.string.view_unavailable_multiple_dependency);
                if (unsatisfiedDependencies.size() == 1) {
                    format = context.getString(R.string.view_unavailable_dependency);
                } else {
                    for (Dependency dep : item.getDependencies()) {
                        if (!dep.isSatisfied()) {
                            if (dep instanceof AnyDependency) {
                                format = context.getString(R.string.view_unavailable_any_dependency);
                            }
                            break;
                        }
                    }
                }

                String dependencyMessageString = "";
                // Joins the titles of unmet dependencies, with a line break after each one when
                // there is more than one, e.g. Intro and Basics give Intro, break, Basics, break;
                // identifiers with no node are skipped.
                for (String dep : unsatisfiedDependencies) {
                    ContentNode node = ContentNode.nodeWithIdentifier(dep);
                    if (node != null) {
                        dependencyMessageString += node.title();
                        if (unsatisfiedDependencies.size() != 1) {
                            dependencyMessageString += "\n";
                        }
                    }
                }
                String message = String.format(format, dependencyMessageString);
                String title = context.getString(R.string.view_unavailable_title);
                // The dialog has a single OK action with no handler.
                AlertDialog dialog = new AlertDialog(context, title, message, AlertControllerStyle.FMSAlertControllerStyleAlert);
                AlertAction action = new AlertAction(R.string.ok, AlertActionStyle.FMSAlertActionStyleDefault, null);
                dialog.addAction(action);
                dialog.show();
            }
        } else if (item instanceof TPCategory) {
            TPCategory tpCategory = (TPCategory)item;
            // Presentation 1 opens the category as a document instead of expanding it in place,
            // after first collapsing any open sibling.
            if (tpCategory.presentation() == 1) {
                TPCategory category = findOpenCategory(this.category);
                // if there is a category with open, set to closed
                if (category != null) {
                    category.setOpen(false);
                    String identifier = this.category.identifier();
                    expansionListener.onExpansionChanged(offset * -1, null);
                }
                boolean didOpen = controller.openDocument(level, null, item.identifier());
                if (didOpen) {
                    thumbnailRunnable.run();
                }
            } else {
                // Other presentations toggle expansion; opening one first closes the sibling that
                // is currently open, so at most one stays open.
                if (tpCategory.isOpen()) {
                    tpCategory.setOpen(false);
                    String identifier = category.identifier();
                    expansionListener.onExpansionChanged(offset * -1, null);
                } else {
                    TPCategory category = findOpenCategory(this.category);
                    // if there is a category with open, set to closed
                    if (category != null) {
                        category.setOpen(false);
                        String identifier = this.category.identifier();
                        expansionListener.onExpansionChanged(offset * -1, null);
                    }
                    // The category is collapsed, so we expand it
                    tpCategory.setOpen(true);
                    String identifier = item.identifier();
                    // An expansion is reported with this adapter's level and the category that was
                    // opened.
                    expansionListener.onExpansionChanged(level, tpCategory);
                }
            }
            // Rebinding every row refreshes the highlights, which are read from isOpen.
            notifyDataSetChanged();
        } else {
            // Anything else is treated as a Document and opened with this category's identifier;
            // the runnable runs only if the controller reports that the open succeeded.
            boolean didOpen = controller.openDocument(level, (Document)item, category.identifier());
            if (didOpen) {
                thumbnailRunnable.run();
            }
        }
    }
}
