/*
 * Base fragment for a library screen. It takes the library from the shared LibraryManager, builds
 * the bottom toolbar from the library's settings, fills in the drawer footer rows, and prompts for
 * a favorite or default location. ensureLibraryIsUpdated registers the fragment as a manager
 * listener and may start an index thread; onUpdateFinished then clears the busy flag and sets a
 * delayed event for the next date-range dependency start or end. onViewCreated must inflate
 * footerView before setupSettingsItems or setRowVisibility run. viewWillAppear and
 * viewDidDisappear register and unregister the toolbar controller that buildToolbar creates.
 * Subclasses supply showCategory and reloadLibrary.
 */
package com.zalnolin.touchpoint.fragments;


import com.tornetec.tp.dakotashy.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.ui.FMSBadge;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.CachedIndexThread;
import com.zalnolin.touchpoint.model.DateRangeDependency;
import com.zalnolin.touchpoint.model.Dependency;
import com.zalnolin.touchpoint.model.TPAppData;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.actionbar.ActionItem;
import com.zalnolin.touchpoint.model.actionbar.TPNotificationsItem;

import app.billing.ActionBarItems;
import app.common.FileLogger;
import app.common.ListenerHolder;
import androidx.core.content.res.ResourcesCompat;
import app.dispatch.CallbackAdapter;
import app.dispatch2.LibraryManager;
import app.locations.LocationsRouterFragment;
import app.tasks.RequestBuilder;
import app.ui.ActionClickListener2;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.ui.BarButtonItem;
import app.ui.ClickHandler;
import app.ui.ClickHandler2;
import app.ui.NavigationControllerFragment;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.StorageDirs;
import app.util.StreamUtils;

import events.EventBus;
import events.NotificationEvent;
import navigation.NavigationHelper;
import session.AppSession;
import receivers.ReceiverHandler;
import account.AccountManager;
import auth.UserSession;
import app.toggle.ToggleHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Date;

public abstract class LibraryFragment2 extends BaseMainFragment implements ToggleHandler {

    /**
     * The favorite-location dialog that was shown last. showFavoriteLocationDialog reads it and
     * will not open a second dialog while this one is still showing.
     */
    public AlertDialog alertDialog;
    public boolean libraryLoaded;
    /**
     * The library taken from LibraryManager in ensureLibraryIsUpdated. Most methods return early
     * while it is null, but checkFavoriteLocationPrompt and openLibraryHome read its id directly,
     * so it must be set before they run.
     */
    public TPAppData library;
    /**
     * Created and sized in onViewCreated only when the use_custom_title resource flag is true;
     * otherwise it stays null.
     */
    public ImageView logoImage;
    public NavigationHelper navigationHelper;
    /**
     * Created by buildToolbar for the current toolbar. viewWillAppear registers it with the
     * activity, and viewDidDisappear unregisters its receiver and notification observer.
     */
    public RequestBuilder toolbarController;
    public FMSToolbar toolbar;
    /**
     * Drawer footer inflated in onViewCreated. Every row and divider lookup in setRowVisibility
     * and setupSettingsItems goes through it, so those calls need it to be non-null.
     */
    public LinearLayout footerView;
    /**
     * Set to true when the first-time favorite-location prompt is shown for a library.
     */
    public boolean favoritePromptShown = false;
    /**
     * Keeps the default-location alert to at most one showing per fragment instance, even if
     * checkFavoriteLocationPrompt runs again.
     */
    public boolean defaultLocationPromptShown = false;
    public boolean ensuringLibrary = false;
    /**
     * The dependency date that was last scheduled. It starts at the max date, so if the library
     * has no future start or end dates, the scan result equals this value and no event is posted.
     */
    public Date lastDependencyDate = DateUtils.getMaxDate();

    @Override
    public void onDestroy() {
        // This fragment adds itself as a manager listener in ensureLibraryIsUpdated; the shared
        // manager stays for the rest of the app.
        ((HashSet) LibraryManager.sharedInstance().listeners).remove(this);
        super.onDestroy();
    }

    /**
     * Update-finished callback. Whatever success and updateReceived hold, it clears
     * ensuringLibrary so a later ensureLibraryIsUpdated call can start a new update. It then
     * recomputes the transition timer against the current library.
     */
    @Override
    public void onUpdateFinished(boolean success, boolean updateReceived) {
        this.ensuringLibrary = false;
        this.scheduleDependencyTransition();
    }

