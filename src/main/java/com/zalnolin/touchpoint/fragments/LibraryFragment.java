/*
 * Fragment that shows the library as a scrolling list of category rows, with a banner image, a
 * pull-to-refresh control, and optional logout and map buttons. onViewCreated wires the views and
 * reads the launch arguments (url, search result, document location, member ids). It then takes
 * the library from LibraryManager and rebuilds the banner, rows and toolbar; reloadLibrary and
 * onUpdateFinished repeat that refresh when an update arrives. refreshCategoryList restarts an
 * AdapterThread to build the rows each time it runs. The scroll listener is detached when the view
 * disappears and reattached when it next appears, tracked by pendingScrollListener.
 */
package com.zalnolin.touchpoint.fragments;


import com.tornetec.tp.dakotashy.R;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import account.AccountManager;
import categories.CategoryRowBuilder;
import app.common.FileLogger;
import app.common.ListenerHolder;
import app.dispatch2.LibraryManager;
import documents.Document;
import events.EventBus;
import androidx.recyclerview.widget.RecyclerView;
import auth.UserSession;
import session.AppSession;
import threads.AdapterThread;
import titlebar.TitleBarHelper;
import app.ui.NavigationControllerFragment;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.notifications.NotificationActionHandler;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.TPAppData;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.TPImageEntry;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.net.TPServiceClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeSet;

