/*
 * Media player error callback for VideoPlaybackFragment that dismisses any buffering dialog. It
 * returns false, which leaves the error unhandled by this listener, so the player's default error
 * handling still follows.
 */
package com.zalnolin.touchpoint.fragments;

import android.media.MediaPlayer;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {

	public final VideoPlaybackFragment playback;

	public VideoErrorListener(VideoPlaybackFragment videoPlaybackFragment) {
		playback = videoPlaybackFragment;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {

		if (playback.progressDialog != null) {
			playback.progressDialog.dismiss();
		}

		return false;
	}

}
