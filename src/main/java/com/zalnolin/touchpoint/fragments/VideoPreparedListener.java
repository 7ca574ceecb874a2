/*
 * Media player prepared callback for VideoPlaybackFragment. It closes the buffering dialog and
 * starts the video view, which is where playback first begins.
 */
package com.zalnolin.touchpoint.fragments;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	public final VideoPlaybackFragment fragment;

	public VideoPreparedListener(VideoPlaybackFragment videoPlaybackFragment) {
		fragment = videoPlaybackFragment;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		fragment.progressDialog.dismiss();
		fragment.videoView.start();
	}

}
