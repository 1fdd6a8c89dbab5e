package com.aldaria.apcvspdp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import ads.AdNetwork;
import games.Leaderboard;

/**
 * Hosts the game view: its lifecycle, Back, the ads, the leaderboard and the store page.
 */
public class APCVSPDPActivity extends FragmentActivity {

	APCVSPDPView view;
	View banner;
	// displayBanner is called every frame, so only a change is handed to the UI thread
	boolean bannerShown = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); //enable full screen

		setContentView(R.layout.game_layout);

		// The view's static screen size is set before the view loads, or touches its first frame.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		APCVSPDPView.deviceWidth = metrics.widthPixels;
		APCVSPDPView.deviceHeight = metrics.heightPixels;

		view = (APCVSPDPView) findViewById(R.id.game_view);
		// Set before LoadContent, so the view can reach the activity from its first load on.
		view.apcvspdpActivity = this;
		view.LoadContent();

		banner = AdNetwork.banner(this);
		((ViewGroup) findViewById(R.id.banner)).addView(banner);
	}

	@Override
	public void onBackPressed() {
		// If DoBack throws, Back still closes the activity.
		boolean close = true;
		// the game thread updates a frame under the holder's lock, so Back can't change the state
		// partway through one
		synchronized (view.holder) {
			try {
				close = view.DoBack();
			} catch (Exception ee) {
			}
		}
		if (close) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// As the tests show, this saves the state and releases the music player. A kill after a
		// pause therefore keeps the screen the player was on.
		view.tombstone();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the game thread takes its next frame's time from here, not from before the pause
		view.mLastTime = System.currentTimeMillis();
		view.setDeactivated(false);
		// on the first start the game thread has not loaded the settings yet
		if (view.gameSettings == null) {
			view.gameSettings = GameSettings.Fetch(this);
		}
		// Music follows the saved choice: with Sound off, no player is made again after a pause.
		view.Sound(view.gameSettings.Sound);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only ends the game loop; its thread is not joined here.
		view.setRunning(false);
	}

	public void displayBanner(final boolean show) {
		if (show == bannerShown) {
			return;
		}
		// The runnable uses show, not bannerShown, which may change again before the runnable
		// runs.
		bannerShown = show;
		// Android allows views to be changed only on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				banner.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void displayInterstitial() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdNetwork.showInterstitial(APCVSPDPActivity.this);
			}
		});
	}

	public void showLeaderboards() {
		Leaderboard.show(this);
	}

	public void submitScore(int score) {
		Leaderboard.submitScore(this, score);
	}

	public void openPlayStore() {
		// The market scheme needs a store app to handle it; without one, startActivity throws
		// ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}
}
