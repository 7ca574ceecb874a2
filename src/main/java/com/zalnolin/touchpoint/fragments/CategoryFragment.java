/*
 * Shows one category's visible child nodes as a button list and opens whichever node is picked.
 * onViewCreated looks up the category from the categoryId argument, sets the title and builds the
 * adapter through loadAdapter. Depending on the node, openItem pushes a child CategoryFragment,
 * opens a document in the activity, starts a purchase or explains unmet dependencies in an alert.
 * The fragment registers as a LibraryManager listener, removed again in Y, and keeps
 * purchase-completed subscriptions, dropped in i0. Screen width changes delete cached fitted
 * images and redraw the rows.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import callbacks.DelayedTask;
import app.categories.ButtonListAdapter;
import app.common.FileLogger;
import app.common.ListenerHolder;
import account.AccountManager;
import dispatch.TaskRunner;
import app.dispatch2.LibraryManager;
import documents.Document;
import events.EventBus;
import titlebar.TitleBarHelper;
import billing.PurchaseManager;
import app.toggle.ToggleHandler;
import auth.UserSession;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.ui.FragmentRestoreListener;
import app.ui.NavigationControllerFragment;
import app.util.StorageDirs;

import com.zalnolin.touchpoint.R;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.AnyDependency;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.Dependency;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.TPFilter;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public class CategoryFragment extends BaseMainFragment implements CategoryOpenListener, ToggleHandler {
    public View rootView;
    public ListView listView;
    /**
     * Visible items captured by the last loadAdapter call; viewDidAppear compares it with the
     * category's current visible items to decide whether to rebuild the list.
     */
    public LinkedHashSet visibleItemsSnapshot;
    /**
     * Looked up from the categoryId argument in onViewCreated; stays null when no category has
     * that identifier, and then no adapter is built.
     */
    public TPCategory category;
    public ButtonListAdapter adapter;
    /**
     * Screen width in dp seen at onCreate or at the last width change; onConfigurationChanged
     * compares against it so that only width changes clear fitted images.
     */
    public int screenWidthDp;
    // Purchase-completed subscriptions, keyed by the identifier of the node waiting for them.
    public final LinkedHashMap pendingPurchases = new LinkedHashMap<>();

    /**
     * Metadata can mark a node unopenable or require an account. Unavailable nodes start a
     * purchase or get an explanation, and available ones open as a sub-list or a document; a
     * category with one visible item opens that item directly.
     */
    @Override
    public final void openItem(ContentNode node) {
        JSONObject metadata = node.metadata();
        // Without metadata neither the unopenable flag nor the account check applies, so the node
        // goes straight to the availability check.
        if (metadata != null) {
            if (metadata.optBoolean("unopenable", false)) {
                return;
            }
            // An account is required but the session method is anonymous, so opening stops here
            // after posting TaskRunner kind 27 with this fragment and the node.
            if (node.isAccountRequired() && ((String) ((UserSession) AccountManager.getInstance().session).method).equals("anonymous")) {
                runOnUiThreadIfAttached(new TaskRunner(27, this, node));
                return;
            }
        }
        TPMainActivity activity = (TPMainActivity) findFragmentActivity();
        if (!node.isAvailable()) {
            TPFilter unsatisfiedPurchaseDependency = node.getUnsatisfiedPurchaseDependency();
            // A missing purchase takes precedence over other unmet dependencies: the purchase for
            // the filter's pageId starts, and the purchase-completed subscription is stored under
            // the node's identifier so i0 can unsubscribe it.
            if (unsatisfiedPurchaseDependency != null) {
                PurchaseManager.getInstance().purchase(unsatisfiedPurchaseDependency.pageId, true);
                String identifier = node.identifier();
                this.pendingPurchases.put(identifier, EventBus.shared().subscribe("TPBillingClient.purchaseCompleted", new FragmentRestoreListener(this, identifier, node, 1)));
                return;
            }
            // Exactly one unsatisfied name selects the single-dependency text; any other count
            // keeps the multiple-dependency text unless the first unsatisfied dependency is an
            // AnyDependency.
            Set<String> unsatisfiedDependencyNames = node.getUnsatisfiedDependencyNames();
            String message = activity.getString(R.string.view_unavailable_multiple_dependency);
            if (unsatisfiedDependencyNames.size() != 1) {
                // Only the first unsatisfied dependency decides the message.
                for (Dependency dependency : node.getDependencies()) {
                    if (!dependency.isSatisfied()) {
                        if (dependency instanceof AnyDependency) {
                            message = activity.getString(R.string.view_unavailable_any_dependency);
                        }
                        break;
                    }
                }
            } else {
                message = activity.getString(R.string.view_unavailable_dependency);
            }
            // Titles of the unmet dependencies are newline-terminated when there are several:
            // names A and B give "A\nB\n", and a single name gives just its title. Names with no
            // matching node are left out.
            String names = "";
            for (String name : unsatisfiedDependencyNames) {
                ContentNode dependencyNode = ContentNode.nodeWithIdentifier(name);
                if (dependencyNode != null) {
                    names = names + dependencyNode.title();
                    if (unsatisfiedDependencyNames.size() != 1) {
                        names = names + "\n";
                    }
                }
            }
            // The joined titles are passed as the single format argument to the chosen template.
            String text = String.format(message, names);
            AlertDialog alertDialog = new AlertDialog(activity, activity.getString(R.string.view_unavailable_title), text, AlertControllerStyle.FMSAlertControllerStyleAlert);
            alertDialog.addAction(new AlertAction(R.string.ok, AlertActionStyle.FMSAlertActionStyleDefault, null));
            alertDialog.show();
            return;
        }
        if (node instanceof TPCategory) {
            TPCategory childCategory = (TPCategory) node;
            // A category with presentation 1 is opened through openDocument by its identifier
            // alone, with no Document object.
            if (childCategory.presentation() == 1) {
                if (activity != null) {
                    activity.openDocument(null, childCategory.identifier(), null);
                    return;
                }
            } else {
                ContentNode[] items = childCategory.visibleItems().toArray(new ContentNode[0]);
                // Several visible items get their own pushed CategoryFragment, and this category's
                // title travels as tp_twoline_top_name for the child's two-line title. One item is
                // opened directly by recursion, which skips a one-row list; zero items do nothing.
                if (items.length > 1) {
                    CategoryFragment categoryFragment = new CategoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", childCategory.identifier());
                    bundle.putString("tp_twoline_top_name", this.category.title());
                    categoryFragment.setArguments(bundle);
                    NavigationControllerFragment host = findFragmentHost();
                    if (host != null) {
                        host.pushFragment(categoryFragment, true);
                        return;
                    }
                } else if (items.length == 1) {
                    openItem(items[0]);
                    return;
                }
            }
        } else if (node instanceof Document) {
            Document document = (Document) node;
            if (activity != null) {
                activity.openDocument(document, this.category.identifier(), null);
            }
        }
    }

    /**
     * Does nothing until the host and its navigation bar exist. When the category_two_line_title
     * resource is true, a drawer row built from the parent's tp_twoline_top_name and this title
     * becomes the custom title view and the bar is redrawn; without arguments no title is set.
     */
    @Override
    public final void setFragmentTitle(String title) {
        if (findFragmentHost() == null || findFragmentHost().getNavigationBar() == null) {
            return;
        }
        TitleBarHelper titleBarHelper = getTitleBarHelper();
        TPMainActivity activity = (TPMainActivity) getActivity();
        if (activity != null) {
            if (activity.getResources().getBoolean(R.bool.category_two_line_title)) {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    titleBarHelper.customTitleView = activity.createDrawerRow(arguments.getString("tp_twoline_top_name"), title);
                    ((NavigationControllerFragment) titleBarHelper.host).updateNavigationBar();
                    return;
                }
            } else {
                titleBarHelper.setTitle(title);
            }
        }
    }

    @Override
    public final void viewDidAppear(boolean animated) {
        super.viewDidAppear(animated);
        // visibleItemsSnapshot is set only in loadAdapter, so the check is skipped when no category
        // loaded in onViewCreated. The list is rebuilt only if the visible items changed while
        // hidden.
        if (this.category != null && !this.visibleItemsSnapshot.equals(this.category.visibleItems())) {
            loadAdapter();
        }
        NavigationControllerFragment host = findFragmentHost();
        if (host != null) {
            host.schedulePushUpdate(true, false);
            host.schedulePopUpdate(false, false);
        }
    }

    /**
     * Schedules a push update on the host and asks the activity's library fragment, if there is
     * one, to make sure the library is updated.
     */
    @Override
    public final void viewWillAppear(boolean animated) {
        NavigationControllerFragment host = findFragmentHost();
        if (host != null) {
            host.schedulePushUpdate(true, false);
        }
        TPMainActivity activity = (TPMainActivity) getActivity();
        if (activity != null) {
            LibraryFragment2 libraryFragment = activity.findLibraryFragment();
            if (libraryFragment != null) {
                libraryFragment.ensureLibraryIsUpdated();
            }
        }
    }

    /**
     * Needs category and listView, which onViewCreated sets first. The snapshot is taken here so
     * viewDidAppear can later tell whether the visible items changed; the adapter lists them
     * without a header.
     */
    public final void loadAdapter() {
        this.visibleItemsSnapshot = this.category.visibleItems();
        TPCategory tPCategory = this.category;
        TPMainActivity activity = (TPMainActivity) requireActivity();
        tPCategory.library();
        ButtonListAdapter buttonListAdapter = new ButtonListAdapter(activity, this);
        buttonListAdapter.headerText = null;
        buttonListAdapter.headerItem = null;
        buttonListAdapter.items = tPCategory.visibleItems().toArray(new ContentNode[0]);
        this.adapter = buttonListAdapter;
        this.listView.setAdapter(buttonListAdapter);
    }

    /**
     * If no activity is found, screenWidthDp stays 0, so the first configuration change with a
     * nonzero width clears the fitted images.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        FileLogger.verbose("TPKnowledgeUICategoryFragment.onCreate()");
        super.onCreate(savedInstanceState);
        Context context = findFragmentActivity();
        if (context != null) {
            this.screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        this.rootView = view;
        return view;
    }

    /**
     * Undoes the registration made in onViewCreated by removing this fragment from the
     * LibraryManager listener set.
     */
    @Override
    public final void Y() {
        super.Y();
        ((HashSet) LibraryManager.sharedInstance().listeners).remove(this);
    }

    /**
     * Unsubscribes every stored purchase-completed subscription and empties the map before calling
     * the superclass.
     */
    @Override
    public final void i0() {
        EventBus eventBus = EventBus.shared();
        LinkedHashMap subscriptions = this.pendingPurchases;
        for (String key : (Set<String>) subscriptions.keySet()) {
            eventBus.unsubscribe((ListenerHolder) subscriptions.get(key));
        }
        subscriptions.clear();
        super.i0();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) this.rootView.findViewById(R.id.categoryList);
        this.listView = listView;
        listView.setBackgroundColor(getResources().getColor(R.color.category_list_background));
        LibraryManager.sharedInstance().addListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            TPCategory loadedCategory = TPCategory.categoryWithIdentifier(arguments.getString("categoryId"));
            this.category = loadedCategory;
            if (loadedCategory != null) {
                // The title is set before the list is built; with an unknown categoryId both steps
                // are skipped and the list stays empty.
                setFragmentTitle(loadedCategory.title());
                loadAdapter();
            }
            NavigationControllerFragment host = findFragmentHost();
            if (host != null) {
                host.schedulePushUpdate(true, false);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int i = this.screenWidthDp;
        int i2 = newConfig.screenWidthDp;
        // Only a width change matters: rotating from 360 dp to 640 dp wide deletes the fitted
        // images, while a change that keeps 360 dp returns here.
        if (i == i2) {
            return;
        }
        this.screenWidthDp = i2;
        // Images fitted to the old screen width are stale now.
        File cacheDir = StorageDirs.cacheDir();
        // Each cached file ending in _fit.png is deleted, then the adapter is told its data
        // changed so the rows are drawn again.
        for (File file : cacheDir.listFiles()) {
            if (file.getName().endsWith("_fit.png")) {
                file.delete();
            }
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the laid-out width. When the list has no adapter yet, it attaches the built one and
     * posts DelayedTask kind 29 after 100 ms. If no adapter was built, the list stays without one
     * and the next layout change tries again.
     */
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.layoutWidth = right - left;
        if (this.listView.getAdapter() == null) {
            this.listView.setAdapter(this.adapter);
            this.listView.postDelayed(new DelayedTask(29, this), 100L);
        }
    }

    /**
     * Library update callback: rows are refreshed when either flag is set, and nothing happens
     * when both are false or no adapter exists.
     */
    @Override
    public final void onUpdateFinished(boolean check, boolean show) {
        if (check || show) {
            BaseAdapter baseAdapter = this.adapter;
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
