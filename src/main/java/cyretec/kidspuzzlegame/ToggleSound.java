package cyretec.kidspuzzlegame;

import android.media.MediaPlayer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plugin for the web page: "off" releases the music, "on" recreates it and starts it, and "ison"
 * reports whether it is playing.
 */
public class ToggleSound extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if (action.equals("off")) {
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					if (KidsPuzzleGame.mMediaPlayer != null) {
						if (KidsPuzzleGame.mMediaPlayer.isPlaying())
							KidsPuzzleGame.mMediaPlayer.stop();
						KidsPuzzleGame.mMediaPlayer.release();
						KidsPuzzleGame.mMediaPlayer = null;
					}
				}
			});

		} else if (action.equals("on")) {
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					// Builds a new player on every call, even when one is already playing.
					KidsPuzzleGame.mMediaPlayer = MediaPlayer.create(KidsPuzzleGame.getBase(),
							R.raw.sndmusic1);
					KidsPuzzleGame.mMediaPlayer.setLooping(true);
					KidsPuzzleGame.mMediaPlayer.start();
				}
			});

		} else if (action.equals("ison")) {
			// Gives false when the player is null or paused; every other action gives true.
			return (KidsPuzzleGame.mMediaPlayer!=null && KidsPuzzleGame.mMediaPlayer.isPlaying());

		}
		return true;
	}

}
