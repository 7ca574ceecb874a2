/*
 * Plays a video document, preferring the cached local file and otherwise streaming the remote URL,
 * with a buffering dialog shown until the player is prepared. onViewCreated reads the title and
 * both URLs, builds toolbar items from the action set, sorts them and splits them into leading and
 * trailing sides, then starts playback. d0 stores the position and pauses, and f0 seeks back to it
 * and starts again. The shared progressDialog is closed by the prepared and error listeners and on
 * failure paths. The download action added in getFragment lets the user download, delete, or be
 * told that a download is running.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import actions.ActionSet;
import ui.actions.ActionGroup;
import ui.actions.ActionOrderComparator;
import ui.actions.ActionType;
import ui.actions.CompletionActionGroup;
import ui.actions.FavoriteBookmarkGroup;
import ui.actions.LikeActionGroup;
import ui.actions.LogoutActionGroup;
import ui.actions.NavigationActionGroup;
import ui.actions.ReaderNavigator;
import ui.actions.RateShareHomeGroup;
import ui.actions.SwipeDirection;
import ui.actions.ToolActionGroup;
import ui.actions.ToolbarHost;
import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSToolbar;
import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.documents.TPVideoDocument;
import app.camera.CodecPriorityComparator;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.ui.BarButtonItem;
import util.DialogUtils;
import app.util.StreamUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public class VideoPlaybackFragment extends DownloadFragment implements
		ToolbarHost {

	/**
	 * Both stay empty until onViewCreated runs; localUrl stays empty when the content is not
	 * cached.
	 */
	public String remoteUrl = "";
	public String localUrl = "";

	public VideoView videoView;
	public CachedAsset content;

	/**
	 * Position in milliseconds taken from the video view in d0; f0 seeks to it.
	 */
	public int savedPosition;
	/**
	 * Created once by showProgressDialog and reused; closed by Y, by both player listeners and on
	 * failure paths.
	 */
	public ProgressDialog progressDialog;

	@Override
	public final void viewDidAppear(boolean animated) {
		super.viewDidAppear(animated);

		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		// Runs after the base logic, so it replaces the phone portrait lock with free sensor
		// rotation on every device.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_video_playback,
				container, false);

		// Kept in the inherited rootView, because later methods look up the video view, toolbar
		// and controller anchor through it.
		this.rootView = rootView;

		return rootView;
	}

	@Override
	public final void Y() {
		// An open buffering dialog is closed before the base Y runs.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		super.Y();
	}

	/**
	 * Offline: shows an alert whose button runs DeferredTask kind 3 (release). Online: shows buffering and
	 * streams remoteUrl. Any exception ends in showFallback.
	 */
	public final void startPlaybackOrWarn() {
		// Streaming needs a network connection; without one, warn the user.
		if (!StreamUtils.isNetworkAvailable()) {
			DialogUtils.showAlert(getActivity(),
					getString(R.string.download_video_required),
					getString(R.string.download_server_error),
					getString(R.string.common_ok),
					new DeferredTask(3, this));
		} else {
			try {
				showProgressDialog();
				playVideo(remoteUrl);

			} catch (Exception e) {
				// On failure the buffering dialog is closed before the fallback warning is shown.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Log.e(Application.appId, "Could not open file " + remoteUrl
						+ " for playback.", e);
				showFallback();
			}
		}
	}

	/** Playback could not start: the same warning as offline, whose button closes the viewer. */
	public final void showFallback() {
		DialogUtils.showAlert(getActivity(),
				getString(R.string.download_video_required),
				getString(R.string.download_server_error),
				getString(R.string.common_ok),
				new DeferredTask(3, this));
	}

	/** Leaves the video screen. */
	public final void release() {
		refreshNavigation();
	}

	public final void playVideo(String url) {

		// Returns without doing anything when detached. Nothing here calls start; playback begins
		// in VideoPreparedListener once the player is prepared.
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		Window window = activity.getWindow();
		if (window != null) {
			window.setFormat(PixelFormat.TRANSLUCENT);
		}
		MediaController controller = new MediaController(
				new ContextThemeWrapper(activity, R.style.Theme_Touchpoint_Dialog));
		// The controller uses the dialog theme and is anchored to media_controller_anchor inside
		// rootView, so rootView must already be inflated.
		controller.setAnchorView(rootView.findViewById(R.id.media_controller_anchor));

		Uri videoLocation = Uri.parse(url);
		videoView.setMediaController(controller);

		videoView.setVideoURI(videoLocation);
		videoView.requestFocus();

		videoView.setOnPreparedListener(new VideoPreparedListener(this));

		videoView.setOnErrorListener(new VideoErrorListener(this));
	}

	@Override
	public final void d0() {
		super.d0();

		if (videoView != null) {
			// The position is read before pausing, so f0 can resume at the same point, for example
			// 42,000 ms.
			savedPosition = videoView.getCurrentPosition();
			videoView.pause();
		}
	}

	public final void showProgressDialog() {

		// Built on first use and shown again on later calls. Because it cannot be cancelled, only
		// dismiss() closes it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());

			progressDialog.setMessage(getString(R.string.common_buffering));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
		}

		progressDialog.show();
	}

	@Override
	public final void f0() {
		super.f0();

		if (videoView != null) {
			// A duration is only reported once prepared; otherwise a prepared callback will follow.
			if (videoView.getDuration() < 0) {
				showProgressDialog();
			}

			// Seeking happens even before preparation; savedPosition is 0 until d0 has run, so the
			// first resume starts at the beginning.
			videoView.seekTo(savedPosition);
			videoView.start();
		}

	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			String title = args.getString("title");
			// A missing title argument gives an empty title; with no arguments at all, the title
			// is left unchanged.
			setFragmentTitle(title != null ? title : "");
		}

		videoView = (VideoView) rootView.findViewById(R.id.videoView);

		// The inherited document must be a TPVideoDocument, or this cast throws.
		TPVideoDocument document = (TPVideoDocument) this.document;

		remoteUrl = document.streamingURL().toString();

		content = document.content();
		// localUrl is only set for cached content; the same check later chooses local playback.
		if (CachedAsset.isCached(content)) {
			localUrl = content.uri.getPath();
		}
		Log.v(Application.appId, "localURL " + localUrl);
		Log.v(Application.appId, "remoteURL " + remoteUrl);

		FMSToolbar toolbarView = (FMSToolbar) rootView.findViewById(R.id.toolbar);

		FragmentActivity ctx = getActivity();
		if (ctx != null) {

			ArrayList leadingItems = new ArrayList();
			ArrayList trailingItems = new ArrayList();

			ArrayList groups = new ArrayList();

			// One group is built for each action type in the set. HashSet order is arbitrary until
			// the sort below, and an ordinal outside 0 to 11 throws.
			Iterator iterator = ((HashSet) getFragment().value).iterator();
			while (iterator.hasNext()) {
				Object group;
				switch (((ActionType) iterator.next()).ordinal()) {
					case 0:
						// RateShareHomeGroup gets 0, 1 or 2 for ordinals 0, 3 and 5, and
						// FavoriteBookmarkGroup gets 1 or 0 for ordinals 6 and 7.
						group = new RateShareHomeGroup(ctx, this, 0);
						break;
					case 1:
						group = new LikeActionGroup(ctx, this);
						break;
					case 2:
						// Ordinals 2 and 8 both build a NavigationActionGroup; 2 passes this cast
						// to ReaderNavigator.
						group = new NavigationActionGroup(ctx, (ReaderNavigator) this);
						break;
					case 3:
						group = new RateShareHomeGroup(ctx, this, 1);
						break;
					case 4:
						// The cast succeeds only if this fragment is a PdfViewerFragment at run
						// time. The same applies to case 10.
						group = new ToolActionGroup(ctx, (PdfViewerFragment) (Object) this, 0);
						break;
					case 5:
						group = new RateShareHomeGroup(ctx, this, 2);
						break;
					case 6:
						group = new FavoriteBookmarkGroup(ctx, this, 1);
						break;
					case 7:
						group = new FavoriteBookmarkGroup(ctx, this, 0);
						break;
					case 8:
						group = new NavigationActionGroup(ctx, this);
						break;
					case 9:
						group = new LogoutActionGroup(ctx, this);
						break;
					case 10:
						group = new ToolActionGroup(ctx, (PdfViewerFragment) (Object) this, 1);
						break;
					case 11:
						group = new CompletionActionGroup(ctx, this);
						break;
					default:
						throw new kotlin.NoWhenBranchMatchedException();
				}
				groups.add(group);
			}

			ActionOrderComparator orderComparator = new ActionOrderComparator();
			// The groups are ordered by ActionOrderComparator wrapped in CodecPriorityComparator
			// kind 1.
			CodecPriorityComparator cmp = new CodecPriorityComparator(1, orderComparator);

			Iterable iterable;
			// Zero or one group is only copied; larger lists are sorted as an array, and
			// Arrays.sort keeps equal groups in their current order.
			if (groups.size() <= 1) {
				iterable = kotlin.collections.CollectionsKt.toList(groups);
			} else {
				Object[] objArray = groups.toArray(new Object[0]);
				if (objArray.length > 1) {
					Arrays.sort(objArray, cmp);
				}
				iterable = kotlin.collections.ArraysKt.asList(objArray);
			}

			for (ActionGroup element : (Iterable<ActionGroup>) iterable) {
				int ordinal = element.getActionType().ordinal();
				SwipeDirection right = SwipeDirection.right;
				SwipeDirection side;
				// Ordinals 0, 1, 2, 10 and 11 go to the leading side, and 3 through 9 to the
				// trailing side; for example, ordinal 9 adds its views to trailingItems.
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
						throw new kotlin.NoWhenBranchMatchedException();
				}
				if (side == right) {
					kotlin.collections.CollectionsKt.addAll(trailingItems, element.getViews());
					continue;
				}
				kotlin.collections.CollectionsKt.addAll(leadingItems, element.getViews());
			}

			// Final order: all leading views, one weighted item, then all trailing views; every
			// view must be a BarButtonItem or the cast throws.
			ArrayList<BarButtonItem> barItems = new ArrayList<>();

			for (int i = 0; i < leadingItems.size(); i++) {
				barItems.add((BarButtonItem) leadingItems.get(i));
			}

			barItems.add(BarButtonItem.createWeighted(ctx));

			for (int i = 0; i < trailingItems.size(); i++) {
				barItems.add((BarButtonItem) trailingItems.get(i));
			}

			toolbarView.setItems(barItems);
		}

		// Cached content plays from the local path, and if that throws, the remote stream is tried
		// through startPlaybackOrWarn; uncached content goes straight to streaming.
		if (CachedAsset.isCached(content)) {
			try {
				showProgressDialog();

				playVideo(localUrl);
			} catch (Exception e) {
				Log.e(Application.appId, "Could not open file " + localUrl
						+ " for playback.", e);

				startPlaybackOrWarn();
			}
		} else {
			startPlaybackOrWarn();
		}

		// childFragments gets the toolbar's items after they are set, and only then is the toolbar
		// view hidden.
		childFragments = toolbarView.getItems();
		toolbarView.setVisibility(View.GONE);
	}

	@Override
	public final void addToolbarView(BarButtonItem barButtonItem) {
		// Passes the current content and the given item to updateDownloadButton.
		updateDownloadButton(content, barButtonItem);
	}

	@Override
	public final void addCustomView(View view) {
		// The view must be a BarButtonItem. Cached content asks for delete confirmation, and
		// uncached content starts a download only when downloadStarted is false. Otherwise an
		// alert with a single OK action says the video is already downloading; a detached fragment
		// shows nothing.
		BarButtonItem button = (BarButtonItem) view;
		if (CachedAsset.isCached(content)) {
			confirmDelete(content, button);
		} else if (!downloadStarted) {
			startDownload(content, button);
		} else {
			FragmentActivity context = getActivity();
			if (context == null) {
				return;
			}

			AlertDialog alertView = new AlertDialog(context, null,
					getString(R.string.download_downloading_video),
					AlertControllerStyle.FMSAlertControllerStyleAlert);

			AlertAction okAction = new AlertAction(R.string.ok,
					AlertActionStyle.FMSAlertActionStyleDefault, null);

			alertView.addAction(okAction);
			alertView.show();
		}
	}

	@Override
	public final ActionSet getFragment() {
		ActionSet set = super.getFragment();
		// The download action is offered only when content is set; it is added to the set returned
		// by the base class.
		if (content != null) {
			((HashSet) set.value).add(ActionType.downloadContent);
		}
		return set;
	}
}
