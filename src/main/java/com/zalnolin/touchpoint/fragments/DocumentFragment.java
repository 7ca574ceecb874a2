/*
 * Base screen that shows one document inside a navigation host. It resolves the document and
 * category from its arguments and builds a toolbar from the set of enabled action types. It also
 * drives the host's toolbar and navigation bar visibility. getFragment decides which ActionTypes
 * are enabled; updateToolbar turns each one into an action group, sorts the groups and splits
 * their views to the left and right of a weighted item. rootView must be set before getToolbar or
 * updateToolbar is called, and subclasses hook in through onDocumentViewCreated and
 * onDocumentLoaded.
 */
package com.zalnolin.touchpoint.fragments;

import android.os.Bundle;
import android.view.View;

import actions.ActionSet;
import androidx.fragment.app.FragmentActivity;
import app.camera.CodecPriorityComparator;
import app.ui.ActionClickListener;
import app.ui.BarButtonItem;
import app.ui.NavigationControllerFragment;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import config.AppConfig;
import core.PendingAction;
import titlebar.TitleBarHelper;
import documents.Document;
import kotlin.NoWhenBranchMatchedException;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.TPCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONObject;

import ui.actions.ActionGroup;
import ui.actions.ActionOrderComparator;
import ui.actions.ActionType;
import ui.actions.CompletionActionGroup;
import ui.actions.FavoriteBookmarkGroup;
import ui.actions.FragmentProvider;
import ui.actions.LikeActionGroup;
import ui.actions.LogoutActionGroup;
import ui.actions.NavigationActionGroup;
import ui.actions.RateShareHomeGroup;
import ui.actions.ReaderNavigator;
import ui.actions.SwipeDirection;
import ui.actions.ToolActionGroup;
import ui.actions.ToolbarHost;