public class LibraryFragment
    extends LibraryFragment2
{
    public CategoryRowBuilder categoryRows;
    /**
     * Background row builder; refreshCategoryList interrupts any previous one before starting a
     * new one.
     */
    public AdapterThread adapterThread;
    public boolean resumed;
    public SwipeRefreshLayout swipeRefresh;
    public ScrollView scrollView;
    public ScrollChangeListener scrollListener;
    /**
     * True while scrollListener still has to be added to the scroll view's tree observer.
     * onViewCreated and viewDidDisappear set it, and viewDidAppear clears it when it attaches the
     * listener, so the listener is added once per appearance.
     */
    public boolean pendingScrollListener;
    public View rootView;
    /**
     * Registration returned by EventBus in onResume and removed in onPause.
     */
    public ListenerHolder documentCompletionObserver;

    /**
     * Bound to the looper of the thread that constructs the fragment; used for the delayed and
     * posted FragmentActionRunnables.
     */
    public final Handler handler = new Handler();

    public LinearLayout categoryContainer;
    public ProgressBar progressBar;
    public ImageView logoImage2;

    /**
     * Taken from the showLogoutButton argument; it decides whether the logout button is visible.
     */
    public boolean showLogoutButton = false;

    /**
     * Guard set by openDocument for 1000 ms, so repeated opens within a second are refused.
     */
    public boolean categoryOpening = false;
    public int selectedIndex = 0;

    @Override
    public final void setFragmentTitle(@SuppressWarnings("SameParameterValue") final String title)
    {
        final NavigationControllerFragment navigationController = findFragmentHost();
        final Context context = getActivity();

        if (context == null || navigationController == null)
            return;

        final TitleBarHelper titleBar = getTitleBarHelper();
        // A plain text title is used when the title is empty or the custom-title resource flag is
        // off. Otherwise the logo view replaces the title, and the navigation bar is redrawn only
        // when the custom view actually changes.
        if (title.isEmpty() || !context.getResources().getBoolean(R.bool.use_custom_title))
        {
            titleBar.setTitle(title);
        }
        else
        {
            if ((View) titleBar.customTitleView != logoImage)
            {
                titleBar.customTitleView = logoImage;
                ((NavigationControllerFragment) titleBar.host).updateNavigationBar();
            }
        }

        expandFooter();
    }

    @Override
    public final void viewDidAppear(boolean resuming)
    {
        super.viewDidAppear(resuming);

        // categoryContainer is assigned in onViewCreated, so null means the view has not been
        // built yet and the rest of this method is skipped.
        if (categoryContainer == null)
        {
            return;
        }

        resumed = true;

        // Reattaches the listener that viewDidDisappear removed, or attaches it for the first time
        // after onViewCreated created it.
        if (pendingScrollListener)
        {
            pendingScrollListener = false;
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }

        NavigationControllerFragment navigationController = findFragmentHost();
        if (navigationController != null)
        {
            navigationController.schedulePushUpdate(true,false);
            navigationController.schedulePopUpdate(false,false);
        }

        buildToolbar();
        ensureLibraryIsUpdated();
        // If the favorite prompt was shown and the library still has no default location, the
        // change dialog is shown. The flag is cleared first so the dialog is not repeated on the
        // next appearance.
        if (favoritePromptShown &&
            library.getDefaultLocationId().isEmpty())
        {
            favoritePromptShown = false;

            showFavoriteLocationDialog(getString(R.string.favorite_location_change_title),
                                       getString(R.string.favorite_location_change_message),
                                       true);
        }
    }

    @Override
    public final void viewDidDisappear(boolean resuming)
    {
        // Each link is checked because this can run before onViewCreated has set the scroll view
        // and listener. The flag tells viewDidAppear to add the listener back.
        if (scrollListener != null && scrollView != null && scrollView.getViewTreeObserver() != null)
        {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            pendingScrollListener = true;
        }

        super.viewDidDisappear(resuming);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        resumed = true;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The superclass view is discarded; this layout is kept in rootView, which onViewCreated
        // reads.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_library, container, false);

        return rootView;
    }

    @Override
    public final void showCategory(TPCategory category)
    {
        // The category may be deep in a folder structure, so we need to
        // recursively open all the folders leading up to it.
        TPCategory parent = category.parentCategory();
        if (parent != null)
        {
            showCategory(parent);
        }

        //Close all categories directly under this category
        for (ContentNode item : category.items())
        {
            // Only folder children are closed; documents among the items are left as they are.
            if (item instanceof TPCategory)
            {
                TPCategory child = (TPCategory)item;
                child.setOpen(false);
            }
        }
        // The recursive call on the parent has just closed all of the parent's child folders, this
        // one included. Reopening here leaves only the path down to this category open, and the
        // rows are rebuilt to show it.
        category.setOpen(true);
        refreshCategoryList();
    }

    @Override
    public final void onDestroy()
    {
        FileLogger.verbose("TPMainActivity.onDestroy");
        navigationHelper.clearHistory();
        super.onDestroy();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        EventBus.getInstance().removeObserver(documentCompletionObserver);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        LibraryManager.sharedInstance().addListener(this);
        // Subscribes to document completion changes with a NotificationActionHandler in mode 1;
        // the holder is kept so onPause can unsubscribe.
        documentCompletionObserver = EventBus.getInstance().addObserver("TPDocumentCompletionTracker.documentCompletionStateDidChange",
                                                                            new NotificationActionHandler(1, this));
    }

    /**
     * Opens a document from a category row and then redraws that row. It returns false and does
     * nothing while the one-second guard from a previous open is still set.
     */
    public final boolean openDocument(int rowId, Document document, String url)
    {
        if (categoryOpening)
        {
            return false;
        }
        categoryOpening = true;
        FragmentActivity activity = getActivity();
        if (activity instanceof TPMainActivity)
        {
            ((TPMainActivity) activity).openDocument(document, url, null);
        }
        // rowId serves both as the child index in the row container and as the index into the
        // visible categories, so both lists must be in the same order. The row is repopulated only
        // when both lookups succeed.
        View rowView = ((LinearLayout) categoryRows.container).getChildAt(rowId);
        TPAppData library = (TPAppData)LibraryManager.sharedInstance().library;

        if (rowView != null) {
            if (library.getVisibleCategories().size() > rowId) {
                TPCategory category = (TPCategory) library.getVisibleCategories().get(rowId);
                categoryRows.populateRow(category, (ViewGroup) rowView);
            }
        }

        // A new handler on the calling thread releases the guard after one second.
        new Handler().postDelayed(() -> {
            categoryOpening = false;
        }, 1000);
        return true;
    }

    public final void refreshBanner()
    {
        if (library == null)
        {
            return;
        }

        // The cast assumes the host is a TPMainActivity.
        TPMainActivity activity = (TPMainActivity)getActivity();
        if (activity == null)
        {
            return;
        }

        progressBar.setVisibility(View.VISIBLE); // Show spinner while it loads.

        TPImageEntry imageEntry = null;

        // Picks the banner by orientation: banner-l for landscape and banner-p for portrait. Any
        // other orientation value leaves imageEntry null, which hides the spinner and stops.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            imageEntry = library.findImageEntry("banner-l");
        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            imageEntry = library.findImageEntry("banner-p");
        }

        if (imageEntry == null)
        {
            progressBar.setVisibility(View.GONE);
            return;
        }

        // The spinner made visible above stays visible here; in this method only the missing-entry
        // path hides it.
        imageEntry.image.load(4, new PreviewImageRunnable(this, imageEntry.image, 1), null);
    }

    public final void refreshCategoryList()
    {
        // With at least one category, the rows are rebuilt from scratch: the container is emptied
        // and any running builder is interrupted before a new AdapterThread in mode 1 starts. With
        // no library or no categories, a FragmentActionRunnable in mode 3 is posted to run 100 ms
        // later instead.
        if (library != null && library.getCategories().size() > 0)
        {
            FileLogger.error("setListAdapter \u2014 rootCategoriesExist");
            categoryContainer.removeAllViews();
            if (adapterThread != null){
                adapterThread.interrupt();
                adapterThread = null;
            }
            adapterThread = new AdapterThread(1, this);
            adapterThread.start();
        }
        else
        {
            handler.postDelayed(new FragmentActionRunnable(this,3), 100);
        }
    }

    /**
     * EventBus registrations keyed by arbitrary objects; onStop removes every entry from both the
     * map and the bus.
     */
    public final LinkedHashMap observers = new LinkedHashMap();

    @Override
    public final void onStop()
    {
        EventBus bus = EventBus.getInstance();
        // Iterate over a copy so that removing entries does not break the iteration.
        for (Object key : new ArrayList<Object>(observers.keySet()))
        {
            bus.removeObserver((ListenerHolder) observers.remove(key));
        }
        super.onStop();
    }

    /**
     * The library field is assigned first because refreshBanner and refreshCategoryList both read
     * it. The rebuild ends by stopping any pull-to-refresh animation.
     */
    public final void reloadLibrary()
    {
        library = (TPAppData)LibraryManager.sharedInstance().library;
        refreshBanner();
        refreshCategoryList();
        buildToolbar();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        FileLogger.verbose("TPGridUILibraryFragment.onViewCreated");

        // A missing or empty library resets the navigation helper before an update is requested.
        if (library == null || ((TreeSet) library.getItems()).isEmpty()) {
            navigationHelper.reset();
        }
        ensureLibraryIsUpdated();

        Bundle extras = getArguments();

        // These lookups must come before refreshBanner and refreshCategoryList below, which use
        // progressBar and categoryContainer.
        categoryContainer = rootView.findViewById(R.id.category_container);
        categoryRows = new CategoryRowBuilder((TPMainActivity)getActivity(),this,categoryContainer);

        progressBar = rootView.findViewById(R.id.library_progress);
        logoImage2 = rootView.findViewById(R.id.library_logo);

        if (extras != null) {
            if (extras.containsKey("showLogoutButton")) {
                showLogoutButton = extras.getBoolean("showLogoutButton");
            }

            AppSession appSession = AppSession.getInstance();
            if (extras.containsKey("documentLocation")) {
                String location = extras.getString("documentLocation");
                // Stored on the shared AppSession as a parsed Uri.
                appSession.documentLocation = Uri.parse(location);
            }

            // The all-set dialog shows when the inherited libraryLoaded flag is set or the
            // argument asks for it. Both are cleared so a later onViewCreated with the same
            // arguments bundle does not show it again.
            if (libraryLoaded || (extras.getBoolean("showAllSetDialog", false))) {
                extras.remove("showAllSetDialog");
                libraryLoaded = false;
                showFavoriteLocationDialog(getString(R.string.favorite_location_prompt_all_set_title),
                                           getString(R.string.favorite_location_prompt_all_set_message),
                                           true);
            }

            if (extras.containsKey("memberAvailableIds")) {
                String ids = extras.getString("memberAvailableIds");
                // The ids arrive as a JSON string that LibraryManager parses.
                LibraryManager.sharedInstance().loadAuthIdsFromJson(ids);

            }
        }

        if (findFragmentHost() != null)
        {
            getTitleBarHelper().setTitle("");
        }

        View mapButton = null;
        // The map and logout views may be missing from this build's resources. A NoSuchFieldError,
        // or a null lookup, leaves that button unwired.
        try {
            mapButton = rootView.findViewById(R.id.map_button);
        }
        catch (NoSuchFieldError ignored) {
            ignored.printStackTrace();
        }

        if (mapButton != null) {
            // ViewClickListener mode 1 handles the map button and mode 0 handles logout.
            mapButton.setOnClickListener(new ViewClickListener(this, 1));
        }
        rootView.findViewById(R.id.loadingView).setVisibility(View.VISIBLE);

        try {
            FMSTextView logoutButton = rootView.findViewById(R.id.library_logout);
            if (logoutButton != null) {
                if (!showLogoutButton) {
                    logoutButton.setVisibility(View.GONE);
                } else {
                    logoutButton.setVisibility(View.VISIBLE);
                }
                logoutButton.setEnabled(true);
                logoutButton.setOnClickListener(new ViewClickListener(this, 0));
            }

        } catch (NoSuchFieldError ignored) {
        }

        refreshBanner();

        if (extras != null) {
            // A url argument takes priority over searchResult. Only urls that TPMainActivity
            // recognises as its own are handled; others are ignored.
            if (extras.containsKey("url")) {
                //Open a url
                String urlString = extras.getString("url");
                Uri url = Uri.parse(urlString);
                TPMainActivity activity = (TPMainActivity) getActivity();
                if (activity != null && TPMainActivity.isTouchpointUrl(url)) {
                    activity.handleTouchpointUrl(url, false);
                }
            }
            else if (extras.containsKey("searchResult")) {
                //Open a document by its identifier
                String documentId = extras.getString("searchResult");
                Log.d(Application.appId,"Opened with searchResult: " + documentId);

                // An unknown identifier yields null, and the request is dropped.
                Document document = Document.documentWithIdentifier(documentId);
                if (document != null) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof TPMainActivity) {
                        ((TPMainActivity) activity).openDocument(document, "", null);
                    }
                }
            }
        }

        scrollView = rootView.findViewById(R.id.library_scroll);
        // The listener is created but not attached; setting pendingScrollListener below lets
        // viewDidAppear attach it.
        scrollListener = new ScrollChangeListener(this);
        swipeRefresh = view.findViewById(R.id.library_refresh);
        swipeRefresh.setOnRefreshListener(new TermsCallback(this));
        swipeRefresh.setColorSchemeResources(R.color.tp_status_tint, R.color.tp_refresh_secondary);

        pendingScrollListener = true;

        // Finds the downloaded-audio category's row by its position among the visible categories
        // and hides the row when the category holds no documents. The row's grid adapter is also
        // notified so the grid redraws with current data.
        if (categoryRows != null) {
            TPCategory downloadedItemCategory = TPCategory.downloadedAudioCategory();
            ArrayList<TPCategory> categoryArrayList = ((TPAppData) LibraryManager.sharedInstance().library).getVisibleCategories();
            int index = 0;
            for (TPCategory c : categoryArrayList) {
                if (c.equals(downloadedItemCategory)) {
                    View rowView = ((LinearLayout) categoryRows.container).getChildAt(index);
                    if (rowView != null) {
                        rowView.setVisibility(c.allDocuments().size() > 0 ? View.VISIBLE : View.GONE);
                        LinearLayout layout = rowView.findViewById(R.id.row_grid_container);
                        // Assumes the grid is the first child of row_grid_container.
                        RecyclerView grid = (RecyclerView) layout.getChildAt(0);
                        if (grid != null) {
                            RecyclerView.Adapter adapter = grid.getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            layout.invalidate();
                        }
                    }
                }
                index++;
            }
        }

        // Terms are checked only for a signed-in session. TermsCallback receives the result, and
        // the same class also handles swipe refresh.
        if (((UserSession) AccountManager.getInstance().session).isSignedIn())
        {
            TPServiceClient.fetchTermsVersion(new TermsCallback(this));
        }
        // Same sequence as reloadLibrary, plus the favorite location check.
        this.library = (TPAppData)LibraryManager.sharedInstance().library;
        refreshBanner();
        refreshCategoryList();
        buildToolbar();
        checkFavoriteLocationPrompt();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The orientation may have changed, so the banner is reloaded to pick the matching image.
        // A FragmentActionRunnable in mode 2 is posted to run after the current message.
        refreshBanner();
        handler.post(new FragmentActionRunnable(this, 2));

    }

    @Override
    public final void onUpdateFinished(boolean updated, boolean failed)
    {
        super.onUpdateFinished(updated, failed);
        // The library is reloaded after an update that changed data or failed; in every case the
        // refresh spinner stops.
        if (updated || failed) {
            reloadLibrary();
        }
        swipeRefresh.setRefreshing(false);
    }
}
