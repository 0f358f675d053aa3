/*
 * Robolectric tests that run the game activity through its lifecycle and check what it does:
 * landscape orientation, the start page in Cordova's web view, looping music, a held wake lock,
 * the banner's place, audio focus handling, teardown, and the ToggleSound plugin reached through
 * Cordova's prompt bridge. Each test builds a fresh activity through build(). Music is read from
 * the activity's static player field, so each check sees whatever player the activity holds at
 * that moment, null included.
 */
package cyretec.kidspuzzlegame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class KidsPuzzleGameTest {
	private static final String START_PAGE = "file:///android_asset/www/index.html";

	/** The game, with the host's media info for its sound, which Robolectric needs. */
	private static ActivityController<KidsPuzzleGame> build() {
		// Every data source gets a 1000 ms duration and zero preparation delay, so the player is
		// prepared at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return Robolectric.buildActivity(KidsPuzzleGame.class);
	}

	private static KidsPuzzleGame launch() {
		// setup() runs create, start, resume and makes the activity visible, which is the launch
		// the tests check.
		return build().setup().get();
	}

	private static WebView webView(KidsPuzzleGame game) {
		return game.findViewById(100); // the id Cordova gives its web view
	}

	private static MediaPlayer music() {
		// Because the field is static, read it again after each action: release sets it to null
		// and a later start swaps in a new player.
		return KidsPuzzleGame.mMediaPlayer;
	}

	@Test
	public void launchLoadsTheStartPagePlaysMusicAndKeepsTheScreenOn() {
		KidsPuzzleGame game = launch();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		assertEquals(START_PAGE, shadowOf(webView(game)).getLastLoadedUrl());
		assertTrue(music().isLooping() && music().isPlaying());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void launchStaysSilentWithoutAudioFocus() {
		ActivityController<KidsPuzzleGame> controller = build();
		AudioManager audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
		// This must come before setup(), since the activity asks for audio focus while it is being
		// set up.
		shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
		controller.setup();
		assertFalse(music().isPlaying());
	}

	@Test
	public void bannerAdStandsInCordovasRootLayout() {
		KidsPuzzleGame game = launch();
		assertSame(webView(game).getParent(), KidsPuzzleGame.adView.getParent());
		assertEquals(1, KidsPuzzleGame.adView.getChildCount()); // the requested ad's placeholder
	}

	@Test
	public void audioFocusDucksPausesStopsAndResumesTheMusic() {
		KidsPuzzleGame game = launch();
		game.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		// Ducking sets the volume to 0.1; the gain below must put it back to 1.
		assertEquals(0.1f, shadowOf(music()).getLeftVolume(), 0f);
		game.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(music().isPlaying());
		game.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(music().isPlaying());
		assertEquals(1f, shadowOf(music()).getLeftVolume(), 0f);
		game.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		// A permanent loss releases the player and clears the field, so the next gain has to build
		// a new one.
		assertNull(music());
		game.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(music().isPlaying());
	}

	@Test
	public void leavingFinishesAndReleasesEverything() {
		ActivityController<KidsPuzzleGame> controller = build().setup().pause();
		assertTrue(controller.get().isFinishing());
		// Keep the player now, as destroy clears the field but its final state is checked below.
		MediaPlayer player = music();
		controller.stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertNull(music());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** A prompt from the page, as cordova.js sends it to Cordova's bridge. */
	private static String prompt(WebView view, String defaultValue) {
		JsPromptResult result = new JsPromptResult(r -> { });
		// Cordova reads the JSON arguments, here an empty array, from the message and the bridge
		// command from the default value.
		shadowOf(view).getWebChromeClient().onJsPrompt(view, START_PAGE, "[]", defaultValue, result);
		return result.getStringResult();
	}

	@Test
	public void toggleSoundSwitchesTheMusicForThePage() throws Exception {
		WebView view = webView(launch());
		// gap_init returns the bridge secret that every exec must carry; for "ison" and 1 this
		// gives gap:[secret,"ToggleSound","ison","ToggleSound1"], and the answer "S01 ToggleSound1
		// n1" means success, no kept callback, status 1 and the number 1.
		String exec = "gap:[" + prompt(view, "gap_init:2") + ",\"ToggleSound\",\"%s\",\"ToggleSound%d\"]";
		assertTrue(prompt(view, String.format(exec, "ison", 1)).endsWith("S01 ToggleSound1 n1"));
		MediaPlayer first = music();
		prompt(view, String.format(exec, "on", 2));
		assertTrue(music() != first && music().isPlaying()); // runs on the UI thread at once
		// Turning on again releases the old player before it starts the new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		prompt(view, String.format(exec, "off", 3));
		assertNull(music());
		assertTrue(prompt(view, String.format(exec, "ison", 4)).endsWith("S01 ToggleSound4 n0"));
	}

	@Test
	public void startPageLoadsCordovaAndAsksToggleSound() throws Exception {
		KidsPuzzleGame game = launch();
		// Opening and closing only proves the asset exists; a missing file throws IOException and
		// fails the test.
		game.getAssets().open("www/cordova.js").close();
		String page = new String(game.getAssets().open("www/index.html").readAllBytes());
		assertTrue(page.contains("<script src=\"cordova.js\">") && page.contains("'ToggleSound', 'ison'"));
	}
}