public class DocumentFragment
        extends BaseMainFragment
        implements FragmentProvider
{
    /**
     * Null when the documentId argument matches no document. Most methods then skip their
     * document-specific work.
     */
    public Document document;
    /**
     * Null when no category matches; the title then falls back to a generic string resource.
     */
    public TPCategory category;
    public String title;
    public View rootView;

    /**
     * The title change is posted to the UI thread as a PendingAction (kind 5). It is posted only
     * when the activity, the host and the host's navigation bar all exist; otherwise the call does
     * nothing.
     */
    @Override public final void setFragmentTitle(final String title) {
        final TPMainActivity activity = (TPMainActivity) getActivity();
        if (activity != null
                && findFragmentHost() != null && findFragmentHost().getNavigationBar() != null) {
            final TitleBarHelper titleBarHelper = getTitleBarHelper();
            activity.runOnUiThread(new PendingAction(this, activity, title, titleBarHelper, 5));
        }
    }

    /**
     * The toolbar is rebuilt every time the view appears, after the base class has handled the
     * appearance.
     */
    @Override
    public void viewDidAppear(boolean animated) {
        super.viewDidAppear(animated);
        updateToolbar();
    }

    /**
     * Clears the toolbar item list that updateToolbar stored in childFragments.
     */
    @Override final public void viewWillDisappear(boolean animated) {
        this.childFragments = null;
    }

    public void onDocumentViewCreated(View view) {
    }

    public void onDocumentLoaded() {
    }

    /**
     * Returns an empty list when there is no document or the document shows no Done button.
     * Otherwise it marks the title bar for refresh and updates the host's navigation bar. It then
     * adds one Done item with an ActionClickListener (kind 2) that targets this fragment; the item
     * is left out when the activity is gone.
     */
    @Override final
    public ArrayList createTrailingItems() {
        final ArrayList trailingItems = new ArrayList();
        if (this.document == null || !document.showDone()) return trailingItems;

        final TPMainActivity activity = (TPMainActivity) getActivity();
        final TitleBarHelper titleBarHelper = getTitleBarHelper();
        titleBarHelper.needsRefresh = true;
        ((NavigationControllerFragment) titleBarHelper.host).updateNavigationBar();
        if (activity != null) {
            final BarButtonItem item = new BarButtonItem(
                    activity,
                    activity.getString(R.string.done_button_text),
                    new ActionClickListener(2, this, activity));
            trailingItems.add(item);
        }

        return trailingItems;
    }

    /**
     * Leaves the screen. It pops from the navigation host when there is one, otherwise it
     * dismisses from the presenting fragment; with neither, nothing happens.
     */
    public final void refreshNavigation() {
        final NavigationControllerFragment navigationController = findFragmentHost();

        if (navigationController != null) {
            navigationController.popFragment(true);
        } else if (presentingFragment != null) {
            dismissPresenting(true, null);
        }
    }

    /**
     * Throws if rootView is not set yet. Returns null when the layout has no view with this id.
     */
    public FMSToolbar getToolbar() {
        return (FMSToolbar) rootView.findViewById(R.id.document_fragment_toolbar);
    }

    /**
     * Resolves the category and document from the categoryId and documentId arguments and marks
     * the document as read now. The arguments Bundle must be present, because it is dereferenced
     * without a check.
     */
    @Override
    public final void V(Bundle savedInstanceState) {
        super.V(savedInstanceState);
        final Bundle arguments = getArguments();

        this.category = TPCategory.categoryWithIdentifier(arguments.getString("categoryId"));
        this.document = Document.documentWithIdentifier(arguments.getString("documentId"));

        if (category != null) {
            this.title = category.title();
        } else {
            this.title = getString(R.string.title_activity_documents_detail);
        }

        if (document != null) {
            document.setDateRead(new Date());
        }
    }

    /**
     * The toolbar view is always hidden first, and with no document or host the method stops
     * there. A document that hides its toolbar only schedules a push update with true. Otherwise,
     * when the toolbar view exists, the items are rebuilt, stored in childFragments, and a push
     * update with false is scheduled. Last, the navigation bar is shown or hidden as the document
     * asks.
     */
    public final void updateToolbar() {
        final FMSToolbar toolbar = getToolbar();
        final NavigationControllerFragment navigationController = findFragmentHost();

        if (toolbar != null) toolbar.setVisibility(View.GONE);
        if (this.document == null || navigationController == null) return;
        if (document.isToolbarHidden()) {
            navigationController.schedulePushUpdate(true, false);
        } else if (toolbar != null) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                final var left = new ArrayList();
                final var right = new ArrayList();
                final var actionGroups = new ArrayList();
                // one action group per enabled action type, by the type's ordinal
                for (final Object type : (HashSet) getFragment().value) {
                    final Object group;
                    // Some ordinals need this fragment to be a specific type: 2 casts to
                    // ReaderNavigator, 8 to ToolbarHost, and 4 and 10 to PdfViewerFragment.
                    // Enabling those types on a subclass that lacks the type throws
                    // ClassCastException. An unknown ordinal throws NoWhenBranchMatchedException.
                    switch (((ActionType) type).ordinal()) {
                        case 0:
                            group = new RateShareHomeGroup(activity, this, 0);
                            break;
                        case 1:
                            group = new LikeActionGroup(activity, this);
                            break;
                        case 2:
                            group = new NavigationActionGroup(activity, (ReaderNavigator) this);
                            break;
                        case 3:
                            group = new RateShareHomeGroup(activity, this, 1);
                            break;
                        case 4:
                            group = new ToolActionGroup(activity, (PdfViewerFragment) this, 0);
                            break;
                        case 5:
                            group = new RateShareHomeGroup(activity, this, 2);
                            break;
                        case 6:
                            group = new FavoriteBookmarkGroup(activity, this, 1);
                            break;
                        case 7:
                            group = new FavoriteBookmarkGroup(activity, this, 0);
                            break;
                        case 8:
                            group = new NavigationActionGroup(activity, (ToolbarHost) this);
                            break;
                        case 9:
                            group = new LogoutActionGroup(activity, this);
                            break;
                        case 10:
                            group = new ToolActionGroup(activity, (PdfViewerFragment) this, 1);
                            break;
                        case 11:
                            group = new CompletionActionGroup(activity, this);
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    actionGroups.add(group);
                }
                final var actionPriorityComparator = new CodecPriorityComparator(
                        1,
                        new ActionOrderComparator());
                final Iterable orderedGroups;
                // Zero or one group needs no sorting, so the groups are only copied to a list.
                if (actionGroups.size() <= 1) {
                    orderedGroups = CollectionsKt.toList(actionGroups);
                } else {
                    final Object[] groupArray = actionGroups.toArray(new Object[0]);
                    if (groupArray.length > 1) {
                        Arrays.sort(groupArray, actionPriorityComparator);
                    }
                    orderedGroups = ArraysKt.asList(groupArray);
                }
                for (final ActionGroup actions : (Iterable<ActionGroup>) orderedGroups) {
                    // the action type decides on which side of the toolbar its items go
                    final SwipeDirection side;
                    switch (actions.getActionType().ordinal()) {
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
                            side = SwipeDirection.right;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    // Views are appended in sorted group order, so each side keeps the groups'
                    // relative order.
                    if (side == SwipeDirection.right) {
                        CollectionsKt.addAll(right, actions.getViews());
                    } else {
                        CollectionsKt.addAll(left, actions.getViews());
                    }
                }
                // The final order is all left items, then one weighted item, then all right items.
                // For example, left [A] and right [B, C] give [A, weighted, B, C].
                final ArrayList<BarButtonItem> items = new ArrayList<>();
                for (BarButtonItem barButtonItem : (Iterable<BarButtonItem>) left) items.add(barButtonItem);
                items.add(BarButtonItem.createWeighted(activity));
                var rightIt = right.iterator();
                while (rightIt.hasNext()) items.add((BarButtonItem) rightIt.next());
                toolbar.setItems(items);
            }
            // This also runs when the activity was gone, and then keeps whatever items the toolbar
            // already had.
            this.childFragments = toolbar.getItems();
            navigationController.schedulePushUpdate(false, false);
        }
        navigationController.schedulePopUpdate(this.document.isNavigationBarHidden(), false);
    }

    /**
     * Builds the enabled action types in a new ActionSet whose value is a HashSet. Bookmark is
     * always added. Like is added only when the enableDocumentLikes resource is true.
     * CompleteDocument is added only for a completable document whose completion mechanisms
     * include "scene" and whose library is loaded. Share is added only when the document's library
     * is visible and sharing is not turned off in the metadata.
     */
    @Override
    public ActionSet getFragment() {
        final var set = new ActionSet(6);
        AppConfig.shared();
        final boolean likesEnabled =
                Application.getInstance().getResources().getBoolean(R.bool.enableDocumentLikes);
        final HashSet types = (HashSet) set.value;
        if (likesEnabled) {
            types.add(ActionType.like);
        }
        types.add(ActionType.bookmark);
        final var document = this.document;
        if (document != null && document.isCompletable()) {
            if (this.document.getCompletionMechanisms().contains("scene")
                    && this.document.library().loaded) {
                types.add(ActionType.completeDocument);
            }
        }
        AppConfig.shared();
        var flag1 = false;
        final ContentNode document2 = this.document;
        if (document2 != null && document2.library().visible) {
            flag1 = true;
        }
        // flag2 starts as the visibility result, and an exact "none" option clears it. Sharing
        // "email,none" splits into ["email","none"], so share is left out. A missing key gives ""
        // and split gives [""], so share stays. Options are not trimmed, so "email, none" keeps
        // share, and null metadata keeps it too.
        var flag2 = flag1;
        if (flag1) {
            final JSONObject metadata = this.document.metadata();
            if (metadata != null) {
                for (String option : metadata.optString("sharing", "").split(",")) {
                    if (option.equals("none")) {
                        flag2 = false;
                        break;
                    }
                }
            }
        }
        if (flag2) {
            types.add(ActionType.share);
        }
        return set;
    }
}
