/*
 * Shows a PDF in a paged reader, with a thumbnail strip and a colour-tool popup in an overlay.
 * onViewCreated reads the fragment arguments and picks one source, in this order: an explicit
 * local path, the document's cached content, a load of the document asset behind a progress
 * dialog, or a remote URL saved under the storage directory. openPdf opens the PdfCore and adds
 * one ViewScaleManager per page to the static CommandManagerHistory list. It then wires a
 * ReaderGestureListener page view to a PageAdapter and builds the overlay. onDestroy cancels
 * timers and dialogs, clears the static history and EditorSession instance, and releases the core
 * and both adapters.
 */
package com.zalnolin.touchpoint.fragments;

import com.tornetec.tp.dakotashy.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.CachedAsset;

import actions.ActionSet;
import ui.actions.ActionType;
import ui.actions.FragmentProvider;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import config.AppConfig;
import app.dispatch.MultiCallback;
import dispatch.TaskRunner;
import editing.PdfEditingSurface;
import app.common.CallbackHolder;
import gestures.ToolbarTouchListener;
import app.ipc.support.MessengerResponseHandler;
import app.notification.NotificationPayload;
import pdfcore.PdfCore;
import app.pdfpreview.PageAdapter;
import app.pdfpreview.PageView;
import app.pdfpreview.ThumbnailAdapter;
import app.pdf.tools.ColorPopupMenu;
import app.pdf.tools.CommandManagerHistory;
import app.pdf.tools.ViewScaleManager;
import reader.ReaderGestureListener;
import readerview.ReaderLayoutRunnable;
import editor.EditorSession;
import util.DialogUtils;
import app.util.StorageDirs;
import app.util.StreamUtils;
import androidx.recyclerview.widget.RecyclerView;
import work.BackgroundTask;

import java.io.File;
import java.util.HashSet;
import java.util.Timer;

public class PdfViewerFragment extends DocumentFragment implements FragmentProvider {

    /**
     * Found in onViewCreated before any of its openPdf calls. openPdf adds the page view to it.
     */
    public RelativeLayout pageContainer;
    /**
     * Looked up in openPdf only when the core opened. hideToolbar relies on it being set whenever
     * isToolbarShown is true.
     */
    public FrameLayout overlayLayout;
    public PdfCore pdfCore;
    public boolean initialized = false;
    /**
     * Non-null only after openPdf opened a core. setEditingMode dereferences it without a check,
     * while onDestroy and onConfigurationChanged test for null.
     */
    public ReaderGestureListener pdfView;
    public PageAdapter pageAdapter;
    /**
     * Created on the first showProgress call, reused by later calls and dismissed in onDestroy.
     */
    public ProgressDialog pdfLoadingDialog = null;

    /**
     * Set by openPdf to the absolute path even when the file is missing.
     */
    public String pdfPath;
    public String title3;
    public ColorPopupMenu toolbarPopup;
    public boolean isToolbarShown = false;
    /**
     * Set when the arguments carry "pathToPdf". That path then takes precedence over the document
     * and the remote URL.
     */
    public boolean isPathInitialized = false;
    public String pathToPdf = "";
    public EditorSession sessionManager;
    public ThumbnailAdapter thumbnailAdapter;
    public RecyclerView verticalThumbnailList;

    public String remoteUrlOfPdf;
    /**
     * Built in onViewCreated from the activity. Its payload is later cast back to FragmentActivity
     * to host the download dialog.
     */
    public NotificationPayload downloader;

    public Timer slideDownToolbar;
    /**
     * Replaced on every resetUiHiding call. It is cancelled in onDestroy so a pending task cannot
     * fire after teardown.
     */
    public Timer hideToolbarTimer;

    public final Handler uiHelper = new Handler(
            new MessengerResponseHandler(2, this));
    public final ToolbarTouchListener tapGestureListener = new ToolbarTouchListener(2, this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Other methods find their views through rootView, so it must be set here before
        // onViewCreated runs.
        rootView = inflater.inflate(R.layout.document_reader_fragment,
                container, false);
        return rootView;
    }

    @Override
    public final void onDocumentViewCreated(View view) {
        resetUiHiding();

        // Captures pdfPath as it is now. Because the String reference is copied into the callback,
        // a later openPdf does not change what the email action receives.
        final String path = pdfPath;

        final FragmentActivity context = getActivity();
        // Without an activity no sheet is shown, though the hide timer has already been restarted.
        if (context == null) {
            return;
        }

        // Bottom action sheet with email, bookmark and cancel entries. Cancel has no callback, so
        // it only closes the sheet.
        AlertDialog alert = new AlertDialog(context, "", "",
                null,
                AlertControllerStyle.FMSAlertControllerStyleBottomActionSheet);

        alert.addAction(new AlertAction(R.string.lng_menu_pdf_email,
                AlertActionStyle.FMSAlertActionStyleDefault, new MultiCallback(11, this, path)));

        alert.addAction(new AlertAction(R.string.lng_menu_pdf_bookmark,
                AlertActionStyle.FMSAlertActionStyleDefault,
                new PrintAndPageListener(PdfViewerFragment.this)));

        alert.addAction(new AlertAction(R.string.lng_menu_pdf_cancel,
                AlertActionStyle.FMSAlertActionStyleCancel, null));

        alert.show();
    }

