package cyretec.kidspuzzlegame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

@SuppressLint("Wakelock")
public class KidsPuzzleGame extends CordovaActivity implements
		OnAudioFocusChangeListener {
	public static AdRequest adRequest;
	public static InterstitialAd interstitial;
	static Context base;
	/**
	 * Shared with ToggleSound, which may release it and set it to null on the UI thread, so
	 * every use must check for null.
	 */
	static MediaPlayer mMediaPlayer = null;
	public static AdView adView = null;
	public static LinearLayout layout = null;
	WakeLock wakeLock;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Orientation is requested before init so the web view is laid out in landscape from the
		// start.
		super.init();
		
		// Create a media player &set it's parameters
		initMediaPlayer();
		// Request audio focus for playback
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Music starts only when focus is granted; otherwise it stays silent until an
		// AUDIOFOCUS_GAIN callback arrives.
		int result = audioManager.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && !mMediaPlayer.isPlaying()) {
			// Start playback
			mMediaPlayer.start();
		}
		super.loadUrl(Config.getStartUrl());
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Held from creation until onDestroy, so the screen may dim but will not sleep while the
		// game is open.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"no sleep");
		this.wakeLock.acquire();
		base = getBaseContext();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Ads are added here rather than in onCreate because the root layout must already be
		// attached to the window.
		doAdMob();
	}

	private void doAdMob() {
		layout = this.root;

		adView = new AdView(this,
				AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		layout.addView(adView);
		adView.loadAd(new AdRequest());
	}

	private void initMediaPlayer() {
		mMediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.sndmusic1);
		mMediaPlayer.setLooping(true);
	}

	public static Context getBase() {
		return base;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the foreground ends the activity, which leads to onDestroy and then to the
		// process being killed.
		super.finish();
	}

	@Override
	public void onDestroy() {
		this.wakeLock.release();
		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();
		}
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		Log.e("destroy", "destroy");
		super.onDestroy();
		// Killing the process also resets every static field, so the next launch starts with fresh
		// state.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// resume playback
			if (mMediaPlayer == null)
				initMediaPlayer();
			// A null player is recreated here because AUDIOFOCUS_LOSS or the "off" action may have
			// released it.
			if (!mMediaPlayer.isPlaying())
				mMediaPlayer.start();
			// Restores full volume after a duck, which lowered it to 0.1.
			mMediaPlayer.setVolume(1.0f, 1.0f);
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			// Lost focus for an unbounded amount of time: stop playback and
			// release media player
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying())
					mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// Lost focus for a short time, but we have to stop
			// playback. We don't release the media player because playback
			// is likely to resume
			if (mMediaPlayer != null && mMediaPlayer.isPlaying())
				mMediaPlayer.pause();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Lost focus for a short time, but it's ok to keep playing
			// at an attenuated level
			if (mMediaPlayer != null && mMediaPlayer.isPlaying())
				mMediaPlayer.setVolume(0.1f, 0.1f);
			break;
		}
	}
}
