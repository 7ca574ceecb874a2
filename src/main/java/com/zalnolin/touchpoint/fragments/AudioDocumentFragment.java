/*
 * Plays an audio document with a MediaPlayer, preferring the cached local content file and falling
 * back to the streaming URL, while showing an optional background image. onViewCreated reads the
 * title argument, loads the background asset, resolves both URLs, builds toolbar items from the
 * action-type set returned by getFragment, then creates the player and controller and starts
 * asynchronous preparation. onPrepared starts playback and attaches the MediaController, which
 * drives the player through this fragment's MediaPlayerControl methods. Those methods check for a
 * null player because X releases the player and nulls the field. The download action that
 * getFragment adds is handled in addCustomView, which deletes, starts or reports a download
 * depending on the cache state and downloadStarted.
 */
package com.zalnolin.touchpoint.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.documents.TPAudioDocument;

import ui.actions.ActionGroup;
import ui.actions.ActionOrderComparator;
import ui.actions.ActionType;
import ui.actions.CompletionActionGroup;
import ui.actions.LikeActionGroup;
import ui.actions.FavoriteBookmarkGroup;
import ui.actions.LogoutActionGroup;
import ui.actions.NavigationActionGroup;
import ui.actions.RateShareHomeGroup;
import ui.actions.ReaderNavigator;
import ui.actions.ToolActionGroup;
import ui.actions.ToolbarHost;
import ui.actions.SwipeDirection;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import app.common.FileLogger;
import app.camera.CodecPriorityComparator;
import actions.ActionSet;
import kotlin.NoWhenBranchMatchedException;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.ui.BarButtonItem;
import util.DialogUtils;
import app.util.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public class AudioDocumentFragment extends DownloadFragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaController.MediaPlayerControl, ToolbarHost {
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment;
     * onPrepared uses it to post enableControl so the controller is enabled on a later pass of
     * that loop.
     */
    public final Handler handler = new Handler();
    public CachedAsset backgroundAsset;
    public CachedAsset contentAsset;
    public ImageView backgroundImage;
    public MediaPlayer mediaPlayer;
    public MediaController mediaController;
    /**
     * Stays empty unless the content asset is already cached when the view is created; it is only
     * read on the cached playback path.
     */
    public String localUrl = "";
    public String remoteUrl = "";
    public ProgressBar progressBar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // onViewCreated and onPrepared look up every view through rootView, so it must hold this
        // inflated layout; the value returned by super.onCreateView is not used.
        this.rootView = inflater.inflate(R.layout.audio_document_fragment, container, false);
        return rootView;
    }

    @Override
    public final void X() {
        // The player is stopped, reset and released in that order and then nulled, so a second
        // call skips this block and the MediaPlayerControl methods fall back to their null
        // defaults.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (mediaController != null) {
            mediaController.hide();
            mediaController.setEnabled(false);
            mediaController = null;
        }
        super.X();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TPMainActivity activity = (TPMainActivity) getActivity();
        TextView tvTitle = (FMSTextView) rootView.findViewById(R.id.title);
        // The title argument is optional; without it the title view keeps its layout text and
        // setFragmentTitle is not called.
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            if (title != null) {
                setFragmentTitle(title);
                tvTitle.setText(title);
            }
        }

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        backgroundImage = (ImageView) rootView.findViewById(R.id.backgroundImage);
        // Casting document to TPAudioDocument throws ClassCastException for any other document
        // type; when the document has no asset with this name, the progress bar is never shown.
        backgroundAsset = ((TPAudioDocument)document).assetWithName("audio-background");
        if (backgroundAsset != null) {
            progressBar.setVisibility(View.VISIBLE);
            if (!CachedAsset.isCached(backgroundAsset)) {
                // The callback runs only once the image is in the cache.
                backgroundAsset.load(4, () -> {
                    backgroundImage.setImageURI(backgroundAsset.uri);
                    progressBar.setVisibility(View.GONE);
                }, null);
            } else {
                backgroundImage.setImageURI(backgroundAsset.uri);
                progressBar.setVisibility(View.GONE);
            }
        }

        // The streaming URL is resolved even when the content is cached, so startPlayback can
        // still fall back to it if the local file cannot be opened.
        remoteUrl = ((TPAudioDocument)document).streamingURL().toString();
        contentAsset = ((TPAudioDocument)document).content();

        // The cache is checked at this moment only; if the content is not cached, localUrl stays
        // empty and the later cached branch is not taken either.
        if (CachedAsset.isCached(contentAsset)) {
            localUrl = contentAsset.uri.toString();
        }

        FileLogger.verbose("localURL: " + localUrl);
        FileLogger.verbose("remoteURL: " + remoteUrl);

        // Set up Tool Bar
        FMSToolbar toolBarView = (FMSToolbar) rootView.findViewById(R.id.toolbar);
        if (activity != null) {
            ArrayList leftItems = new ArrayList<>();
            ArrayList rightItems = new ArrayList<>();
            ArrayList groups = new ArrayList<>();
            // Each ActionType in the set returned by getFragment maps by ordinal to one action
            // group; several ordinals share a class and differ only in the int argument, for
            // example ordinals 0, 3 and 5 give RateShareHomeGroup with 0, 1 and 2.
            Iterator iterator = ((HashSet) getFragment().value).iterator();
            while (iterator.hasNext()) {
                Object group;
                switch (((ActionType) iterator.next()).ordinal()) {
                    case 0:
                        group = new RateShareHomeGroup(activity, this, 0);
                        break;
                    case 1:
                        group = new LikeActionGroup(activity, this);
                        break;
                    case 2:
                        // These casts throw ClassCastException unless this fragment implements
                        // ReaderNavigator or is a PdfViewerFragment.
                        group = new NavigationActionGroup(activity, (ReaderNavigator) this);
                        break;
                    case 3:
                        group = new RateShareHomeGroup(activity, this, 1);
                        break;
                    case 4:
                        group = new ToolActionGroup(activity, (PdfViewerFragment) (Object) this, 0);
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
                        group = new ToolActionGroup(activity, (PdfViewerFragment) (Object) this, 1);
                        break;
                    case 11:
                        group = new CompletionActionGroup(activity, this);
                        break;
                    default:
                        // An ordinal above 11 has no group and throws here.
                        throw new NoWhenBranchMatchedException();
                }
                groups.add(group);
            }
            // The groups are ordered by this comparator instead of keeping the HashSet's iteration
            // order; zero or one group is copied as is, and larger lists go through Arrays.sort,
            // which keeps equal elements in their input order.
            ActionOrderComparator orderComparator = new ActionOrderComparator();
            CodecPriorityComparator comparator = new CodecPriorityComparator(1, orderComparator);
            Iterable sortedGroups;
            if (groups.size() <= 1) {
                sortedGroups = CollectionsKt.toList(groups);
            } else {
                Object[] array = groups.toArray(new Object[0]);
                if (array.length > 1) {
                    Arrays.sort(array, comparator);
                }
                sortedGroups = ArraysKt.asList(array);
            }
            for (ActionGroup group : (Iterable<ActionGroup>) sortedGroups) {
                SwipeDirection right = SwipeDirection.right;
                SwipeDirection side;
                // The side is chosen from the group's action type: ordinals 0, 1, 2, 10 and 11 go
                // to the left list, and 3 through 9 go to the right. For example, a group whose
                // type has ordinal 4 adds its views to rightItems.
                switch (group.getActionType().ordinal()) {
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
                    CollectionsKt.addAll(rightItems, group.getViews());
                    continue;
                }
                CollectionsKt.addAll(leftItems, group.getViews());
            }
            // Left-side items, then a flexible space, then right-side items
            ArrayList<BarButtonItem> items = new ArrayList<>();
            for (int i = 0; i < leftItems.size(); i++) {
                items.add((BarButtonItem) leftItems.get(i));
            }
            items.add(BarButtonItem.createWeighted(activity));
            for (int i = 0; i < rightItems.size(); i++) {
                items.add((BarButtonItem) rightItems.get(i));
            }
            toolBarView.setItems(items);
        }

        // The player is created on every view creation, whether or not the toolbar was built, and
        // both listeners are set before any data source so preparation results reach this
        // fragment.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaController = new MediaController(new ContextThemeWrapper(activity, R.style.ContentController));

        // Cached content is prepared from its local URI; if opening it throws IOException, the
        // error is logged and startPlayback streams from remoteUrl instead.
        if (CachedAsset.isCached(contentAsset)) {
            try {
                mediaPlayer.setDataSource(Application.getInstance(), Uri.parse(localUrl));
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                FileLogger.log("Could not open file " + localUrl + " for playback.", 1, e);
                startPlayback();
            }
        } else {
            startPlayback();
        }

        // The built toolbar items are kept in childFragments while the toolbar view itself is
        // hidden.
        childFragments = toolBarView.getItems();
        toolBarView.setVisibility(View.GONE);
    }

    /**
     * Streams remoteUrl only when StreamUtils.isOnline reports a connection; preparation is
     * asynchronous and continues in onPrepared. Offline, a dialog is shown whose button dismisses
     * this fragment.
     */
    public final void startPlayback() {
        if (StreamUtils.isOnline()) {
            try {
                mediaPlayer.setDataSource(Application.getInstance(), Uri.parse(remoteUrl));
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // An IOException here is only logged, so the player stays unprepared and no dialog
                // is shown.
                FileLogger.log("Could not open file " + remoteUrl + " for playback.", 1, e);
            }
        } else {
            DialogUtils.showDialog(getActivity(), getString(R.string.DownloadErrorOfflineTitle), getString(R.string.DownloadErrorContent), getString(R.string.DownloadErrorOfflineCancel), this::dismiss);
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returns true, marking the error as handled, only when the device is offline and the
        // content is not cached, after showing the offline dialog. Otherwise it returns false, and
        // under the MediaPlayer contract the completion listener is called next.
        if (!StreamUtils.isOnline() && !CachedAsset.isCached(contentAsset)) {
            DialogUtils.showDialog(getActivity(),
                    getString(R.string.DownloadErrorOfflineTitle),
                    getString(R.string.DownloadErrorContent),
                    getString(R.string.DownloadErrorOfflineCancel),
                    this::dismiss);
            return true;
        }
        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        FileLogger.debug("TPAudioDocumentFragment::onPrepared");
        // Playback starts as soon as preparation finishes; the controller is attached afterwards,
        // anchored to the content view, with BackKeyListener handling its key events.
        mp.start();
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(rootView.findViewById(R.id.content));
        mediaController.setOnKeyListener(new BackKeyListener(this));
        handler.post(this::enableControl);
    }

    private void enableControl() {
        mediaController.setEnabled(true);
    }

    @Override
    public final void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
    @Override
    public final void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }
    @Override
    public final int getDuration() {
        // Returns 0 once X has released the player.
        return (mediaPlayer != null) ? mediaPlayer.getDuration() : 0;
    }
    @Override
    public final int getCurrentPosition() {
        return (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0;
    }
    @Override
    public final void seekTo(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }
    @Override
    public final boolean isPlaying() {
        return (mediaPlayer != null) && mediaPlayer.isPlaying();
    }
    @Override
    public final int getBufferPercentage() {
        // Buffering progress is not reported; this always returns 0.
        return 0;
    }
    @Override
    public final boolean canPause() {
        return true;
    }
    @Override
    public final boolean canSeekBackward() {
        return true;
    }
    @Override
    public final boolean canSeekForward() {
        return true;
    }

    @Override
    public final int getAudioSessionId() {
        // This always returns 0 instead of the player's own session id.
        return 0;
    }

    @Override
    public final ActionSet getFragment() {
        // The download action is added to the set that super.getFragment returns on each call;
        // because it is a HashSet, repeated calls do not add it twice.
        ActionSet data = super.getFragment();
        ((HashSet) data.value).add(ActionType.downloadContent);
        return data;
    }

    @Override
    public final void addToolbarView(BarButtonItem toolbarView) {
        // The download button is updated from the content asset's state; updateDownloadButton
        // decides how it looks.
        updateDownloadButton(contentAsset, toolbarView);
    }

    @Override
    public final void addCustomView(View customView) {
        // The caller must pass a BarButtonItem; any other view throws ClassCastException.
        BarButtonItem toolbarAction = (BarButtonItem) customView;
        // There are three states: cached content asks to confirm deletion, uncached content with
        // no download running starts one, and a running download shows an alert whose only action
        // is a Cancel button with no handler.
        if (CachedAsset.isCached(contentAsset)) {
            confirmDelete(contentAsset, toolbarAction);
        } else if (!downloadStarted) {
            startDownload(contentAsset, toolbarAction);
        } else {
            TPMainActivity activity = (TPMainActivity) getActivity();
            if (activity != null) {
                AlertDialog alertDialog = new AlertDialog(activity, null, getString(R.string.DownloadTileCaption), AlertControllerStyle.FMSAlertControllerStyleAlert);
                alertDialog.addAction(new AlertAction(R.string.Cancel, AlertActionStyle.FMSAlertActionStyleDefault, null));
                alertDialog.show();
            }
        }
    }
}
