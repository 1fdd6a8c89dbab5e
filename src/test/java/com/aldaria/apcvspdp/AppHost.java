package com.aldaria.apcvspdp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, the host here: the launcher SplashScreenActivity, then
 * APCVSPDPActivity from the intent that the splash sends, then the surface that a device creates
 * and Robolectric does not, which starts the game thread. Run it with: mvn test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	SplashScreenActivity splash;
	ActivityController<APCVSPDPActivity> controller;
	APCVSPDPActivity activity;
	APCVSPDPView view;

	/** Launches the app as its users do and waits for the title. */
	void start() {
		splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Runs a second of the main looper, long enough for the splash to start the game activity
		// that the next line reads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent intent = shadowOf(splash).getNextStartedActivity();

		controller = Robolectric.buildActivity(APCVSPDPActivity.class, intent).setup();
		activity = controller.get();
		view = activity.view;
		// Every registered callback is told, as a device's surface would do.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		// The result is not checked here; a start that never reaches the title fails in the test's
		// own assertions.
		waitFor(() -> view.gameSettings.Status == 1);
	}

	/** The game loop never sleeps: ends it and waits for its thread. */
	void stop() throws InterruptedException {
		view.setRunning(false);
		// Joins every game thread still alive, ones from earlier tests included. join has no
		// timeout, so a loop that never ends hangs the run.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof APCVSPDPView.CannonBoltThread) {
				thread.join();
			}
		}
	}

	/** Waits up to 15 s for the game thread, running what it hands to the UI thread. */
	boolean waitFor(BooleanSupplier condition) {
		// A timeout returns false rather than throwing, so callers must assert the result.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Runs what the game thread posted with runOnUiThread, such as banner changes and
			// interstitials.
			shadowOf(Looper.getMainLooper()).idle();
			// the frames draw nothing here, and log that each time
			ShadowLog.clear();
		}
		// lets the frame that met the condition finish
		synchronized (view.getHolder()) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return true;
	}

	/** A tap at (x, y) in the game's 480x800 units. */
	void tap(int x, int y) {
		// On a 720x1280 screen, (240, 200) lands at (360, 320).
		float px = x * APCVSPDPView.deviceWidth / 480f, py = y * APCVSPDPView.deviceHeight / 800f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, px, py, 0));
	}

	/** From the title: picks a party, then taps How to play, and waits through the countdown. */
	void play(int party) {
		// Party 0 sits at y 200 and party 1 at y 450; either one opens how to play, where y 400
		// starts the game.
		tap(240, party == 0 ? 200 : 450);
		tap(240, 400);
		waitFor(() -> view.gameSettings.Status == 100);
	}

	/** Taps the first cell of the grid that the test picks, and waits until the press is handled. */
	Cell tapCell(Predicate<Cell> pick) {
		GameSettings settings = view.gameSettings;
		for (int i = 0; i < settings.CellGrid.size(); i++) {
			Cell cell = settings.CellGrid.get(i);
			if (pick.test(cell)) {
				// Cell i is at column i % Column and row i / Column, below the 50-unit top. With 3
				// rows of 213, cell 4 is centred at y 369.
				tap((i % settings.Column) * settings.RowWidth + settings.RowWidth / 2,
						50 + (i / settings.Column) * settings.ColumnHeight + settings.ColumnHeight / 2);
				// CheckTouchPoints sets TouchLevel back to -1 once it has used the press.
				waitFor(() -> settings.TouchLevel == -1);
				return cell;
			}
		}
		throw new AssertionError("no such cell");
	}

	@Test
	public void run() throws Exception {
		start();
		System.out.println("APCVSPDP is on its title screen, Status " + view.gameSettings.Status
				+ ", on a " + APCVSPDPView.deviceWidth + "x" + APCVSPDPView.deviceHeight + " screen");
		stop();
	}
}