    @Override
    public final void onDestroy() {
        // The dialog and timers are stopped before super.onDestroy. Otherwise a showing dialog
        // would outlive its window, or a timer task would run against a torn-down fragment.
        if (pdfLoadingDialog != null) {
            pdfLoadingDialog.dismiss();
        }

        if (hideToolbarTimer != null) {
            hideToolbarTimer.cancel();
        }
        if (slideDownToolbar != null) {
            slideDownToolbar.cancel();
        }

        super.onDestroy();
        FragmentActivity context = getActivity();

        // openPdf appends one entry per page to this static list. It must be emptied here, or the
        // next document's entries would follow the old document's.
        if (CommandManagerHistory.instance != null) {
            CommandManagerHistory.history.clear(); // clear every history items.
            Log.v("CommandManagersHistory", "instance destrouyed");
            CommandManagerHistory.instance = null; // make it null.
        }

        if (context != null) {
            EditorSession.from(context);
            EditorSession.instance = null;
        }

        // Removes the listeners and both view caches from the page view, then lays out the
        // now-empty view.
        if (pdfView != null) {
            pdfView.twoFingerTapListener = null;
            pdfView.cachedViews.clear();
            pdfView.scrapViews.clear();
            pdfView.removeAllViewsInLayout();
            pdfView.pageChangeListener = null;
            pdfView.scrollListener = null;
            pdfView.layoutListener = null;
            pdfView.requestLayout();
        }

        // The native core is closed before the reference is dropped. It is nulled even when it was
        // already null.
        if (pdfCore != null) {
            pdfCore.close();
        }
        pdfCore = null;

        if (pageAdapter != null) {
            Log.v("PDFPageAdapter", "onDestroy");
            // The pending render task is only flagged as cancelled, not stopped, before the
            // adapter reference is dropped.
            if (pageAdapter.renderTask != null) {
                pageAdapter.renderTask.cancelled = true;
            }
        }

        pageAdapter = null;

        if (thumbnailAdapter != null) {
            thumbnailAdapter.tasks.clear();
            thumbnailAdapter.placeholder.recycle();
        }
        thumbnailAdapter = null;

        verticalThumbnailList = null;
        if (overlayLayout != null) {
            overlayLayout.removeAllViews();
        }

        // Only a hint to the runtime; collection is not guaranteed to happen here.
        System.gc();
    }

    /**
     * Cancelling first keeps at most one hide countdown pending, so each call restarts the 3000 ms
     * wait. java.util.Timer runs RefreshTimerTask on its own background thread, not the UI thread.
     */
    void resetUiHiding() {
        if (hideToolbarTimer != null) {
            hideToolbarTimer.cancel();
        }

        hideToolbarTimer = new Timer();
        hideToolbarTimer.schedule(new RefreshTimerTask(this, 1), 3000L);
    }

    public final void hideToolbar() {
        // Returns at once when the overlay is already hidden, so repeated calls do nothing.
        if (!isToolbarShown) {
            return;
        }

        // Slides the overlay down by its own height over 200 ms. The view is set GONE first, so
        // the animation plays while the view is already out of layout.
        final Animation translateDown = new TranslateAnimation(0, 0, 0,
                overlayLayout.getHeight());
        translateDown.setDuration(200);

        overlayLayout.setVisibility(View.GONE);
        overlayLayout.startAnimation(translateDown);

        isToolbarShown = false;
    }

    /**
     * Requires a displayed PageView, which exists only after openPdf succeeded. The current page's
     * surface is cleared and the shared history's last command is dropped before the new mode is
     * applied.
     */
    public final void setEditingMode(int mode) {
        PageView active = ((PageView) pdfView.getDisplayedView());
        PdfEditingSurface editingView = active.getPdfEditingSurface();
        editingView.clear();
        CommandManagerHistory.getInstance(null).lastCommand = null;
        editingView.mode = mode;
    }

