/*
 * Shows the root of the knowledge library as a refreshable list and routes taps on library items
 * to the right screen. Lifecycle callbacks read fragment arguments to set up the view, register
 * event observers while resumed or while waiting on purchases, and remove them on pause or stop.
 * When the library manager reports an update, onUpdateFinished sets the library field from the
 * manager and calls loadCategories, which first starts loads of uncached button assets of the root
 * categories found by collectDocuments. openItem either ignores an item, hands anonymous users to
 * a runner task, explains or starts a purchase, pushes a category screen, or opens a document.
 * showCategory defers its pushes until viewDidAppear.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.categories.ButtonListAdapter;
import app.common.FileLogger;
import app.common.ListenerHolder;
import dispatch.TaskRunner;
import app.dispatch2.LibraryManager;
import auth.UserSession;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.ui.FMSFragment;
import app.ui.FragmentRestoreListener;
import app.ui.NavigationControllerFragment;
import app.ui.SplitFragmentController;
import app.util.StorageDirs;
import billing.PurchaseManager;
import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.notifications.NotificationActionHandler;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.AnyDependency;
import com.zalnolin.touchpoint.model.ButtonStyle;
import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.Dependency;
import com.zalnolin.touchpoint.model.TPAppData;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.TPFilter;
import com.zalnolin.touchpoint.net.TPServiceClient;
import documents.Document;
import documents.PlainDocument;
import layout.ButtonLayout;
import account.AccountManager;
import events.EventBus;
import titlebar.TitleBarHelper;
import session.AppSession;

import java.io.File;
import java.util.AbstractCollection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

public class KnowledgeLibraryFragment extends LibraryFragment2 implements CategoryOpenListener {

    /**
     * Created with the fragment and used to post load tasks, including the delayed one scheduled
     * when no root categories exist yet.
     */
    public final Handler handler = new Handler();
    /**
     * Null means no list has been set up yet: onUpdateFinished then runs the full first-time
     * setup. onConfigurationChanged notifies it after fitted images are deleted.
     */
    public ButtonListAdapter adapter;
    public View rootView;
    public ListView listView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Last known width in dp. onConfigurationChanged compares against it to detect a width change.
     */
    public int screenWidthDp;
    public boolean showLogoutButton = false;

    /**
     * Category waiting to be shown. Whether it is null or not decides if showCategory records or
     * pushes.
     */
    public TPCategory pendingCategory = null;

    /**
     * Maps an item identifier to the purchase-completed observer registered for it in openItem. A
     * second purchase for the same identifier replaces the stored holder. onStop unregisters every
     * entry and empties the map.
     */
    public final LinkedHashMap pendingRequests = new LinkedHashMap();
    /**
     * Running total of asset loads started by loadCategories, changed only inside the synchronized
     * block there.
     */
    public int pendingCount = 0;
    /**
     * Date-dependency observer; non-null only between onResume and onPause.
     */
    public ListenerHolder dateObserver;

    /**
     * Collects uncached assets referenced by the button styles of visible categories, descending
     * depth levels. A depth below 1 returns an empty set. Depth 1 inspects only the given
     * categories, and depth 2 also inspects their visible child categories. The LinkedHashSet
     * keeps first-seen order and drops an asset shared by several buttons.
     */
    public static LinkedHashSet collectDocuments(Set categories, int depth) {
        LinkedHashSet documents = new LinkedHashSet();
        if (depth >= 1) {
            for (Object obj : categories) {
                TPCategory category = (TPCategory) obj;
                if (category.isVisible()) {
                    ButtonStyle bs = category.getButtonStyle();
                    ButtonLayout layout = bs.getBackground();
                    // Background: source types 2 and 3 carry an asset
                    int hit = layout.getBackgroundType();
                    if (hit == 2 || hit == 3) {
                        CachedAsset asset = (CachedAsset) layout.getImageRef().value;
                        if (asset != null && !CachedAsset.isCached(asset)) {
                            documents.add(asset);
                        }
                    }
                    // Image
                    CachedAsset assetImage = null;
                    // The image reference is optional, so its value is read only when the
                    // reference exists.
                    if (bs.image != null) {
                        assetImage = (CachedAsset) bs.image.value;
                    }
                    if (assetImage != null && !CachedAsset.isCached(assetImage)) {
                        documents.add(assetImage);
                    }
                    // Title
                    CachedAsset assetTitle = bs.getTitle().getFont();
                    if (assetTitle != null && !CachedAsset.isCached(assetTitle)) {
                        documents.add(assetTitle);
                    }
                    // Subtitle
                    CachedAsset assetSubtitle = bs.getSubtitle().getFont();
                    if (assetSubtitle != null && !CachedAsset.isCached(assetSubtitle)) {
                        documents.add(assetSubtitle);
                    }
                    // Recurse into nested categories while the depth allows it.
                    if (depth > 1) {
                        Set items = category.visibleItems();
                        // Only child categories are recursed into; documents and other visible
                        // items are skipped.
                        LinkedHashSet children = new LinkedHashSet();
                        for (Object o : items)
                            if (o instanceof TPCategory)
                                children.add((TPCategory) o);
                        documents.addAll(collectDocuments(children, depth - 1));
                    }
                }
            }
        }
        return documents;
    }

    // région Lifecycle

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        FileLogger.verbose("TPKnowledgeUILibraryFragment.onCreate()");
        super.onCreate(savedInstanceState);
        // This width is the baseline for onConfigurationChanged. Without an activity it stays 0,
        // so the first change with a nonzero width counts as a width change.
        Context ctx = findFragmentActivity();
        if (ctx != null) {
            screenWidthDp = ctx.getResources().getConfiguration().screenWidthDp;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FileLogger.verbose("TPKnowledgeUILibraryFragment.onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_touchpoint_library, container, false);
        return rootView;
    }

    @Override
    public final void setFragmentTitle(String title) {
        // Does nothing unless both a hosting navigation controller and an activity exist. The
        // drawer-title flag is checked first, so it wins when both resource booleans are true.
        // Both custom-view branches refresh the navigation bar directly, while the plain branch
        // uses setTitle. expandFooter runs after any of the three.
        if (findFragmentHost() != null) {
            TitleBarHelper helper = getTitleBarHelper();
            TPMainActivity activity = (TPMainActivity) findFragmentActivity();
            if (activity != null) {
                Resources r = activity.getResources();
                if (r.getBoolean(R.bool.use_drawer_title_text)) {
                    helper.customTitleView = activity.createDrawerRow(getString(R.string.knowledge_drawer_title), getString(R.string.title_knowledge_base));
                    ((NavigationControllerFragment) helper.host).updateNavigationBar();
                } else if (r.getBoolean(R.bool.use_custom_title)) {
                    helper.customTitleView = logoImage;
                    ((NavigationControllerFragment) helper.host).updateNavigationBar();
                } else {
                    helper.setTitle(title);
                }
                expandFooter();
            }
        }
    }

    @Override
    public final void viewDidAppear(boolean animated) {
        FileLogger.verbose("TPKnowledgeUILibraryFragment.viewDidAppear()");
        super.viewDidAppear(animated);
        NavigationControllerFragment fragmentHost = findFragmentHost();
        if (fragmentHost != null) {
            fragmentHost.schedulePushUpdate(true, false);
            fragmentHost.schedulePopUpdate(false, false);
        }
        buildToolbar();
        // The library update check comes before the deferred category is shown.
        ensureLibraryIsUpdated();
        // pendingCategory is still set while showCategory runs, so that call pushes instead of
        // recording again. Clearing it afterwards makes the next showCategory record again.
        if (pendingCategory != null) {
            showCategory(pendingCategory);
            pendingCategory = null;
        }
    }

    // région Category navigation

    @Override
    public final void openItem(ContentNode item) {
        // Items whose metadata marks them unopenable are ignored. The account check applies only
        // when metadata exists.
        JSONObject metadata = item.metadata();
        if (metadata != null) {
            if (metadata.optBoolean("unopenable", false)) {
                return;
            }
            if (item.isAccountRequired()) {
                String id = ((UserSession) AccountManager.getInstance().session).identifier;
                String ANONYMOUS = "anonymous";
                // An anonymous session identifier stops the open: the item goes to a task run on
                // the UI thread, and the method returns.
                if (id.equals(ANONYMOUS)) {
                    runOnUiThreadIfAttached(new TaskRunner(28, this, item));
                    return;
                }
            }
        }

        TPMainActivity activity = (TPMainActivity) findFragmentActivity();
        // For a locked item with no blocking purchase dependency, an explanatory dialog is shown.
        // Otherwise the purchase starts and the fragment waits for its completion event.
        if (!item.isAvailable()) {
            TPFilter unsatisfied = item.getUnsatisfiedPurchaseDependency();
            if (unsatisfied == null) {
                Set<String> unsatisfiedNames = item.getUnsatisfiedDependencyNames();
                String messageFormat = activity.getString(R.string.purchase_lock_message_no_list);
                // Format choice: exactly one unsatisfied name uses the single-item message.
                // Otherwise the first unsatisfied dependency decides: AnyDependency uses the "any"
                // text and anything else uses the no-list text, which also stays the default when
                // none is found.
                if (unsatisfiedNames.size() == 1) {
                    messageFormat = activity.getString(R.string.purchase_lock_message_one);
                } else {
                    for (Dependency d : item.getDependencies()) {
                        if (d.isSatisfied()) continue;
                        String msg;
                        if (d instanceof AnyDependency) {
                            msg = activity.getString(R.string.purchase_lock_message_any);
                        } else {
                            msg = activity.getString(R.string.purchase_lock_message_no_list);
                        }
                        messageFormat = msg;
                        break;
                    }
                }
                String items = "";
                // Names that do not resolve to a node are left out. With names A and B the list
                // becomes "A\nB\n"; with a single name A it is just "A".
                for (String s : unsatisfiedNames) {
                    ContentNode depItem = ContentNode.nodeWithIdentifier(s);
                    if (depItem != null) {
                        items = items + depItem.title();
                        if (unsatisfiedNames.size() != 1) {
                            items = items + "\n";
                        }
                    }
                }
                String message = String.format(messageFormat, items);
                AlertDialog dialog = new AlertDialog(
                        activity,
                        activity.getString(R.string.purchase_lock_title),
                        message,
                        AlertControllerStyle.FMSAlertControllerStyleAlert);
                AlertAction defaultAction = new AlertAction(R.string.button_ok, AlertActionStyle.FMSAlertActionStyleDefault, null);
                dialog.addAction(defaultAction);
                dialog.show();
            } else {
                // The observer is stored under the item identifier so onStop can unregister it if
                // the purchase has not completed by then.
                PurchaseManager.getInstance().purchase(unsatisfied.pageId, true);
                String identifier = item.identifier();
                ListenerHolder holder = EventBus.getDefault().addObserver(
                        "TPBillingClient.purchaseCompleted",
                        new FragmentRestoreListener(this, identifier, item, 2));
                pendingRequests.put(identifier, holder);
            }
        } else if (item instanceof TPCategory) {
            TPCategory category = (TPCategory) item;
            // Presentation 1 opens the whole category as a document by identifier. Otherwise the
            // count of visible items decides what happens.
            if (category.presentation() == 1) {
                if (activity != null) {
                    activity.openDocument(null, category.identifier(), null);
                }
            } else {
                ContentNode[] items = category.visibleItems().toArray(new ContentNode[0]);
                // More than one item pushes an animated CategoryFragment. Exactly one item is
                // opened directly, skipping a one-entry list. Zero items does nothing.
                if (items.length > 1) {
                    CategoryFragment fragment = new CategoryFragment();
                    Bundle args = new Bundle();
                    args.putString("categoryId", category.identifier());
                    args.putString("tp_twoline_top_name", getString(R.string.bottom_tab_title_knowledge));
                    fragment.setArguments(args);
                    NavigationControllerFragment nav = findFragmentHost();
                    if (nav != null) {
                        nav.pushFragment(fragment, true);
                    }
                } else if (items.length == 1) {
                    openItem(items[0]);
                    return;
                }
            }
        } else if (item instanceof Document) {
            Document document = (Document) item;
            TPMainActivity docActivity = (TPMainActivity) getActivity();
            if (docActivity != null) {
                docActivity.openDocument(document, null, null);
            }
        }
    }

    @Override
    public final void showCategory(TPCategory category) {
        // The first call only records the category. The deferred call from viewDidAppear pushes
        // it, and while doing so the recursion on the parent finds pendingCategory still set.
        if (pendingCategory == null) {
            pendingCategory = category;
            return;
        }
        // Recursion pushes ancestors first, so for root > A > B the stack becomes A then B, all
        // without animation.
        TPCategory parent = category.parentCategory();
        if (parent != null) {
            showCategory(parent);
        }
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", category.identifier());
        // A root-level category gets the knowledge tab title as its top line; nested categories
        // get their own title.
        if (parent == null) {
            args.putString("tp_twoline_top_name", getString(R.string.bottom_tab_title_knowledge));
        } else {
            args.putString("tp_twoline_top_name", category.title());
        }
        fragment.setArguments(args);
        NavigationControllerFragment navFragment = findFragmentHost();
        if (navFragment != null) {
            navFragment.pushFragment(fragment, false);
        }
    }

    @Override
    public final void onDestroy() {
        FileLogger.verbose("TPMainActivity.onDestroy");
        // Navigation history is cleared before the superclass tears down.
        navigationHelper.clearHistory();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Setting it to null after removal keeps a later pause from removing it a second time.
        if (dateObserver != null) {
            EventBus.getDefault().removeObserver(dateObserver);
            dateObserver = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        int NOTIFICATION_DATE = 2;
        int i = NOTIFICATION_DATE;
        // Registered on every resume and paired with the removal in onPause.
        dateObserver = EventBus.getDefault().addObserver(
                "TPLibrary.dateDependencyDidTransition",
                new NotificationActionHandler(i, this));

        // Registers this fragment with the library manager each time it resumes.
        LibraryManager.sharedInstance().addListener(this);
    }

    public final void loadCategories() {
        FileLogger.verbose("TPKnowledgeUILibraryFragment.setListAdapter()");
        // With categories present, assets are prefetched. With no library or an empty category
        // set, task 5 is posted after 100 ms instead.
        if (this.library != null && !this.library.getCategories().isEmpty()) {
            FileLogger.error("setListAdapter \u2014 rootCategoriesExist");
            // Prefetch the button assets of the root categories before the list is shown.
            AbstractCollection toLoad = KnowledgeLibraryFragment.collectDocuments(this.library.getCategories(), 1);
            synchronized (this) {
                // pendingCount adds to whatever value it already held, so it can be nonzero even
                // when toLoad is empty. Each asset load gets a task-4 callback. When the count is
                // zero, task 0 runs on the UI thread and task 1 runs on a new thread.
                this.pendingCount += toLoad.size();
                int count = pendingCount;
                if (count != 0) {
                    for (Object obj : toLoad) {
                        ((CachedAsset) obj).load(4, new FragmentLoadTask(this, 4), null);
                    }
                } else {
                    runOnUiThread(new FragmentLoadTask(this, 0));
                    new Thread(new FragmentLoadTask(this, 1)).start();
                }
            }
        } else {
            handler.postDelayed(new FragmentLoadTask(this, 5), 100);
        }
    }

    @Override
    public final void reloadLibrary() {
        updateDocumentsList();
    }

    public final void updateDocumentsList() {
        FileLogger.verbose("TPKnowledgeUILibraryFragment.updateDocumentsList()");
        // The reference is refreshed before reloading, so loadCategories sees the manager's
        // current data.
        library = (TPAppData) LibraryManager.sharedInstance().library;
        loadCategories();
        buildToolbar();
        // Needs refreshLayout, which onViewCreated assigns.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public final void onStop() {
        EventBus eventBus = EventBus.getDefault();
        Set keys = pendingRequests.keySet();
        LinkedHashMap map = this.pendingRequests;
        // Every purchase observer still waiting is unregistered before the map is cleared.
        for (Object k : keys) {
            eventBus.removeObserver((ListenerHolder) map.get(k));
        }
        map.clear();
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FileLogger.verbose("TPKnowledgeUILibraryFragment.onViewCreated()");
        Bundle args = getArguments();
        // listView comes from rootView and refreshLayout from the view argument. They are the same
        // view because onCreateView returns rootView.
        listView = (ListView) rootView.findViewById(R.id.list_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new TermsListener(this));

        TPAppData lib = this.library;
        // Navigation state is reset when no library is loaded or it has no items.
        if (lib == null || ((TreeSet) lib.getItems()).isEmpty()) {
            navigationHelper.reset();
        }

        refreshLayout.setColorSchemeResources(
                R.color.tp_red_medium,
                R.color.tp_gray_high);

        if (args != null) {
            if (args.containsKey("showLogoutButton")) {
                showLogoutButton = args.getBoolean("showLogoutButton");
            }
            String title = args.getString("title");
            if (title != null) {
                setFragmentTitle(title);
            }
            AppSession session = AppSession.getInstance();
            if (args.containsKey("documentLocation")) {
                session.documentLocation = Uri.parse(args.getString("documentLocation"));
            }
            // Either the libraryLoaded flag or the argument triggers the dialog. Removing the
            // argument and clearing the flag keeps the dialog from showing again when the view is
            // recreated with the same arguments.
            if (libraryLoaded || args.getBoolean("showAllSetDialog", false)) {
                args.remove("showAllSetDialog");
                libraryLoaded = false;
                showFavoriteLocationDialog(
                        getString(R.string.favorite_location_prompt_all_set_title),
                        getString(R.string.favorite_location_prompt_all_set_message),
                        true);
            }
            if (args.containsKey("memberAvailableIds")) {
                LibraryManager.sharedInstance().loadAuthIdsFromJson(args.getString("memberAvailableIds"));
            }
        }

        View searchView = null;
        // NoSuchFieldError arises when the resource id field is absent at run time. Catching it
        // lets the view continue without a search handler.
        try {
            searchView = rootView.findViewById(R.id.search_widget);
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
            searchView = null;
            // Fall through to null check
        }
        if (searchView != null) {
            searchView.setOnClickListener(new NavigationClickListener(this, 1));
        }

        try {
            View logoutButton = (FMSTextView) rootView.findViewById(R.id.logout_button);
            if (logoutButton != null) {
                // Visibility follows showLogoutButton, but the button is enabled and given its
                // listener either way.
                if (showLogoutButton) {
                    logoutButton.setVisibility(View.VISIBLE);
                } else {
                    logoutButton.setVisibility(View.GONE);
                }
                logoutButton.setEnabled(true);
                logoutButton.setOnClickListener(new NavigationClickListener(this, 0));
            }
        } catch (NoSuchFieldError e3) {
            // Logout button not present in this layout
        }

        if (args != null) {
            TPMainActivity activity;
            // A url argument takes precedence over searchResult, and the url is handled only if it
            // is a touchpoint URL.
            if (args.containsKey("url")) {
                Uri url = Uri.parse(args.getString("url"));
                activity = (TPMainActivity) getActivity();
                if (activity != null && TPMainActivity.isTouchpointUrl(url)) {
                    activity.handleTouchpointUrl(url, false);
                }
            } else if (args.containsKey("searchResult")) {
                String id = args.getString("searchResult");
                Log.d(Application.appId, "Opened with searchResult: " + id);
                // An identifier that resolves to no document opens nothing.
                Document document = Document.documentWithIdentifier(id);
                if (document != null) {
                    activity = (TPMainActivity) getActivity();
                    if (activity != null) {
                        activity.openDocument(document, null, null);
                    }
                }
            }
        }
        // The terms version is fetched only for signed-in sessions, using the same listener class
        // as pull-to-refresh.
        if (((UserSession) AccountManager.getInstance().session).isSignedIn()) {
            TPServiceClient.fetchTermsVersion(new TermsListener(this));
        }
        NavigationControllerFragment fragmentHost = findFragmentHost();
        if (fragmentHost != null) {
            fragmentHost.schedulePushUpdate(true, false);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Task 3 is posted on every configuration change, even when the width stays the same.
        handler.post(new FragmentLoadTask(this, 3));
        int width = newConfig.screenWidthDp;
        // Example: a width change from 360 to 600 dp deletes every cache file ending in "_fit.png"
        // and notifies the adapter so its rows rebuild. At an unchanged width nothing is deleted.
        if (screenWidthDp != width) {
            screenWidthDp = width;
            File file = StorageDirs.getCacheDir();
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.getName().endsWith("_fit.png")) {
                    f.delete();
                }
            }
            BaseAdapter baseAdapter = adapter;
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }

    // région Update callbacks

    @Override
    public final void onUpdateFinished(boolean isNew, boolean onlineIsAvailable) {
        super.onUpdateFinished(isNew, onlineIsAvailable);
        FileLogger.verbose("dataUpdateDidComplete(" + isNew + ", " + onlineIsAvailable + ")");
        // The first update does the full setup, but only while attached to an activity.
        if (adapter == null) {
            FileLogger.verbose("TPKnowledgeUILibraryFragment.showDocumentsList()");
            if (getActivity() != null) {
                library = (TPAppData) LibraryManager.sharedInstance().library;
                setFragmentTitle(library.subtitle);
                loadCategories();
                buildToolbar();
                checkFavoriteLocationPrompt();
                refreshLayout.setRefreshing(false);
            }
        } else if (isNew || onlineIsAvailable) {
            updateDocumentsList();
        }
        // The spinner is stopped on every path, including when no reload happened.
        refreshLayout.setRefreshing(false);

        if (this.library != null) {
            SplitFragmentController tabBarController = findTabBarFragment();
            // When the split controller's stack is not empty but its secondary pane has no top
            // fragment, a document is opened there. It is the node named by lastUpdate if that
            // node is a Document, and otherwise a new PlainDocument.
            if (tabBarController != null && !tabBarController.isStackEmpty()) {
                NavigationControllerFragment nav = tabBarController.secondaryController;
                FMSFragment topFragment = null;
                if (!tabBarController.isStackEmpty() && nav != null) {
                    topFragment = nav.getTopFragment();
                }
                if (topFragment == null) {
                    String lastUpdate = this.library.lastUpdate;
                    ContentNode node = ContentNode.nodeWithIdentifier(lastUpdate);
                    Document openDocument = null;
                    if (node instanceof Document) {
                        openDocument = (Document) node;
                    }
                    if (openDocument == null) {
                        openDocument = new PlainDocument();
                    }
                    TPMainActivity activity = (TPMainActivity) getActivity();
                    if (activity != null) {
                        activity.openDocument(openDocument, null, null);
                    }
                }
            }
        }
    }

}
