/*
 * Wraps a MediaPlayer for one popup button: playUrl and playNetUrl create and start a player, play
 * posts a main-thread runnable that refreshes the remaining-time label each second while audio
 * plays, and stop cancels that runnable and releases the player. On completion the label is
 * refreshed one last time and the button's image goes back to the play graphic numbered for its
 * popup.
 */
package com.dravevel.android.imagemap.dao;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;

import com.dravevel.android.shunanzhuhai.R;

/**
 * 景点语音：播放时在气泡里显示剩余时间，播完把按钮换回播放图片
 */
public class MapPlayer implements MediaPlayer.OnCompletionListener {
	public MediaPlayer mediaPlayer;
	private Activity mActivity;
	private ImageButton mButton;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable timeLeft = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null) {
				// Rounds the remaining milliseconds up to whole seconds: 61500 ms left gives 62,
				// shown as 01:02.
				int left = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() + 999) / 1000;
				PopWindow.setTimeLeft(String.format("%02d:%02d", left / 60, left % 60));
				if (mediaPlayer.isPlaying()) {
					handler.postDelayed(this, 1000);
				}
			}
		}
	};

	public MapPlayer(Activity activity, ImageButton button) {
		mActivity = activity;
		mButton = button;
	}

	/**
	 * 播放raw中的音频
	 */
	public void playUrl(int rawId) {
		start(MediaPlayer.create(mActivity, rawId));
	}

	/**
	 * 播放网络音频
	 */
	public void playNetUrl(String url) {
		try {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(url);
			player.prepare();
			start(player);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void start(MediaPlayer player) {
		mediaPlayer = player;
		player.setOnCompletionListener(this);
		play();
	}

	public void play() {
		mediaPlayer.start();
		// Removes any pending tick first so repeated play calls never run two update loops.
		handler.removeCallbacks(timeLeft);
		handler.post(timeLeft);
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void stop() {
		handler.removeCallbacks(timeLeft);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(timeLeft);
		timeLeft.run();
		int num = mButton.getId() == R.id.ib_map_music ? MusicPopWindow.mNum : PopWindow.mNum;
		mButton.setImageResource(PopWindow.getDrawableResourceId("play_" + (num + 1)));
	}
}