    public final void probeEditingSurface() {
        PageView active = ((PageView) pdfView.getDisplayedView());
        PdfEditingSurface erase = active.getPdfEditingSurface();

        try {
            // always fails with a NullPointerException, which is only logged
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file still sets pdfPath, then shows an alert whose OK runs DelayedActionRunnable,
     * and returns before any core work.
     */
    public final void openPdf(String path) {
        File file = new File(path);
        this.pdfPath = file.getAbsolutePath();
        if (!file.exists()) {
            DialogUtils.showAlert(getActivity(),
                    getString(R.string.lng_pdf_request_invalid), getString(R.string.lng_pdf_request_invalid_desc), getString(R.string.lng_android_general_ok), new DelayedActionRunnable(this, 0));
            return;
        }

        path = file.getAbsolutePath();

        // ==========Load pdf from file=============
        pdfCore = null;
        // Any exception from opening is logged and leaves pdfCore null. In that case only
        // refreshNavigation and the background alpha step below run.
        try {
            pdfCore = new PdfCore(path);
        } catch (Exception exp) {
            Log.e("PDFHelper", "get core failed", exp);
            pdfCore = null;
        }

        if (pdfCore == null) {
            refreshNavigation();
        } else {
            FragmentActivity context = getActivity();
            int numPage = pdfCore.getPageCount();
            // One history entry per page index. For example, a 12-page file adds entries for
            // indices 0 through 11 to the static list, which onDestroy empties.
            CommandManagerHistory.instance = new CommandManagerHistory(context);
            for (int i = 0; i < numPage; i++) {
                CommandManagerHistory.history.add(new ViewScaleManager(i));
            }
        }

        if (pdfCore != null) {
            pdfView = new ReaderGestureListener(this, getActivity(), 1);
            pdfView.setOnTwoFingerTapListener(new ScanState(this));

            this.pageAdapter = new PageAdapter(getActivity(), pdfCore);
            pdfView.setAdapter(pageAdapter);

            overlayLayout = (FrameLayout) rootView
                    .findViewById(R.id.control_layout);
            // The thumbnail list and colour popup are built only when the activity exists. The
            // cast throws ClassCastException if the host is not a TPMainActivity.
            TPMainActivity a = (TPMainActivity) getActivity();
            if (a != null) {
                verticalThumbnailList = new RecyclerView(a);
                verticalThumbnailList.setLayoutManager(new LinearLayoutManager(a));
                verticalThumbnailList.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                thumbnailAdapter = new ThumbnailAdapter(getActivity(), pdfCore, new PrintAndPageListener(this));
                verticalThumbnailList.setAdapter(thumbnailAdapter);
                EditorSession session = EditorSession.from(getActivity());
                toolbarPopup = new ColorPopupMenu((Activity) session.activity, this,
                        rootView);
                session.colorPopupMenu = toolbarPopup;
                path.replace(".pdf", "");

                overlayLayout.addView(verticalThumbnailList);
            }
            // INVISIBLE keeps the overlay's layout space, whereas hideToolbar uses GONE.
            overlayLayout.setVisibility(View.INVISIBLE);

            // Starts on the first page, then attaches the fully configured page view to the
            // container.
            pdfView.setDisplayedViewIndex(0);
            pageContainer.addView(pdfView);
        }

        // Drawable alpha runs from 0 to 255, so 150 makes the menu background about 59% opaque.
        // This step runs whether or not the core opened.
        final View background = rootView.findViewById(R.id.background_menu);
        background.getBackground().setAlpha(150);

        AppConfig.getInstance();
    }

    /**
     * Edits the superclass's action set directly, adding page navigation and removing logout, and
     * returns the same ActionSet object.
     */
    @Override
    public final ActionSet getFragment() {
        ActionSet fragment = super.getFragment();

        AppConfig.getInstance();
        HashSet actions = (HashSet) fragment.value;
        actions.add(ActionType.gotopages);
        actions.remove(ActionType.logout);
        return fragment;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            title3 = bundle.getString("title");

            // A missing title becomes an empty string before it is set as the fragment title.
            if (title3 == null) {
                title3 = "";
            }
            setFragmentTitle(title3);

            // A local path or remote URL argument clears document and category, so the
            // cached-document branch below is skipped.
            if (bundle.containsKey("pathToPdf")) {
                pathToPdf = bundle.getString("pathToPdf");
                isPathInitialized = true;
                document = null;
                category = null;
            }

            if (bundle.containsKey("remoteUrlOfPdf")) {
                remoteUrlOfPdf = bundle.getString("remoteUrlOfPdf");
                document = null;
                category = null;
            }
        }

        ViewGroup root = (ViewGroup) rootView.findViewById(R.id.container_layout);
        final ViewGroup v = (root.getParent() != null) ? (ViewGroup) root
                .getParent() : root;
        v.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

        pageContainer = (RelativeLayout) rootView
                .findViewById(R.id.page_container);

        // Every loading path needs the activity; a detached fragment loads nothing.
        FragmentActivity context = getActivity();
        if (context != null) {
            sessionManager = EditorSession.from(context);
            AppConfig.getInstance();
            downloader = new NotificationPayload(19, context);

            if (isPathInitialized) {
                openPdf(pathToPdf);

                return;
            }

            if (document != null) {
                CachedAsset asset = document.content();
                // Cached content opens at once. Otherwise the dialog stays up while the asset
                // loads, and DialogDismissRunnable handles completion.
                if (CachedAsset.isCached(asset)) {
                    openPdf(asset.uri.getPath());

                    return;
                }

                showProgress();
                asset.load(4, new DialogDismissRunnable(this,
                        asset, 1), null);

                return;
            }

            if (remoteUrlOfPdf != null && !remoteUrlOfPdf.isEmpty()) {
                String url = remoteUrlOfPdf;
                String directory = StorageDirs.getDirectory().getAbsolutePath();
                // The request carries the file name as first, the target directory as second and
                // the URL as third. BackgroundTask consumes it.
                CallbackHolder request = new CallbackHolder(17);
                request.second = directory;
                request.third = url;
                // The file name is the URL's hashCode in decimal, so the same URL always maps to
                // the same file and a previous download is reused. For example, "ab" hashes to
                // 97*31+98 = 3105, giving "3105.pdf". Negative hashes keep their minus sign.
                String fileName = String.valueOf(url.hashCode());
                request.first = fileName;
                String path = StorageDirs.getDirectory().getAbsolutePath() + "/"
                        + fileName + ".pdf";

                File file = new File(path);
                if (file.exists()) {

                    openPdf(file.getAbsolutePath());

                    return;
                }

                // The progress dialog is shown before the connectivity check.
                showProgress();

                if (StreamUtils.isOnline()) {
                    NotificationPayload downloader = this.downloader;
                    final PrintAndPageListener receiver = new PrintAndPageListener(
                            PdfViewerFragment.this);

                    final FragmentActivity offlineContext = (FragmentActivity) downloader.payload;

                    final ProgressDialog dialog = new ProgressDialog(offlineContext);
                    final CallbackHolder callback = new CallbackHolder(downloader, dialog, receiver, 16);

                    // Connectivity is checked again just before starting the download. If it has
                    // dropped by then, the callback's onFailed path runs instead.
                    if (StreamUtils.isOnline()) {
                        // The dialog is set up on the UI thread, while the download itself runs on
                        // a separate "DownloadThread" with the same callback.
                        offlineContext.runOnUiThread(new TaskRunner(18, callback, dialog));

                        final BackgroundTask backgroundTask = new BackgroundTask(offlineContext, request, callback);
                        (new Thread(backgroundTask, "DownloadThread")).start();

                        return;
                    }

                    offlineContext.getString(R.string.lng_notification_download_offline);
                    callback.onFailed();

                    return;
                }

                // Reached only when the first online check fails. OK runs the same
                // DelayedActionRunnable as the missing-file alert.
                DialogUtils.showAlert(getActivity(),
                        getString(R.string.lng_pdf_network_unavailable),
                        getString(R.string.lng_pdf_network_unavailable_desc),
                        getString(R.string.lng_android_general_ok_button),
                        new DelayedActionRunnable(this, 0));
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lays the reader out again right away and once more 1000 ms later, after the new
        // configuration has settled.
        if (pdfView != null) {
            pdfView.post(new ReaderLayoutRunnable(pdfView, 0));
            pdfView.postDelayed(new ReaderLayoutRunnable(pdfView, 1), 1000L);
        }
        ColorPopupMenu popup = this.toolbarPopup;
        if (popup != null) {
            // A colour popup left open across a rotation is dismissed.
            if (popup.popup != null && popup.popup.isShowing()) {
                popup.popup.dismiss();
            }
            Integer color;
            if (popup.mode == 2) {
                color = (Integer) popup.highlightColors
                        .get(popup.selectedColorIndex);
            } else {
                color = (Integer) popup.penColors
                        .get(popup.selectedColorIndex);
            }
            CommandManagerHistory history = CommandManagerHistory
                    .getInstance(popup.activity);
        }
    }

    public final void showProgress() {
        // Built once and reused, so repeated calls reshow the same dialog.
        if (pdfLoadingDialog == null) {
            pdfLoadingDialog = new ProgressDialog(getActivity());
            pdfLoadingDialog.setMessage(getString(R.string.lng_pdf_opening_title));
            pdfLoadingDialog.setOnKeyListener(new SearchKeyListener());
        }

        // Not cancelable, so neither the back key nor a touch outside can dismiss it while
        // loading.
        pdfLoadingDialog.setCancelable(false);
        pdfLoadingDialog.show();
    }
}