    // Posts an event for the next date-range dependency that starts or ends in the future.
    public final void scheduleDependencyTransition() {
        if (this.library != null) {
            Date earliestFutureDate;
            // Holds the library's monitor for the whole scan, which shuts out any other code that
            // also synchronizes on the same library object while the items are walked.
            synchronized (this.library) {
                Date now = new Date();
                earliestFutureDate = DateUtils.getMaxDate();

                for (ContentNode item : (Set<ContentNode>) this.library.getItems()) {
                    for (Dependency dependency : item.getDependencies()) {
                        if (dependency instanceof DateRangeDependency) {
                            DateRangeDependency dateRangeDependency = (DateRangeDependency) dependency;
                            // When a future start date beats the current earliest, it wins, and
                            // continue skips that dependency's end date. The end date counts only
                            // when the start date did not win. Example with now = 10:00: start
                            // 11:00 and end 12:00 give 11:00. Start 09:00 (already past) and end
                            // 12:00 give 12:00.
                            if (dateRangeDependency.startDate.after(now)
                                    && dateRangeDependency.startDate.before(earliestFutureDate)) {
                                earliestFutureDate = dateRangeDependency.startDate;
                                continue;
                            }
                            if (dateRangeDependency.endDate.after(now)
                                    && dateRangeDependency.endDate.before(earliestFutureDate)) {
                                earliestFutureDate = dateRangeDependency.endDate;
                            }
                        }
                    }
                }
            }

            // Reschedules only when the earliest date has changed, so repeated calls over the same
            // library post no duplicate events. lastDependencyDate is updated even when nothing is
            // posted.
            if (!this.lastDependencyDate.equals(earliestFutureDate)) {
                this.lastDependencyDate = earliestFutureDate;
                Date nowx = new Date();
                // The delay in milliseconds is taken from a fresh current time. If the chosen date
                // passed between the scan and this point, the interval is zero or less and no
                // event is posted. Example: a date 90 seconds ahead gives a delay of 90000.
                long timeInterval = earliestFutureDate.getTime() - nowx.getTime();
                if (timeInterval > 0L) {
                    EventBus eb = EventBus.getInstance();
                    NotificationEvent event = new NotificationEvent("TPLibrary.dateDependencyDidTransition", null,
                            null, 11, false);
                    eb.postDelayed(event, timeInterval);
                }
            }
        }
    }

