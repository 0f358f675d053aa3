/*
 * Lets the web page turn the looping background music off or on, or ask whether it plays, by
 * acting on the player field of KidsPuzzleGame. Off and on are queued to the UI thread, so they
 * take effect after execute returns.
 */
package cyretec.kidspuzzlegame;

import android.media.MediaPlayer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ToggleSound extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if (action.equals("off")) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (KidsPuzzleGame.mMediaPlayer != null) {
						if (KidsPuzzleGame.mMediaPlayer.isPlaying())
							KidsPuzzleGame.mMediaPlayer.stop();
						KidsPuzzleGame.mMediaPlayer.release();
						// A null field makes ison report 0 and lets a regained audio focus rebuild
						// the player.
						KidsPuzzleGame.mMediaPlayer = null;
					}
				}
			});

		} else if (action.equals("on")) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// Releases the current player, if any, before building the new one.
					if (KidsPuzzleGame.mMediaPlayer != null)
						KidsPuzzleGame.mMediaPlayer.release();
					KidsPuzzleGame.mMediaPlayer = MediaPlayer.create(KidsPuzzleGame.getBase(),
							R.raw.sndmusic1);
					KidsPuzzleGame.mMediaPlayer.setLooping(true);
					KidsPuzzleGame.mMediaPlayer.start();
				}
			});

		} else if (action.equals("ison")) {
			// Sends the page 1 while the music plays, else 0.
			callbackContext.success(KidsPuzzleGame.mMediaPlayer!=null
					&& KidsPuzzleGame.mMediaPlayer.isPlaying() ? 1 : 0);

		}
		// True is returned for every action, known or not; off and on send no callback.
		return true;
	}

}
