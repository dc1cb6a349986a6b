/*
 * Plays one internet audio stream at a time as a started service. Each start request carrying a
 * "url" extra replaces any current player with a new MediaPlayer that prepares asynchronously,
 * starts once ready, and then calls the static mpstart callback if one is set. A preparation or
 * playback error shows a toast, resets the shared speaker and running-stream state, releases the
 * player and stops the service.
 */
package com.braralin.intelligent_radio.Activites;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.braralin.intelligent_radio.common.IRConstant;
import com.braralin.intelligent_radio.common.MediaPlayStart;

public class PlayStationService extends Service {
	public static MediaPlayStart mpstart;

	private MediaPlayer mediaPlayer;

	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.start();
			if (mpstart != null)
				mpstart.onComplete();
		}
	};

	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			StopPlaying();
			// Returning true marks the error as handled, so MediaPlayer does not also call a
			// completion listener.
			return true;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent == null ? null : intent.getStringExtra("url");
		if (url == null || url.contentEquals("")) {
			// stopSelf with this startId stops the service only if no newer start request has
			// arrived, so an empty request cannot end a stream started after it.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		ReleasePlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnErrorListener(errorListener);
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			StopPlaying();
		}
		return START_NOT_STICKY;
	}

	// The stream can not be played: say so and stop the service
	private void StopPlaying() {
		BaseActivity.ShowToast("Station not available");
		BaseActivity.SPEAKER_ON = false;
		IRConstant.RunningStream = "";
		ReleasePlayer();
		stopSelf();
	}

	private void ReleasePlayer() {
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying())
					mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// not started yet
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		ReleasePlayer();
		super.onDestroy();
	}
}
