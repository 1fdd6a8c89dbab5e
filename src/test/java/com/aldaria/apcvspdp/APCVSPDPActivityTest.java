/*
 * Drives the whole app through AppHost, which launches the splash and the game activity under
 * Robolectric and starts the game thread. It checks what the activity does on Back, on pause and
 * resume, and when the game calls back into it for the banner, the leaderboard, the store page and
 * the interstitial. Each test starts a fresh launch in start and joins the game thread in stop.
 * Taps are given in the game's 480x800 units, which AppHost scales to the device.
 */
package com.aldaria.apcvspdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's start, Back, leaving and returning, and what the game hands to the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class APCVSPDPActivityTest {

	AppHost app = new AppHost();

	@Before
	public void start() {
		// Robolectric's media player needs media info for every data source before it can play;
		// each source here reports a 1000 ms duration and no preparation delay, so the music can
		// be found playing.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		app.start();
	}

	@After
	public void stop() throws InterruptedException {
		app.stop();
	}

	@Test
	public void splashOpensGameWhichLoadsContentAndShowsTitle() {
		assertTrue(app.splash.isFinishing());
		assertEquals(APCVSPDPActivity.class.getName(),
				app.activity.getIntent().getComponent().getClassName());
		assertNotNull(app.view.infoboard);
		assertEquals(1, app.view.gameSettings.Status);
		assertEquals(View.VISIBLE, app.activity.banner.getVisibility());
		assertTrue(app.view.mediaPlayer.isPlaying());
	}

	@Test
	public void backReturnsFromHowToPlayPausesAndResumesPlayAndClosesOnTitle() throws Exception {
		GameSettings settings = app.view.gameSettings;
		// On the title, this tap picks party 0 and opens how to play (Status 2), which Back leaves
		// for the title.
		app.tap(240, 200);
		app.activity.onBackPressed();
		assertEquals(1, settings.Status);

		app.play(0);
		// In play the game hides the banner through displayBanner(false).
		assertEquals(View.GONE, app.activity.banner.getVisibility());
		app.activity.onBackPressed();
		// Back in play pauses, and the clock must then stand still: TimeLeft is the same 200 ms
		// later.
		assertTrue(app.waitFor(() -> settings.IsPaused));
		float timeLeft = settings.TimeLeft;
		Thread.sleep(200);
		assertEquals(timeLeft, settings.TimeLeft, 0.0f);
		// A second Back resumes through the countdown (Status 6) before play (100), and does not
		// close the activity.
		app.activity.onBackPressed();
		assertFalse(settings.IsPaused);
		assertEquals(6, settings.Status);
		assertTrue(app.waitFor(() -> settings.Status == 100));
		assertFalse(app.activity.isFinishing());

		// Party 1 is the opponent of party 0, so this tap ends the game, and the banner shows
		// again on game over.
		app.tapCell(c -> c.Party == 1);
		assertTrue(app.waitFor(() -> settings.Status == 3));
		assertEquals(View.VISIBLE, app.activity.banner.getVisibility());
		// Back on game over returns to the title; only Back on the title finishes the activity.
		app.activity.onBackPressed();
		assertEquals(1, settings.Status);
		app.activity.onBackPressed();
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void gameOverSubmitsHighScoreShowsLeaderboardRatesAndKeepsScoreAcrossRestart() throws Exception {
		GameSettings settings = app.view.gameSettings;
		app.play(0);
		// One collected cell at multiplier 1 scores 10, and the opponent then ends the game with
		// that score.
		app.tapCell(c -> c.Party == 0);
		app.tapCell(c -> c.Party == 1);
		assertTrue(app.waitFor(() -> settings.Status == 3));

		app.tap(60, 660);
		// The tap at (60, 660) on game over opens the leaderboard, which holds the 10 just
		// submitted.
		assertEquals("Best score: 10", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		app.tap(180, 660);
		Intent rate = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The package name completes the store URI.
		assertEquals("market://details?id=com.aldaria.apcvspdp", rate.getDataString());

		app.activity.onBackPressed();
		// The whole activity is torn down and the old game thread joined before a new launch,
		// which must read HighestScore 10 back from storage.
		app.controller.pause().stop().destroy();
		app.stop();
		app.start();
		assertEquals(10, app.view.gameSettings.HighestScore);
	}

	@Test
	public void soundChoiceIsKeptAndLeavingSavesStopsTheMusicAndHoldsTheClockUntilReturning() throws Exception {
		// The tap at (400, 660) on the title turns sound off and releases the player.
		app.tap(400, 660);
		assertFalse(app.view.gameSettings.Sound);
		assertNull(app.view.mediaPlayer);
		app.tap(240, 450);
		app.controller.pause();
		// Pausing saves the settings: the file holds the sound choice and the how-to-play screen.
		GameSettings saved = GameSettings.Fetch(app.activity);
		assertFalse(saved.Sound);
		assertEquals(2, saved.Status);
		// onResume hands Sound (false) to the view, so no player is made again.
		app.controller.resume();
		assertNull(app.view.mediaPlayer);
		assertEquals(2, app.view.gameSettings.Status);

		app.activity.onBackPressed();
		app.tap(400, 660);
		assertTrue(app.view.mediaPlayer.isPlaying());
		// With sound on, pausing releases the player and resuming starts it again.
		app.controller.pause();
		assertNull(app.view.mediaPlayer);
		app.controller.resume();
		assertTrue(app.view.mediaPlayer.isPlaying());

		app.play(0);
		GameSettings settings = app.view.gameSettings;
		float timeLeft = settings.TimeLeft;
		// onResume sets mLastTime, so the 1.5 s away is not taken off the clock: TimeLeft falls,
		// but by less than a second.
		app.controller.pause();
		Thread.sleep(1500);
		app.controller.resume();
		assertTrue(app.waitFor(() -> settings.TimeLeft < timeLeft));
		assertTrue(settings.TimeLeft > timeLeft - 1000);
	}

	@Test
	public void everyTenthMessageShowsAnInterstitial() {
		for (int i = 0; i < 10; i++) {
			// Ten messages must give exactly one interstitial; it is posted to the UI thread, so
			// the looper must run before the toast is counted.
			app.view.NextMessage();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
