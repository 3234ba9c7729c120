/*
 * Plays one sound resource at a time through a MediaPlayer and also holds a SoundPool for up to 20
 * streams. playSound creates the player only when none exists, and stopSound, called directly or
 * by the completion callback, releases it and clears the field. close releases only the pool.
 */
package jp.co.tm.Common.Sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class Sound implements MediaPlayer.OnCompletionListener {
	private static final int INT_SOUND_COUNT = 20;

	private Context cntx;
	private MediaPlayer player;
	private SoundPool sp;

	public Sound(Context sttContext) {
		this.cntx = sttContext;
		sp = new SoundPool(INT_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * SoundPool解放
	 */
	public void close() {
		sp.release();
	}

	/**
	 * サウンド再生終了時のリスナ
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			stopSound();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * サウンドを再生
	 * 
	 * @param resId
	 *            ：再生したいサウンドのリソースID
	 * @param looping
	 *            ：ループするかを設定。{@code true}でループ再生。
	 */
	public void playSound(int resId, boolean looping) {
		try {
			// A non-null player means a sound is active, so repeated calls are ignored until
			// stopSound runs.
			if (player == null) {
				player = MediaPlayer.create(cntx, resId);
				player.seekTo(0);
				player.setLooping(looping);
				player.start();
				// A non-looping sound's end runs stopSound through onCompletion.
				player.setOnCompletionListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * サウンド再生を停止。
	 */
	public void stopSound() {
		try {
			if (player != null) {
				player.stop();
				player.setOnCompletionListener(null);
				player.release();
				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
