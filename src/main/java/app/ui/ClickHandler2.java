/*
 * Handles clicks for many unrelated controls through one listener class. The constructor stores a
 * kind code and a target object, and onDebouncedClick switches on the kind, casts the target to
 * the type that branch expects and acts on it. The branches dismiss presented fragments, drive a
 * segmented control and item sorting, open the navigation drawer, toggle bookmark and completion
 * state with an event and a toast, slide the PDF toolbar in, and build a rating dialog. The caller
 * pairs each kind with its target, and a target of the wrong type throws ClassCastException.
 */
package app.ui;


import com.tornetec.tp.dakotashy.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalnolin.fmslib.ui.FMSButton;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;
import com.zalnolin.fmslib.ui.FMSSegmentedControl;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.AccountFieldOptionsFragment;
import com.zalnolin.touchpoint.fragments.DialogActionListener2;
import com.zalnolin.touchpoint.fragments.DialogDismissListener;
import com.zalnolin.touchpoint.fragments.DocumentFragment;
import com.zalnolin.touchpoint.fragments.ItemListFragment;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.fragments.PdfViewerFragment;
import com.zalnolin.touchpoint.fragments.RefreshTimerTask;
import com.zalnolin.touchpoint.model.Bookmark;
import com.zalnolin.touchpoint.model.TPAppData;
import com.google.android.gms.internal.measurement.g1_2;

import app.dispatch.CallbackAdapter;
import app.locations.StoreLocatorBaseFragment;
import app.tasks.DelayedRunnable;
import app.pdfpreview.ThumbnailAdapter;
import app.util.DeviceUtils;
import documents.Document;
import reader.ReaderGestureListener;
import ui.actions.CompletionActionGroup;
import ui.actions.FavoriteBookmarkGroup;
import ui.actions.LikeActionGroup;
import ui.actions.NavigationActionGroup;
import ui.actions.RateShareHomeGroup;
import ui.actions.RatingEnableListener;
import ui.actions.ToolActionGroup;
import ui.actions.ToolbarHost;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;

public final class ClickHandler2 extends DebouncedClickListener {
    /**
     * Selects the switch branch; values 0 to 15 have their own case, and any other value falls to
     * the store locator default.
     */
    public final int kind;
    /**
     * The object the branch acts on; its runtime type must match the cast in the branch for the
     * stored kind.
     */
    public final Object target;