    /**
     * Does nothing unless the library is set, the fragment is attached, and it is the top fragment
     * of its host navigation controller. It adopts the host's toolbar and tells the host through
     * schedulePushUpdate whether settings are missing. Bar items are built only when the session
     * state is not 3, settings exist, and the host toolbar is non-null.
     */
    public final void buildToolbar() {
        if (this.library != null) {
            TPMainActivity activity = (TPMainActivity) getActivity();
            if (activity != null) {
                NavigationControllerFragment parentFragment = this.findFragmentHost();
                if (parentFragment != null) {
                    if (parentFragment.getTopFragment() == this) {
                        // The library's bar-item settings. Null here is passed to the host as
                        // noSettings and skips building the items.
                        ActionBarItems library = this.library.settings;
                        this.toolbar = parentFragment.toolbar;
                        boolean noSettings = false;
                        if (library == null) {
                            noSettings = true;
                        }

                        parentFragment.schedulePushUpdate(noSettings, false);
                        if (AppSession.getInstance().state != 3 && library != null) {
                            FMSToolbar toolbar = this.toolbar;
                            if (toolbar != null) {
                                RequestBuilder controller = new RequestBuilder(activity, toolbar,
                                        library);
                                this.toolbarController = controller;
                                // The layout alternates weighted spacers and buttons: one spacer
                                // first, then each shown item followed by another spacer. Example:
                                // two shown items give spacer, A, spacer, B, spacer, which is five
                                // entries.
                                ArrayList items = new ArrayList<>();
                                TPMainActivity controllerActivity = (TPMainActivity) controller.activity;
                                items.add(BarButtonItem.createWeighted(controllerActivity));
                                ArrayList actionItems = ((ActionBarItems) controller.items).items;
                                LayoutInflater inflater = LayoutInflater.from(controllerActivity);
                                int index = 0;
                                FMSToolbar controllerToolbar;
                                // controllerToolbar is assigned before the exit check. Even with
                                // an empty item list, the break leaves it set for the
                                // setItemsWithHeight call after the loop.
                                while (true) {
                                    int size = actionItems.size();
                                    controllerToolbar = (FMSToolbar) controller.toolbar;
                                    if (index >= size) {
                                        break;
                                    }
                                    ActionItem item = (ActionItem) actionItems.get(index);
                                    // Phone items are only shown when a dialer is available.
                                    if (!item.itemType().equals("phone") || new Intent("android.intent.action.DIAL")
                                            .resolveActivity(controllerActivity.getPackageManager()) != null) {
                                        // Inflated with attachToRoot false, so the view joins the
                                        // toolbar only through its BarButtonItem. The -2 layout
                                        // parameters mean wrap_content in both directions.
                                        View itemView = inflater.inflate(R.layout.toolbar_action_item, controllerToolbar, false);
                                        itemView.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
                                        ImageView iconView = (ImageView) itemView.findViewById(R.id.action_item_icon);
                                        item.toImageView(iconView);
                                        item.toTextView((FMSTextView) itemView.findViewById(R.id.action_item_title));
                                        FMSBadge badge = (FMSBadge) itemView.findViewById(R.id.action_item_badge);
                                        // A notification item keeps a reference to its badge view.
                                        // updateBadge is called once now, so the badge reflects
                                        // the item's state when the bar is built.
                                        if (item instanceof TPNotificationsItem) {
                                            TPNotificationsItem notificationsItem = (TPNotificationsItem) item;
                                            notificationsItem.setBadge(badge);
                                            RequestBuilder.updateBadge(badge, notificationsItem);
                                        }
                                        // The same listener is set on the row, the icon and the
                                        // badge, so a tap on any part of the item reaches it.
                                        // Items that are not click listeners stay inert.
                                        if (item instanceof View.OnClickListener) {
                                            View.OnClickListener listener = (View.OnClickListener) item;
                                            itemView.setOnClickListener(listener);
                                            iconView.setOnClickListener(listener);
                                            badge.setOnClickListener(listener);
                                        }
                                        items.add(new BarButtonItem(controllerActivity, itemView));
                                        items.add(BarButtonItem.createWeighted(controllerActivity));
                                    }
                                    index++;
                                }
                                // The toolbar receives the full list in one call once every item
                                // is placed. Registering the controller here pairs with the
                                // unregister in viewDidDisappear.
                                controllerToolbar.setItemsWithHeight(-1, items);
                                this.toolbarController.register(activity);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the toolbar's current items, or null until buildToolbar has set toolbar.
     */
    @Override
    public final ArrayList getChildFragments() {
        return this.toolbar == null ? null : this.toolbar.getItems();
    }

    /**
     * Returns an empty list, not null, when the fragment is detached or the show_drawer_button
     * flag is false. Otherwise the list holds one drawer button with an accessibility description.
     */
    @Override
    public final ArrayList createLeadingItems() {
        ArrayList items = new ArrayList();
        Context context = this.getActivity();
        if (context != null) {
            Resources resources = context.getResources();
            if (resources.getBoolean(R.bool.show_drawer_button)) {
                Drawable icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_drawer_menu, null);
                BarButtonItem button = new BarButtonItem(context, icon,
                        new ClickHandler2(5, this));
                button.setContentDescription(resources.getString(R.string.drawer_button_description));
                items.add(button);
            }
        }

        return items;
    }

    /**
     * Re-registers the controller that buildToolbar created each time the view appears, matching
     * the unregister on disappear. It also refreshes the account rows so they follow the current
     * sign-in state. setupSettingsItems needs footerView to exist by now.
     */
    @Override
    public final void viewWillAppear(boolean animated) {
        FragmentActivity activity = this.getActivity();
        if (this.toolbarController != null && activity != null) {
            this.toolbarController.register(activity);
        }
        this.setupSettingsItems();
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, so the exception is caught
     * and printed, and disappearing never fails on it. The observer is removed only when there is
     * a notification item, and tag is cleared after removal.
     */
    @Override
    public void viewDidDisappear(boolean animated) {
        FragmentActivity activity = this.getActivity();
        RequestBuilder controller = this.toolbarController;
        if (controller != null && activity != null) {
            try {
                ((TPMainActivity) controller.activity).unregisterReceiver((ReceiverHandler) controller.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (((ActionBarItems) controller.items).hasNotificationItem()) {
                EventBus.getInstance().removeObserver((ListenerHolder) controller.tag);
                controller.tag = null;
            }
        }
    }

    /**
     * Does nothing while the fragment is detached from its activity.
     */
    public final void closeDrawer() {
        TPMainActivity activity = (TPMainActivity) this.getActivity();
        if (activity != null) {
            activity.drawerLayout.closeDrawers();
        }
    }

    /**
     * Builds the drawer footer. It is inflated against drawerLayout only for layout parameters
     * (attachToRoot false), so it is not added to the drawer here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TPMainActivity activity = (TPMainActivity) this.getActivity();
        if (activity != null) {
            this.navigationHelper = new NavigationHelper(activity);
            LayoutInflater inflater = LayoutInflater.from(activity);
            this.footerView = (LinearLayout) inflater.inflate(R.layout.drawer_footer, activity.drawerLayout,
                    false);
            // Giving the footer a click listener makes it clickable, so taps on its empty area are
            // consumed and do not fall through to views behind it.
            this.footerView.setOnClickListener(new NoOpClickListener());
            LinearLayout infoMenuBg = this.footerView.findViewById(R.id.drawer_footer_background);
            FMSTextView versionLabel = this.footerView.findViewById(R.id.drawer_version_label);
            ImageView contactIcon = this.footerView.findViewById(R.id.drawer_contact_icon);
            Resources resources = activity.getResources();

            // A resource flag picks the color scheme. Dark gives a dark background with a light
            // icon and label; otherwise the background is light, the icon uses the accent color
            // and the label is dark.
            if (resources.getBoolean(R.bool.drawer_footer_dark)) {
                infoMenuBg.setBackgroundColor(resources.getColor(R.color.drawer_footer_dark));
                contactIcon.setColorFilter(resources.getColor(R.color.drawer_footer_light));
                versionLabel.setTextColor(resources.getColor(R.color.drawer_footer_light));
            } else {
                infoMenuBg.setBackgroundColor(resources.getColor(R.color.drawer_footer_light));
                contactIcon.setColorFilter(resources.getColor(R.color.drawer_footer_accent));
                versionLabel.setTextColor(resources.getColor(R.color.drawer_footer_dark));
            }
            this.footerView.findViewById(R.id.drawer_contact_icon).setOnClickListener(new MainEmailClickListener(activity, 2));
            // Each row follows one pattern: a resource flag decides whether the row and its
            // divider show, and the runnable is what a tap on the row runs.
            this.setRowVisibility(resources.getBoolean(R.bool.drawer_show_close), R.id.drawer_row_close,
                    R.id.drawer_divider_close, new MenuActionRunnable(this, 8));
            this.setRowVisibility(resources.getBoolean(R.bool.drawer_show_search), R.id.drawer_row_search,
                    R.id.drawer_divider_search, new DelayedAction(this, activity, 4));
            this.setRowVisibility(resources.getBoolean(R.bool.drawer_show_bookmarks), R.id.drawer_row_bookmarks,
                    R.id.drawer_divider_bookmarks, new DelayedAction(this, activity, 1));
            this.setRowVisibility(resources.getBoolean(R.bool.drawer_show_notifications), R.id.drawer_row_notifications,
                    R.id.drawer_divider_notifications, new DelayedAction(this, activity, 2));
            this.setRowVisibility(resources.getBoolean(R.bool.drawer_show_share), R.id.drawer_row_share,
                    R.id.drawer_divider_share, new MenuActionRunnable(this, 0));
            this.setRowVisibility(resources.getBoolean(R.bool.drawer_show_library_details), R.id.drawer_row_library_details,
                    R.id.drawer_divider_library_details, new MenuActionRunnable(this, 1));
            this.setRowVisibility(resources.getBoolean(R.bool.drawer_show_links), R.id.drawer_row_links,
                    R.id.drawer_divider_links, new MenuActionRunnable(this, 2));
            // The terms row shows only if this file exists in the storage directory when the view
            // is created. The check is not repeated later.
            File termsPath = new File(StorageDirs.getDirectory(),
                    "terms-of-service.latest.html");

            this.setRowVisibility(termsPath.exists(), R.id.drawer_row_terms,
                    R.id.drawer_divider_terms, new MenuActionRunnable(this, 3));
            // Each link row shows only when its URL string resource is non-empty.
            this.setRowVisibility(!TextUtils.isEmpty(this.getString(R.string.drawer_link_one_url)), R.id.drawer_row_link_one,
                    R.id.drawer_divider_link_one, new MenuActionRunnable(this, 6));
            this.setRowVisibility(!TextUtils.isEmpty(this.getString(R.string.drawer_link_two_url)), R.id.drawer_row_link_two,
                    R.id.drawer_divider_link_two, new MenuActionRunnable(this, 7));
            // Safe to call at this point because footerView has just been assigned above.
            this.setupSettingsItems();
            FMSTextView versionTextView = this.footerView.findViewById(R.id.drawer_version_text);
            Application application = Application.getInstance();
            String version = application.getVersionLabel();

            versionTextView.setText("Version: " + version);
            if (resources.getBoolean(R.bool.use_custom_title)) {
                ImageView logoView = new ImageView(activity);
                this.logoImage = logoView;
                logoView.setImageDrawable(resources.getDrawable(R.drawable.drawer_logo));
                int logoWidth = this.getResources().getDimensionPixelSize(R.dimen.drawer_logo_width);
                int logoHeight = this.getResources().getDimensionPixelSize(R.dimen.drawer_logo_height);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(logoWidth, logoHeight);
                params.setMargins(2, 2, 2, 2);
                logoView.setLayoutParams(params);
            }
        }

    }

    /**
     * Row and divider share one visibility: 0 is VISIBLE and 8 is GONE. The click listener is
     * attached even when the row is hidden, but a GONE view receives no taps. Both ids must exist
     * inside footerView, or the lookups return null.
     */
    public final void setRowVisibility(boolean rowVisible, int rowId, int dividerId, Runnable onClick) {
        FMSTextView rowTextView = this.footerView.findViewById(rowId);
        View divider = this.footerView.findViewById(dividerId);
        int visibility = rowVisible ? 0 : 8;
        rowTextView.setVisibility(visibility);
        divider.setVisibility(visibility);
        rowTextView.setOnClickListener(new ActionClickListener2(2, onClick));
    }

    /**
     * An empty identifier is treated as "anonymous", and so is an identifier that literally equals
     * "anonymous". The account row needs both the drawer_show_account flag and a non-anonymous id;
     * the clear-activity row needs only the id. Example: identifier "" hides both rows.
     */
    public final void setupSettingsItems() {
        TPMainActivity activity = (TPMainActivity) this.getActivity();
        if (activity != null) {
            UserSession builder = (UserSession) AccountManager.getInstance().session;
            String subscriberId = (String) builder.identifier;
            if (TextUtils.isEmpty(subscriberId)) {
                subscriberId = "anonymous";
            }

            boolean forgetVisible = this.getResources().getBoolean(R.bool.drawer_show_account)
                    && !subscriberId.equals("anonymous");

            this.setRowVisibility(forgetVisible, R.id.drawer_row_account,
                    R.id.drawer_divider_account, new DelayedAction(this, activity, 0));
            this.setRowVisibility(!subscriberId.equals("anonymous"), R.id.drawer_row_clear_activity,
                    R.id.drawer_divider_clear_activity, new DelayedAction(this, activity, 3));
        }
    }

    public final void ensureLibraryIsUpdated() {
        FileLogger.verbose("TPLibraryFragment.ensureLibraryIsUpdated()");
        // Prevents overlapping updates. onUpdateFinished resets the flag, or this method does when
        // no update thread is started.
        if (this.ensuringLibrary) {
            String message = "alreadyEnsuring";
            FileLogger.verbose(message);
        } else {
            this.ensuringLibrary = true;
            boolean updateStarted = false;
            LibraryManager manager = LibraryManager.sharedInstance();
            // The listener is added on every call, before the online check, so onUpdateFinished
            // can reach this fragment. onDestroy removes it.
            manager.addListener(this);
            if (StreamUtils.isOnline()) {
                UserSession session = (UserSession) AccountManager.getInstance().session;
                if (session.isSignedIn()) {
                    // manager.initialized is shared across the app and set before the thread
                    // starts. Only the first online, signed-in call ever starts CachedIndexThread;
                    // later calls fall through and clear ensuringLibrary at once.
                    if (!manager.initialized) {
                        manager.initialized = true;
                        updateStarted = true;
                        new CachedIndexThread(manager, 0).start();
                    }
                }
            }
            if (!updateStarted) {
                this.ensuringLibrary = false;
            }

            // Takes whatever library the manager holds right now, even while a just-started update
            // is still running.
            this.library = (TPAppData) manager.library;
        }
    }

    /**
     * Needs the host toolbar, the library and its settings. The toolbar's child at index 1 must be
     * a LinearLayout with RelativeLayout parameters. Its height becomes -1 (match_parent); if it
     * has no parameters, new ones fill in both directions.
     */
    public final void expandFooter() {
        NavigationControllerFragment navigationController = this.findFragmentHost();
        if (navigationController != null) {
            ViewGroup toolbar = navigationController.toolbar;
            if (toolbar != null) {
                if (this.library != null) {
                    ActionBarItems store = this.library.settings;
                    if (store != null) {
                        LinearLayout footerView = (LinearLayout) toolbar.getChildAt(1);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
                        if (params == null) {
                            params = new RelativeLayout.LayoutParams(-1, -1);
                        }

                        params.height = -1;
                        footerView.setLayoutParams(params);
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the fragment so two calls cannot both pass the flag checks. A favorite flag
     * stored globally in fms_preferences is first moved into the library's own preferences and
     * then removed. Nothing happens unless the library has more than one location. The first time,
     * the flag is set before the dialog shows, so the dialog appears once per library. On later
     * calls, the default-location alert shows only if the library has no default id, a saved
     * DEFAULT_LOCATION_ID exists, and the alert was not shown before.
     */
    public final synchronized void checkFavoriteLocationPrompt() {
        Context context = this.getActivity();
        if (context != null) {
            String libraryId;
            String defaultLocationName;
            if (AppLog.getPreferences("fms_preferences")
                    .getBoolean("favoriteLocationPrompt", false)) {
                AppLog.setFlag(this.library.id, "favoriteLocationPrompt");
                AppLog.removePreference("fms_preferences", "favoriteLocationPrompt");
            }
            int locationCount = this.library.getLocations().values().size();
            if (locationCount > 1) {
                if (!AppLog.getPreferences(this.library.id)
                        .getBoolean("favoriteLocationPrompt", false)) {
                    AppLog.setFlag(this.library.id, "favoriteLocationPrompt");
                    this.favoritePromptShown = true;
                    String message = this.getString(R.string.favorite_location_prompt_message);
                    String title = this.getString(R.string.favorite_location_prompt_title);

                    this.showFavoriteLocationDialog(title, message, false);
                } else {
                    if (!this.library.getDefaultLocationId().isEmpty()) {
                        return;
                    }

                    libraryId = this.library.id;
                    String defaultLocationId = AppLog.getString(libraryId, "DEFAULT_LOCATION_ID");
                    if (defaultLocationId.isEmpty() || this.defaultLocationPromptShown) {
                        return;
                    }

                    this.defaultLocationPromptShown = true;
                    defaultLocationName = AppLog.getString(libraryId, "DEFAULT_LOCATION_NAME");
                    String alertTitle = context.getResources().getString(R.string.default_location_prompt_title);
                    String body;
                    // Uses the plain message when no saved name exists. Otherwise the saved name
                    // is formatted into the message template.
                    if (defaultLocationName.isEmpty()) {
                        body = context.getResources().getString(R.string.default_location_prompt_message);
                    } else {
                        body = String.format(context.getResources().getString(R.string.default_location_prompt_message_format),
                                defaultLocationName);
                    }

                    AlertDialog dialog = new AlertDialog(context, alertTitle, body,
                            AlertControllerStyle.FMSAlertControllerStyleAlert);
                    // Both buttons hand libraryId to a PreferenceAlertCallback. They differ only
                    // in its int argument.
                    dialog.addAction(new AlertAction(R.string.allow, AlertActionStyle.FMSAlertActionStyleDefault,
                                    new PreferenceAlertCallback(this, libraryId, 0)));
                    dialog.addAction(new AlertAction(R.string.dont_allow, AlertActionStyle.FMSAlertActionStyleDefault,
                                    new PreferenceAlertCallback(this, libraryId, 1)));
                    dialog.show();
                }
            }
        }
    }

    /**
     * Returns early while a previous dialog is still showing. The custom view is inflated with no
     * parent, and its close icon is tinted with bar_button_tint from the application's resources.
     * Acknowledge goes to ProxyRetentionHandler, which opens the library home only when
     * proxyRetention is false. The later button is added only in that case too, so with true the
     * dialog has a single button.
     */
    public final void showFavoriteLocationDialog(String title, String message, boolean proxyRetention) {
        boolean shouldShow = this.alertDialog == null || !this.alertDialog.isShowing();
        if (shouldShow) {
            TPMainActivity activity = (TPMainActivity) getActivity();
            if (activity != null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                View view = inflater.inflate(R.layout.favorite_location_dialog, (ViewGroup) null, false);
                TextView textView = view.findViewById(R.id.favorite_location_title);
                TextView toolbarTitle = view.findViewById(R.id.favorite_location_message);
                ImageView closeToolbarIcon = view.findViewById(R.id.favorite_location_close);
                textView.setText(title);
                toolbarTitle.setText(message);
                closeToolbarIcon.setImageResource(R.drawable.ic_close_circle);
                Context context = Application.getInstance();
                int color = context.getResources().getColor(R.color.bar_button_tint);
                ColorStateList colorStateList = ColorStateList.valueOf(color);

                closeToolbarIcon.setImageTintList(colorStateList);
                this.alertDialog = new AlertDialog(this.getActivity(), "", view);

                this.alertDialog.addAction(new AlertAction(R.string.acknowledge, AlertActionStyle.FMSAlertActionStyleCancel,
                                new ProxyRetentionHandler(this, proxyRetention)));
                if (!proxyRetention) {
                    this.alertDialog.addAction(new AlertAction(R.string.favorite_location_later, AlertActionStyle.FMSAlertActionStyleDefault,
                                    new CallbackAdapter(16, this)));
                }

                this.alertDialog.show();
            }
        }
    }

    /**
     * When checkLocationPermissions is true and the location group is not granted, it requests the
     * group, passing a MenuActionRunnable as the callback, and returns without navigating.
     * Otherwise it presents a LocationsRouterFragment from the root, with a redirect flag and this
     * library's id. It needs library to be non-null.
     */
    public final void openLibraryHome(boolean checkLocationPermissions) {
        TPMainActivity activity = (TPMainActivity) getActivity();
        if (activity != null) {
            if (checkLocationPermissions) {
                boolean granted = activity.hasPermissionGroup("location");
                if (!granted) {
                    activity.requestPermissionGroup("location", new MenuActionRunnable(this, 4));
                    return;
                }
            }
            LocationsRouterFragment destination = new LocationsRouterFragment();
            Bundle args = new Bundle();
            args.putBoolean("need_to_redirect_to_homepage", true);
            args.putString("libraryIdentifier", this.library.id);
            destination.setArguments(args);
            activity.presentFragmentFromRoot(destination, true);
        }
    }

    public final void showAboutDialog() {
        Dialog dialog = new Dialog(this.getActivity(), R.style.AboutDialogTheme);
        // Feature 1 is Window.FEATURE_NO_TITLE. Android requires it to be requested before
        // setContentView, so these two lines must stay in this order.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.about_exit_dialog);
        // Cancel only dismisses the dialog. Exit passes this fragment and the dialog to a
        // ClickHandler.
        dialog.findViewById(R.id.about_cancel).setOnClickListener(new DialogDismissListener(dialog, 0));
        dialog.findViewById(R.id.about_exit).setOnClickListener(new ClickHandler(4, this, dialog));
        dialog.show();
    }

    public abstract void showCategory(TPCategory category);

    public abstract void reloadLibrary();
}