    public ClickHandler2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // i is the segment search index in kind 2, the toast or alert string id in kinds 7, 8 and
        // 11, and is passed as 0 to RefreshTimerTask in kind 12.
        int i = 0;
        String str;
        switch (this.kind) {
            // Kinds 0, 3 and 4 each dismiss their target fragment through dismissPresenting with
            // true and null.
            case 0:
                ((LinksFragment) this.target).dismissPresenting(true, null);
                return;
            // Dismisses the feedback dialog first, then finishes its host activity when that
            // activity is a Requirement.
            case 1:
                FeedbackDialogFragment feedbackDialogFragment = (FeedbackDialogFragment) this.target;
                feedbackDialogFragment.dismiss();
                if (feedbackDialogFragment.getActivity() != null && (feedbackDialogFragment.getActivity() instanceof Requirement)) {
                    ((FMSPromptForFeedbackActivity) feedbackDialogFragment.getActivity()).finish();
                    return;
                }
                return;
            // Scans the segment views for the clicked one; a match selects that index and, when a
            // listener is set, sorts the item list ascending only for segment 0, while no match
            // clears the selection with -1. The listener must be a CallbackAdapter whose target is
            // an ItemListFragment.
            case 2:
                FMSSegmentedControl fMSSegmentedControl = (FMSSegmentedControl) this.target;
                while (true) {
                    if (i < fMSSegmentedControl.segmentViews.size()) {
                        if (fMSSegmentedControl.segmentViews.get(i) == view) {
                            fMSSegmentedControl.setSelectedSegmentIndex(i);
                            ValueChangedListener valueChangedListener = fMSSegmentedControl.valueChangedListener;
                            if (valueChangedListener != null) {
                                ItemListFragment itemListFragment = (ItemListFragment) ((CallbackAdapter) valueChangedListener).target;
                                itemListFragment.getClass();
                                itemListFragment.sortAscending = fMSSegmentedControl.getSelectedSegmentIndex() == 0;
                                itemListFragment.sortItems();
                            }
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        fMSSegmentedControl.setSelectedSegmentIndex(-1);
                        break;
                    }
                }
                // Only a momentary control schedules a DelayedRunnable on this handler, 100 ms
                // after the click.
                if (fMSSegmentedControl.momentary) {
                    new Handler().postDelayed(new DelayedRunnable(17, this), 100L);
                    return;
                }
                return;
            case 3:
                ((AccountFieldOptionsFragment) this.target).dismissPresenting(true, null);
                return;
            case 4:
                ((ItemListFragment) this.target).dismissPresenting(true, null);
                return;
            // Puts the library footer view in the drawer and opens it from the start edge; nothing
            // happens when the fragment has no activity or the activity has no drawer.
            case 5:
                LibraryFragment2 libraryFragment2 = (LibraryFragment2) this.target;
                TPMainActivity tPMainActivity = (TPMainActivity) libraryFragment2.getActivity();
                if (tPMainActivity != null) {
                    DrawerLayout drawerLayout = tPMainActivity.drawerLayout;
                    if (drawerLayout != null) {
                        tPMainActivity.setDrawerView(libraryFragment2.footerView);
                        drawerLayout.openDrawer(GravityCompat.START);
                        return;
                    }
                    return;
                }
                return;
            // Probes the editing surface only while the session manager reports no active session.
            case 6:
                PdfViewerFragment pdfViewerFragment = ((ToolActionGroup) this.target).host;
                if (!pdfViewerFragment.sessionManager.isActive()) {
                    pdfViewerFragment.probeEditingSurface();
                }
                return;
            // Toggles the bookmark from the document's saved state: saving adds a Bookmark only
            // when none exists for this library and document, while removing clears the document's
            // link and writes the list only if the remove succeeded. Either way the first view's
            // icon is swapped, an event named for the change is sent with the document identifier,
            // and a short toast confirms it. views must hold at least one BarButtonItem.
            case 7:
                FavoriteBookmarkGroup favoriteBookmarkGroup = (FavoriteBookmarkGroup) this.target;
                Document document = favoriteBookmarkGroup.item.document;
                boolean isSaved = document.isSaved();
                ArrayList arrayList = favoriteBookmarkGroup.views;
                FragmentActivity activity = favoriteBookmarkGroup.fragment;
                if (isSaved) {
                    TPAppData library = document.library();
                    library.getClass();
                    Bookmark find = Bookmark.find(library, document);
                    if (find != null) {
                        find.document.setBookmark(null);
                        if (Bookmark.loadAll().remove(find)) {
                            Bookmark.save();
                        }
                    }
                    ((BarButtonItem) arrayList.get(0)).setDrawable(activity.getDrawable(R.drawable.ic_bookmark_off));
                    str = "unsaved document";
                    i = R.string.bookmark_removed;
                } else {
                    TPAppData library2 = document.library();
                    library2.getClass();
                    if (Bookmark.find(library2, document) == null && Bookmark.find(library2, document) == null) {
                        Bookmark bookmark = new Bookmark(library2, document);
                        Bookmark.loadAll().add(bookmark);
                        Bookmark.save();
                    }
                    ((BarButtonItem) arrayList.get(0)).setDrawable(activity.getDrawable(R.drawable.ic_bookmark_on));
                    str = "saved document";
                    i = R.string.bookmark_added;
                }
                // Insertion-ordered map holding the single identifier entry sent along with the
                // event name.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                linkedHashMap.put("identifier", document.identifier());
                g1_2.o(str, linkedHashMap);
                Toast.makeText(activity, activity.getString(i), Toast.LENGTH_SHORT).show();
                return;
            case 8:
                // Flips the completion flag, swaps the first view's icon to match the new state,
                // and reports it with an identifier event and a short toast.
                CompletionActionGroup completionActionGroup = (CompletionActionGroup) this.target;
                Document document2 = completionActionGroup.item.document;
                boolean isCompleted = document2.isCompleted();
                ArrayList arrayList2 = completionActionGroup.views;
                FragmentActivity activity2 = completionActionGroup.fragment;
                if (isCompleted) {
                    document2.setCompleted(false);
                    ((BarButtonItem) arrayList2.get(0)).setDrawable(activity2.getDrawable(R.drawable.ic_incomplete));
                    i = R.string.document_marked_incomplete;
                    str = "set document incomplete";
                } else {
                    document2.setCompleted(true);
                    ((BarButtonItem) arrayList2.get(0)).setDrawable(activity2.getDrawable(R.drawable.ic_complete));
                    i = R.string.document_marked_complete;
                    str = "set document complete";
                }
                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                linkedHashMap2.put("identifier", document2.identifier());
                g1_2.o(str, linkedHashMap2);
                Toast.makeText(activity2, activity2.getString(i), Toast.LENGTH_SHORT).show();
                return;
            case 9:
                // Returns to the main fragment only when the document fragment sits in a
                // TPMainActivity; otherwise the click is ignored.
                Fragment fragment = ((RateShareHomeGroup) this.target).item;
                if (fragment.getActivity() instanceof TPMainActivity) {
                    ((TPMainActivity) fragment.getActivity()).showMainFragment();
                    return;
                }
                return;
            // Hands the clicked view to the navigator, which must be a ToolbarHost.
            case 10:
                ((ToolbarHost) ((NavigationActionGroup) this.target).navigator).addCustomView(view);
                return;
            // Picks the favorite icon and message from the document's saved state, sends the
            // matching event with the identifier, and shows an alert with a single OK action whose
            // handler is null.
            case 11:
                FavoriteBookmarkGroup favoriteBookmarkGroup2 = (FavoriteBookmarkGroup) this.target;
                Document document3 = favoriteBookmarkGroup2.item.document;
                boolean isSaved2 = document3.isSaved();
                ArrayList arrayList3 = favoriteBookmarkGroup2.views;
                Context context = favoriteBookmarkGroup2.fragment;
                if (isSaved2) {
                    ((BarButtonItem) arrayList3.get(0)).setDrawable(context.getDrawable(R.drawable.ic_favorite_off));
                    str = "unsaved document";
                    i = R.string.favorite_removed_message;
                } else {
                    ((BarButtonItem) arrayList3.get(0)).setDrawable(context.getDrawable(R.drawable.ic_favorite_on));
                    str = "saved document";
                    i = R.string.favorite_saved_message;
                }
                LinkedHashMap linkedHashMap3 = new LinkedHashMap();
                linkedHashMap3.put("identifier", document3.identifier());
                g1_2.o(str, linkedHashMap3);
                AlertDialog alertDialog = new AlertDialog(context, null, context.getString(i), AlertControllerStyle.FMSAlertControllerStyleAlert);
                alertDialog.addAction(new AlertAction(R.string.ok, AlertActionStyle.FMSAlertActionStyleDefault, null));
                alertDialog.show();
                return;
            // A click while the toolbar is shown hides it; otherwise the toolbar is marked shown
            // and the overlay slides up from its own height into place over 200 ms.
            case 12:
                PdfViewerFragment pdfViewerFragment2 = ((ToolActionGroup) this.target).host;
                if (pdfViewerFragment2.isToolbarShown) {
                    pdfViewerFragment2.hideToolbar();
                    return;
                }
                ThumbnailAdapter thumbnailAdapter = pdfViewerFragment2.thumbnailAdapter;
                if (thumbnailAdapter != null) {
                    thumbnailAdapter.notifyDataSetChanged();
                }
                pdfViewerFragment2.isToolbarShown = true;
                // Cancelling the previous timer keeps at most one pending RefreshTimerTask, so
                // repeated clicks restart the 4 second countdown instead of stacking tasks.
                Timer timer = pdfViewerFragment2.slideDownToolbar;
                if (timer != null) {
                    timer.cancel();
                }
                Timer timer2 = new Timer();
                pdfViewerFragment2.slideDownToolbar = timer2;
                timer2.schedule(new RefreshTimerTask(pdfViewerFragment2, i), 4000L);
                ReaderGestureListener pdfView = pdfViewerFragment2.pdfView;
                if (pdfView != null) {
                    pdfView.getDisplayedViewIndex();
                    pdfViewerFragment2.pdfCore.getClass();
                    pdfViewerFragment2.thumbnailAdapter.getClass();
                    float height = pdfViewerFragment2.overlayLayout.getHeight();
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, height, 0.0f);
                    translateAnimation.setDuration(200L);
                    pdfViewerFragment2.overlayLayout.setVisibility(View.VISIBLE);
                    pdfViewerFragment2.overlayLayout.startAnimation(translateAnimation);
                    return;
                }
                TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f, 0.0f, pdfViewerFragment2.overlayLayout.getHeight(), 0.0f);
                translateAnimation2.setDuration(200L);
                pdfViewerFragment2.overlayLayout.setVisibility(View.VISIBLE);
                pdfViewerFragment2.overlayLayout.startAnimation(translateAnimation2);
                return;
            // Only dereferences the target, so a null target throws and any other target leads to
            // no action.
            case 13:
                ((LikeActionGroup) this.target).getClass();
                return;
            case 14:
                // Builds a rating dialog with three rating bars, a comment field and cancel and
                // submit buttons; submit starts disabled, and one RatingEnableListener, which is
                // given the submit button, watches all three bars.
                RateShareHomeGroup rateShareHomeGroup = (RateShareHomeGroup) this.target;
                final DocumentFragment documentFragment = rateShareHomeGroup.item;
                final Context hostContext = documentFragment.getActivity();
                final BarButtonItem barButtonItem = (BarButtonItem) view;
                final Document document4 = documentFragment.document;
                final Dialog dialog = new Dialog(hostContext);
                // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before
                // setContentView.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.document_rating_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rating_bar_1);
                RatingBar ratingBar2 = (RatingBar) dialog.findViewById(R.id.rating_bar_2);
                RatingBar ratingBar3 = (RatingBar) dialog.findViewById(R.id.rating_bar_3);
                FMSEditText fMSEditText = (FMSEditText) dialog.findViewById(R.id.rating_comment);
                FMSButton fMSButton = (FMSButton) dialog.findViewById(R.id.rating_cancel);
                fMSButton.requestFocus();
                FMSButton fMSButton2 = (FMSButton) dialog.findViewById(R.id.rating_submit);
                fMSButton2.setEnabled(false);
                fMSButton2.setOnClickListener(new DialogActionListener2(dialog, document4, fMSEditText, 3));
                fMSButton.setOnClickListener(new DialogDismissListener(dialog, 1));
                RatingEnableListener ratingEnableListener = new RatingEnableListener(ratingBar, ratingBar2, ratingBar3, fMSButton2);
                ratingBar.setOnRatingBarChangeListener(ratingEnableListener);
                ratingBar2.setOnRatingBarChangeListener(ratingEnableListener);
                ratingBar3.setOnRatingBarChangeListener(ratingEnableListener);
                Window window = dialog.getWindow();
                // On the compact size class the title is hidden and the window fills the screen on
                // a white background, centered by gravity 17.
                if (DeviceUtils.getScreenSizeClass() == 0) {
                    dialog.findViewById(R.id.rating_title).setVisibility(View.GONE);
                    if (window != null) {
                        window.setLayout(-1, -1);
                        window.setBackgroundDrawableResource(android.R.color.white);
                        window.setGravity(17);
                    }
                } else if (window != null) {
                    // The usable area is the screen minus 100 px on each axis; the width is 300 dp
                    // in both cases, and the height is 380 dp when either side is at most 400 dp,
                    // else 480 dp. For example 980 px at density 2.625 is about 373 dp, which
                    // gives the 380 dp height.
                    int i2 = hostContext.getResources().getDisplayMetrics().widthPixels - 100;
                    int i3 = hostContext.getResources().getDisplayMetrics().heightPixels - 100;
                    int dpToPx = (((int) Math.ceil(((double) (i2 / hostContext.getResources().getDisplayMetrics().density)) - 400.0d)) <= 0 || ((int) Math.ceil(((double) (i3 / hostContext.getResources().getDisplayMetrics().density)) - 400.0d)) <= 0) ? DeviceUtils.dpToPx(hostContext, 300.0f) : DeviceUtils.dpToPx(hostContext, 300.0f);
                    int dpToPx2 = (((int) Math.ceil(((double) (i2 / hostContext.getResources().getDisplayMetrics().density)) - 400.0d)) <= 0 || ((int) Math.ceil(((double) (i3 / hostContext.getResources().getDisplayMetrics().density)) - 400.0d)) <= 0) ? DeviceUtils.dpToPx(hostContext, 380.0f) : DeviceUtils.dpToPx(hostContext, 480.0f);
                    window.setLayout(dpToPx, dpToPx2);
                    int[] iArr = new int[2];
                    barButtonItem.getLocationOnScreen(iArr);
                    int i4 = iArr[0];
                    int i5 = iArr[1];
                    // Gravity 51 anchors to the top left, so x and y become screen offsets: the
                    // popup sits above the button, its right edge 76 dp right of the button's left
                    // edge and its bottom 9 dp above the button's top.
                    window.setGravity(51);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.dimAmount = 0.1f;
                    attributes.x = (i4 - dpToPx) + DeviceUtils.dpToPx(hostContext, 76.0f);
                    attributes.y = (i5 - dpToPx2) - DeviceUtils.dpToPx(hostContext, 9.0f);
                    window.setAttributes(attributes);
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    // Mode 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard
                    // opens for the comment field.
                    window.setSoftInputMode(16);
                }
                dialog.show();
                return;
            // Forwards the clicked view to the document fragment's onDocumentViewCreated.
            case 15:
                ((RateShareHomeGroup) this.target).item.onDocumentViewCreated(view);
                return;
            // Any other kind dismisses the store locator's host fragment, or does nothing when
            // findFragmentHost returns null.
            default:
                FMSFragment findFragmentHost = ((StoreLocatorBaseFragment) this.target).findFragmentHost();
                if (findFragmentHost != null) {
                    findFragmentHost.dismissPresenting(true, null);
                    return;
                }
                return;
        }
    }
}
