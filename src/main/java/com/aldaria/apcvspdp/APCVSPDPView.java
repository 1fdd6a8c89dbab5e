/*
 * Runs an Android game on a SurfaceView with its own render thread. Each frame, the thread locks
 * the surface canvas and advances the shared GameSettings state by the elapsed wall-clock time. It
 * then draws whatever screen the current Status value selects. Touches arrive on the UI thread and
 * are scaled into the fixed JavaSprite.DEFAULT_WIDTH by DEFAULT_HEIGHT space; under the same
 * holder lock the thread holds while it updates and draws, a press sets highlight flags and a
 * release acts. surfaceCreated starts the thread once, gameDeactivated saves settings and stops
 * drawing and audio, and effect sounds need the SoundPool that the thread's constructor creates.
 */
package com.aldaria.apcvspdp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Calendar;

/**
 * View that draws, takes touches, etc. for the APCVSPDP game.
 */
public class APCVSPDPView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Tag for every Log call in the view except the touch error, which logs under the class name.
	 */
	String log_tag = "activity status";

	/**
	 * Host activity that the view calls for banners, interstitials, leaderboards, the store page
	 * and score submission; the view only reads this field.
	 */
	protected APCVSPDPActivity apcvspdpActivity;
	/**
	 * Created once in gameActivated; while it is non-null, later surface creations reuse the
	 * running loop instead of starting a second one.
	 */
	private CannonBoltThread thread;

	SurfaceHolder holder;

	/**
	 * Device size in pixels, used to scale touches down to the virtual coordinate space and font
	 * sizes up to the screen; doDraw builds fonts only once deviceWidth is positive.
	 */
	public static int deviceWidth = 0, deviceHeight = 0;

	/**
	 * isRunning keeps the render loop alive and isDeactivated suspends update and draw;
	 * show_developer makes the first update after the thread starts load the remaining content.
	 */
	boolean isRunning, isDeactivated, busy, show_developer;

	/**
	 * Created lazily on the first portrait frame, each with a text size scaled from a virtual size
	 * by deviceWidth.
	 */
	Paint font, font2, fonts, mediumFont, objectivefont, leaderFont;

	public static SharedPreferences settings;
	SharedPreferences.Editor editor;

	// Sprites
	JavaSprite background, foreground, message, hand, apcbig, apcbigfull,
			apcmedium, apcmediumfull, apcsmall, apcsmallfull, pdpbig,
			pdpbigfull, pdpmedium, pdpmediumfull, pdpsmall, pdpsmallfull,
			multiplierclock, fillclock, scoreboard, buttons, countdown,
			infoboard;
	/**
	 * Single state object shared by the render thread and the touch handlers; it is fetched before
	 * the thread starts and saved on deactivation and on Back from a menu.
	 */
	GameSettings gameSettings;
	/**
	 * Text renderer behind every DrawString call; it is built in LoadContent.
	 */
	LanderAlpha landerAlpha;

	double tiltValue;

	// Sound Stuff
	int currentEffect = 0;
	/**
	 * Background music player; null when no track is loaded.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Created by the CannonBoltThread constructor, so effect loading and PlayEffect only work
	 * after the thread exists.
	 */
	private SoundPool soundPool;
	/**
	 * Sample ids returned by soundPool.load in loadMoreContent and passed back to PlayEffect.
	 */
	int touchsound, multipliersound, gameoversound, highscoresound;
	/**
	 * Starts at -1 so the first NextMessage call lands on 0, the non-party image.
	 */
	int messagecount = -1;
	/**
	 * Counts game overs modulo 10 to pace interstitials.
	 */
	int interestialcount = 0;

	private Context mContext;
	private SurfaceHolder mSurfaceHolder;
	double gameTime;
	/**
	 * Wall-clock milliseconds of the last update, reset in gameActivated so the first delta is
	 * measured from activation.
	 */
	long mLastTime;
	/**
	 * Music position in milliseconds recorded on deactivation; PlaySound seeks to it when the
	 * track restarts, and LoadContent resets it to 0.
	 */
	int mediaTime = 0;
	long adTimeElapsed = 0;

	Calendar serverTime;

	/**
	 * Marks the loop as running before any thread exists, so the thread's while loop proceeds as
	 * soon as it starts.
	 */
	public APCVSPDPView(Context context, AttributeSet attrs) {

		super(context, attrs);
		// register our interest in hearing about changes to our surface
		holder = getHolder();
		// Without this registration surfaceCreated never fires and the game thread is never
		// started.
		holder.addCallback(this);

		mContext = context;
		setFocusable(true); // make sure we get key events
		setDeactivated(false);
		setRunning(true);
		Log.w(log_tag, "View Created");
	}

	/**
	 * Size changes are ignored here; drawing and touch scaling read the static deviceWidth and
	 * deviceHeight instead.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Called each time the surface appears; gameActivated starts the thread only if there is none
	 * yet.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		Log.w(log_tag, "Surface Created");
		gameActivated();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * The flag comes from the saved settings: true restarts the looping track, false stops the
	 * music and the last effect.
	 */
	protected void Sound(boolean sound) // parameter sound is sound from
	// settings, true -> sound on
	{
		if (!sound) {
			ReleaseSound();
		} else {
			ResumeSound();
		}
	}

	/**
	 * Restarts the looping background track, resuming from mediaTime when that is positive.
	 */
	void ResumeSound() {
		PlaySound(R.raw.gamesound, true);
	}

	/**
	 * Replaces any current player with a fresh one for the given raw resource; a failed create
	 * leaves the music off, because the exception is swallowed.
	 */
	void PlaySound(int sound, boolean repeat) {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			mediaPlayer = null;
		}
		try {
			mediaPlayer = MediaPlayer.create(mContext, sound);
			mediaPlayer.setLooping(repeat);
			// Resumes where deactivation left off; for example, a track paused at 42000 ms seeks
			// to 42000, while 0 plays from the start.
			if (mediaTime > 0) {
				mediaPlayer.seekTo(mediaTime);
			}
			mediaPlayer.start();
		} catch (Exception ee) {
		}
	}

	/**
	 * Plays a loaded SoundPool sample once at normal rate and priority 1, and keeps the stream id
	 * so ReleaseSound can stop this effect.
	 */
	void PlayEffect(int effect) {
		AudioManager mgr = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeMax = mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The sound is played at the stream's maximum volume level as the pool volume.
		currentEffect = soundPool.play(effect, streamVolumeMax, streamVolumeMax, 1, 0, 1f);
	}

	/**
	 * Stops the music and the most recent effect; each step has its own try so that a null player
	 * in the first block does not skip stopping the effect.
	 */
	void ReleaseSound() {
		try {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		} catch (Exception e) {

		}

		try {
			if (soundPool != null) {
				soundPool.stop(currentEffect);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * The accessors are synchronized because the UI thread writes these flags while the render
	 * thread polls them every loop.
	 */
	public synchronized void setRunning(boolean run) {

		isRunning = run;
	}

	public synchronized boolean getRunning() {

		return isRunning;
	}

	public synchronized void setDeactivated(boolean run) {
		isDeactivated = run;
	}

	public synchronized boolean getDeactivated() {
		return isDeactivated;
	}

	/**
	 * Loads the text renderer and the background strips that doDraw paints every frame, and clears
	 * the saved music position.
	 */
	void LoadContent() {
		mediaTime = 0;
		Resources res = mContext.getResources();

		try {

			landerAlpha = new LanderAlpha(res);

			// Background frames are 480 by 40; doDraw stacks twenty of them down the screen.
			background = new JavaSprite(res, R.drawable.background, 480, 40);
			background.setRefPixelPosition(0, 0);

			foreground = new JavaSprite(res, R.drawable.developer, 480, 600);
			foreground.setRefPixelPosition(0, 0);

		} catch (Exception ee) {

		}
	}

	/**
	 * Runs on the render thread during the first update; it needs soundPool from the thread
	 * constructor for the four effect loads.
	 */
	void loadMoreContent() {
		Resources res = mContext.getResources();

		try {

			apcbig = new JavaSprite(res, R.drawable.apcbig, 130, 168);
			apcmedium = new JavaSprite(res, R.drawable.apcmedium, 100, 130);
			apcsmall = new JavaSprite(res, R.drawable.apcsmall, 78, 100);

			apcbigfull = new JavaSprite(res, R.drawable.apcbigfull, 130, 168);
			apcmediumfull = new JavaSprite(res, R.drawable.apcmediumfull, 100,
					130);
			apcsmallfull = new JavaSprite(res, R.drawable.apcsmallfull, 78, 100);

			pdpbig = new JavaSprite(res, R.drawable.pdpbig, 130, 168);
			pdpmedium = new JavaSprite(res, R.drawable.pdpmedium, 100, 130);
			pdpsmall = new JavaSprite(res, R.drawable.pdpsmall, 78, 100);

			pdpbigfull = new JavaSprite(res, R.drawable.pdpbigfull, 130, 168);
			pdpmediumfull = new JavaSprite(res, R.drawable.pdpmediumfull, 100,
					130);
			pdpsmallfull = new JavaSprite(res, R.drawable.pdpsmallfull, 78, 100);

			multiplierclock = new JavaSprite(res, R.drawable.multiplierclock,
					240, 95);
			fillclock = new JavaSprite(res, R.drawable.fillclock, 240, 95);
			scoreboard = new JavaSprite(res, R.drawable.scoreboard, 240, 95);

			buttons = new JavaSprite(res, R.drawable.buttons, 100, 70);

			foreground = new JavaSprite(res, R.drawable.developer, 480, 600);
			message = new JavaSprite(res, R.drawable.noviolence, 400, 400);
			hand = new JavaSprite(res, R.drawable.hand, 64, 64);
			countdown = new JavaSprite(res, R.drawable.countdown, 150, 145);

			infoboard = new JavaSprite(res, R.drawable.infoboard, 480, 40);

			// This parties sprite replaces the one assigned above; DrawTitle paints its frames 0
			// and 1 as the two party choices.
			foreground = new JavaSprite(res, R.drawable.parties, 280, 200);

			// SoundPool loads asynchronously, so an effect played before its load completes is
			// silent.
			touchsound = soundPool.load(mContext, R.raw.touchsound, 1);
			multipliersound = soundPool.load(mContext, R.raw.multipliersound, 1);
			gameoversound = soundPool.load(mContext, R.raw.gameoversound, 1);
			highscoresound = soundPool.load(mContext, R.raw.highscoresound, 1);

		} catch (Exception ee) {

		}
	}

	/**
	 * Picks the game-over image: the counter cycles 0 to 8, where 0 is the noviolence image and 1
	 * to 8 index the eight images of one party row.
	 */
	public void NextMessage() {
		Resources res = mContext.getResources();
		try {
			messagecount = (messagecount + 1) % 9;
			if (messagecount == 0) {
				message = new JavaSprite(res, R.drawable.noviolence, 400, 400);
			} else {
				// SelectedParty 1 uses row 0 (the apc images) and any other value uses row 1 (the
				// pdp images).
				int partyIndex = 1;
				if (gameSettings.SelectedParty == 1) {
					partyIndex = 0;
				}

				int[][] messages = {
						{ R.drawable.apc0, R.drawable.apc1, R.drawable.apc2,
								R.drawable.apc3, R.drawable.apc4,
								R.drawable.apc5, R.drawable.apc6,
								R.drawable.apc7 },
						{ R.drawable.pdp0, R.drawable.pdp1, R.drawable.pdp2,
								R.drawable.pdp3, R.drawable.pdp4,
								R.drawable.pdp5, R.drawable.pdp6,
								R.drawable.pdp7 } };

				// For example, messagecount 3 with SelectedParty 0 loads messages[1][2], which is
				// pdp2.
				message = new JavaSprite(res, messages[partyIndex][messagecount - 1],
						400, 400);
			}

			// Starting from 0, the counter hits 2 on the 2nd, 12th, 22nd and following calls, so
			// an interstitial shows on every tenth game over.
			interestialcount = (interestialcount + 1) % 10;
			if (interestialcount == 2) {
				apcvspdpActivity.displayInterstitial();
			}
		} catch (Exception ee) {

		}
	}

	/**
	 * Alias that runs the same shutdown as gameDeactivated.
	 */
	void tombstone() {
		gameDeactivated();
	}

	/**
	 * Records the start time, keeps the screen awake and, on the first call only, fetches settings
	 * and starts the render thread.
	 */
	void gameActivated() {
		try { 
			mLastTime = System.currentTimeMillis();
			this.setKeepScreenOn(true);

			if (thread == null) {
				Log.w(log_tag, "Starting thread");
				show_developer = true;
				// Settings must exist before thread.start, because the first update reads
				// gameSettings immediately.
				gameSettings = GameSettings.Fetch(mContext);
				thread = new CannonBoltThread(holder, mContext);
				thread.start();

			} else {
				Log.w(log_tag, "Already running thread");
			}

		} catch (Exception ee) {
			Log.w(log_tag, "Game activated Error:" + ee.getMessage());
		}
	}

	/**
	 * Saves settings, halts update and draw through the deactivated flag, and stops the audio.
	 */
	void gameDeactivated() {
		try {
			gameSettings.Save(mContext);
			setDeactivated(true);
			if (mediaPlayer != null) {
				mediaPlayer.pause();
				// The position is read after pausing so that a later ResumeSound can seek back to
				// it.
				mediaTime = mediaPlayer.getCurrentPosition();
				ReleaseSound();
			}

		} catch (Exception ee) {

		}

		// Runs even if the save or pause above threw, so the audio stops in every case.
		ReleaseSound();

	}

	void saveVariables() {

	}

	void loadVariables() {

	}

	// Basically it's a mini pause if you're playing...for menus, it's a back
	// button
	boolean DoBack() throws Exception {
		// Returns true, letting the app close, only when the game is not paused and Status is 0 or
		// 1, after saving settings. Every other case consumes the Back press.
		boolean CloseApp = true;

		if (gameSettings.IsPaused) {
			gameSettings.IsPaused = false;

			// resume through the countdown
			gameSettings.Status = 6;
			// The countdown draws index DefaultAnimator / 1000, so 3900 shows frames 3, 2, 1 and 0
			// over 3.9 seconds before OnUpdate switches Status to 100.
			gameSettings.DefaultAnimator = 3900.0f;
			CloseApp = false;
		} else {
			if (gameSettings.Status == 0
					|| gameSettings.Status == 1) {
				gameSettings.Save(mContext);
			} else {
				// How-to-play, game over and status 5 return to party selection; status 4 goes to
				// game over; play (100) pauses; any other status stays as it is.
				if (gameSettings.Status == 2
						|| gameSettings.Status == 3
						|| gameSettings.Status == 5) {
					gameSettings.Status = 1;
				} else {
					if (gameSettings.Status == 4) {
						gameSettings.Status = 3;
					} else {
						if (gameSettings.Status == 100) {
							gameSettings.IsPaused = true;
						}
					}
				}

				CloseApp = false;
			}
		}

		return CloseApp;

	}

	/**
	 * Always returns true so the view keeps receiving the rest of each gesture; actions other than
	 * down, move and up are ignored.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		try {

			// the game thread updates a frame under the holder's lock, so a touch can't change
			// the state partway through one
			synchronized (holder) {
				if (action == MotionEvent.ACTION_DOWN) {
					ProcessTouchDown(event, 0);
				} else {
					if (action == MotionEvent.ACTION_MOVE) {
						ProcessTouchDown(event, 2);
					} else {
						if (action == MotionEvent.ACTION_UP) {
							ProcessTouchRelease(event);
						}
					}
				}
			}

		} catch (Exception ee) {

			Log.d(this.getClass().getName(), "Touch Error:" + ee.getMessage());

		}

		return true;

	}

	void UnlockApp() {
	}

	/**
	 * Acts on release in the virtual coordinate space. On party selection, releases in the two
	 * boxes pick a party and a release in the bottom row hits a button. On how-to-play, any
	 * release starts the game. On game over, only the bottom row is live.
	 */
	void ProcessTouchRelease(MotionEvent event) throws Exception {
		int topcut = 620;
		// Scales device pixels to virtual units, so a touch halfway down any screen maps to
		// DEFAULT_HEIGHT / 2.
		int y = (int) ((event.getY() * JavaSprite.DEFAULT_HEIGHT) / deviceHeight);
		int x = (int) ((event.getX() * JavaSprite.DEFAULT_WIDTH) / deviceWidth);

		// -------------------------------------------
		if (!gameSettings.IsPaused) {
			// -------------------------------------------
			if (gameSettings.Status == 1) {
				// Clears the press highlights before acting, so no button stays lit after its
				// action runs.
				gameSettings.BoolArray = new boolean[10];
				// Outside the 620 to 700 button row, x 101 to 379 selects a party: y 101 to 299
				// picks party 0 and y 351 to 549 picks party 1.
				if (y < topcut || y > topcut + 80) {
					if (x > 100 && x < 380) {
						if (y > 100 && y < 300) {
							gameSettings.SelectedParty = 0;
							gameSettings.Status = 2;
						} else {
							if (y > 350 && y < 550) {
								gameSettings.SelectedParty = 1;
								gameSettings.Status = 2;
							}
						}
					}
				} else {
					// The bottom row is split into 160-unit columns: x 0 to 159 is the
					// leaderboard, 160 to 319 is rate and 320 to 479 is sound, matching
					// DrawMainOptions.
					int buttonIndex = x / 160;
					if (buttonIndex == 0) {// leaderboard
						apcvspdpActivity.showLeaderboards();
					} else {
						if (buttonIndex == 1) {// rate
							apcvspdpActivity.openPlayStore();
						} else {
							if (buttonIndex == 2) {// sound
								gameSettings.Sound = !(gameSettings.Sound);
								if (gameSettings.Sound) {
									ResumeSound();
								} else {
									ReleaseSound();
								}
							}
						}
					}
				} 
			} else {
			// -------------------------------------------
				if (gameSettings.Status == 2) {
					 // Starting from how-to-play always turns tutorial mode on.
					 gameSettings.IsTutorial = true;
					 gameSettings.StartGame();
				} else {
			// -------------------------------------------
					if (gameSettings.Status == 3) {
						if (y >= topcut && y <= topcut + 80) {
							// Game-over buttons are 120 units apart, matching DrawGameoverOptions:
							// 0 is leaderboard, 1 is rate, 2 is play again and 3 is sound.
							int buttonIndex = x / 120;
							if (buttonIndex == 0) {// leaderboard
								apcvspdpActivity.showLeaderboards();
							} else if (buttonIndex == 1) {// rate
								apcvspdpActivity.openPlayStore();
							} else {
								if (buttonIndex == 2) // play again
								{
									gameSettings.StartGame();
								} else {
									if (buttonIndex == 3) // sound
									{
										gameSettings.Sound = !(gameSettings.Sound);
										if (gameSettings.Sound) {
											ResumeSound();
										} else {
											ReleaseSound();
										}
									} 
								}
							} 
						}
					}
				} 
			} 
		} 

		// After any release, NewTouch lets the next press during play register, and the highlights
		// are cleared.
		gameSettings.NewTouch = true;
		gameSettings.BoolArray = new boolean[10];
	}

	/**
	 * During play, records only the first press after a release. On menus, sets BoolArray
	 * highlights that the draw methods read to show pressed buttons.
	 */
	void ProcessTouchDown(MotionEvent event, int touchType) {

		int y = (int) ((event.getY() * JavaSprite.DEFAULT_HEIGHT) / deviceHeight);
		int x = (int) ((event.getX() * JavaSprite.DEFAULT_WIDTH) / deviceWidth);

		// -------------------------------------------
		if (!gameSettings.IsPaused) {
				// NewTouch stays false until release, so move events cannot overwrite the recorded
				// press point or the level it happened on.
				if (gameSettings.Status == 100 && gameSettings.NewTouch) {
					gameSettings.DownX = x;
					gameSettings.DownY = y;
					gameSettings.TouchLevel = gameSettings.Level;
					gameSettings.NewTouch = false;
				} else {
		     // -------------------------------------------
					if (gameSettings.Status == 1) {
						gameSettings.BoolArray = new boolean[10];
						if (y < 620 || y > 700) {
							if (x > 100 && x < 380) {
								if (y > 100 && y < 300) {
									// Indexes 8 and 9 light the two party images in DrawTitle.
									gameSettings.BoolArray[8] = true;
								} else {
									if (y > 350 && y < 550) {
										gameSettings.BoolArray[9] = true;
									}
								}
							}
						} else {
							int buttonIndex = x / 160;
							// Button columns use the same 160-unit split as the release handler,
							// so the lit button is the one that will act.
							gameSettings.BoolArray[buttonIndex] = true;

						} 
					} else {
			     // -------------------------------------------
						if (gameSettings.Status == 3) {
							gameSettings.BoolArray = new boolean[10];
							if (y >= 620 && y <= 700) {
								int buttonIndex = x / 120;
								// Game-over columns use 120-unit steps, so indexes 0 to 3 match
								// DrawGameoverOptions.
								gameSettings.BoolArray[buttonIndex] = true;
							}
						}
					} 
				} 
		} 
	}

	void setVariables() {

	}

	// ----------------------------------------------------------------------------------------------------------------
	public class CannonBoltThread extends Thread {
		/**
		 * Seconds elapsed since the previous update, recomputed at the start of each OnUpdate.
		 */
		double gameTime;
		float timeLeft = 0, time_count = 0;

		/**
		 * Runs on the caller's thread: it stores the same holder that onTouchEvent locks, and
		 * creates a SoundPool of ten streams before the loop starts.
		 */
		CannonBoltThread(SurfaceHolder holder, Context context) {
			setDeactivated(false);
			mSurfaceHolder = holder;
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			setRunning(true);

		}

		/**
		 * Loops until isRunning is cleared; while deactivated, it neither updates nor draws.
		 */
		public void run() {

			Canvas c;

			while (getRunning()) {

				if (!getDeactivated()) {

					c = null;
					try {

						// lockCanvas returns null when the surface is unavailable; doDraw then
						// fails inside its own catch, and the finally posts only a non-null
						// canvas.
						c = mSurfaceHolder.lockCanvas(null);

						// Holding the holder lock keeps touch handlers from changing state between
						// this frame's update and its draw.
						synchronized (mSurfaceHolder) {

							OnUpdate();
							doDraw(c);
						}
					} catch (Exception ee) {
					} finally {
						if (c != null) {
							// Unlocking posts the frame and releases the canvas for the next lock.
							mSurfaceHolder.unlockCanvasAndPost(c);
						}
					}
				}

			}

		}

		/**
		 * Advances all timed state by real elapsed time. For example, updates at 10000 and 10016
		 * ms give gameTime 0.016 s.
		 */
		private void OnUpdate() {

			long currentTime = System.currentTimeMillis();
			// A clock that stepped backwards skips one frame rather than producing a negative
			// gameTime.
			if (mLastTime > currentTime) {
				mLastTime = currentTime;
				return;
			}

			// On the very first update, the delta is zero instead of the whole epoch.
			if (mLastTime == 0) {
				mLastTime = currentTime;
			}

			gameTime = (currentTime - mLastTime) / 1000.0;
			mLastTime = currentTime;

			try {

				// At 10000 units per second the value modulo 1000 repeats every 0.1 s, so
				// DrawGrid's tutorial hand shows for 80 ms of every 100 ms.
				gameSettings.TutorialAnimator += (10000.0 * gameTime);
				if (gameSettings.TutorialAnimator >= 10000.0f) {
					gameSettings.TutorialAnimator = 0.0f;
				}

				// The first update loads the rest of the content, moves status 0 to party
				// selection and enables tutorial hints for any pre-play status.
				if (gameSettings.Status == 0 || show_developer) {
					show_developer = false; // just show once when you open it
					loadMoreContent();
					if (gameSettings.Status == 0) {
						gameSettings.Status = 1;
					}

					if (gameSettings.Status < 100) {
						gameSettings.IsTutorial = true;
					}
				} else {

					if (!gameSettings.IsPaused) {

						if (gameSettings.Status == 6) {
							// The countdown drops 1000 units per second; at zero, play begins.
							gameSettings.DefaultAnimator -= (1000.0 * gameTime);
							if (gameSettings.DefaultAnimator <= 0.0f) {
								gameSettings.DefaultAnimator = 0.0f;
								gameSettings.Status = 100;
							}
						} else {
							if (gameSettings.Status == 100) {
								// TimeLeft is in milliseconds and reaching zero ends the round as
								// a timeout (102). DefaultAnimator is reset to drive the
								// one-second grow and shrink animation in DrawGrid.
								gameSettings.TimeLeft -= (1000.0 * gameTime);
								if (gameSettings.TimeLeft <= 0.0f) {
									// You Ran Out of Time
									gameSettings.TimeLeft = 0.0f;
									gameSettings.DefaultAnimator = 0.0f;
									gameSettings.Status = 102;

									PlayEffect(gameoversound);

									NextMessage();

								} else {
									// Result codes from CheckTouchPoints: 10 plays the touch
									// sound, 20 the multiplier sound and 30 the game-over sound
									// plus the next message; any other value plays nothing.
									int returntype = gameSettings.CheckTouchPoints(gameTime);
									if (returntype == 10) {
										PlayEffect(touchsound);
									} else {
										if (returntype == 20) {
											PlayEffect(multipliersound);
										} else {
											if(returntype == 30) {
												PlayEffect(gameoversound);
												NextMessage();
											}
										}
									}
								}

							} else {
								// Both losing statuses run DefaultAnimator up to 1000 over one
								// second, then record the high score, submit it, move to the
								// game-over screen and play the fanfare for a new record.
								if (gameSettings.Status == 205 || gameSettings.Status == 102) {

									gameSettings.DefaultAnimator += (1000.0 * gameTime);
									if (gameSettings.DefaultAnimator >= 1000.0f) {
										gameSettings.DefaultAnimator = 1000.0f;
										gameSettings.UpdateHighscore(mContext);
										// The submitted value is the stored best score, read after
										// UpdateHighscore has run.
										apcvspdpActivity.submitScore(gameSettings.HighestScore);
										gameSettings.Status = 3;
										if (gameSettings.IsNewHighscore) {
											PlayEffect(highscoresound);
										}
									}
								} else {

									if (gameSettings.Status == 101) {
										// Moves the time-bonus label by its speed in units per
										// second; once it passes the destination Y, the bonus is
										// added and the next level is set up.
										gameSettings.TimeLeftPoint.X += (gameSettings.TimeLeftSpeed.X * gameTime);
										gameSettings.TimeLeftPoint.Y += (gameSettings.TimeLeftSpeed.Y * gameTime);

										if (gameSettings.TimeLeftPoint.Y > gameSettings.TimeLeftDestination.Y) {
											gameSettings.Score += gameSettings.TimeBonus;
											gameSettings.NextLevel();
										}

									} else {
										if (gameSettings.Status == 2) {
											// Drives the blinking "Tap to Start" on the
											// how-to-play screen.
											gameSettings.DefaultAnimator += (10000.0 * gameTime);
											if (gameSettings.DefaultAnimator >= 10000.0f) {
												gameSettings.DefaultAnimator = 0.0f;
											}
										}
									}
								}

							}
						}
					}
				}

				// banner only on the menus, hidden during the countdown and play
				if (gameSettings.Status < 100 && gameSettings.Status != 6) {
					apcvspdpActivity.displayBanner(true);
				} else {
					apcvspdpActivity.displayBanner(false);
				}
			} catch (Exception ee) {

				Log.w(log_tag, "Update Error:" + ee.getMessage());

				// Any update failure sends the game back to party selection.
				gameSettings.Status = 1;

			}
		}

		/**
		 * Groups the decimal digits in threes from the right; for example, 1234567 becomes
		 * "1,234,567" and 999 stays "999".
		 */
		String numberString(int numberToConvert) {
			String convertedNumber = "";
			String numString = "" + numberToConvert;

			int digitCount = 0;
			for (int i = numString.length() - 1; i >= 0; i--) {
				if (digitCount != 0 && (digitCount % 3) == 0) {
					convertedNumber = "," + convertedNumber;
				}

				convertedNumber = numString.toCharArray()[i] + convertedNumber;
				digitCount++;
			}

			return convertedNumber;
		}

		/**
		 * Draws only while width does not exceed height. The background is painted first, then the
		 * screen for the current Status with its overlays.
		 */
		private void doDraw(Canvas spriteBatch) {
			try {

				if (deviceWidth <= deviceHeight) {// portrait

					if (deviceWidth > 0 && font == null) {
						Typeface type = Typeface.createFromAsset(
								mContext.getAssets(), "arialbd.ttf");

						font = new Paint();
						font.setColor(Color.WHITE);
						font.setStyle(Paint.Style.FILL);
						font.setAntiAlias(true);
						font.setTypeface(type);
						// Integer scaling: a device exactly DEFAULT_WIDTH wide gets 20 px text,
						// and one twice as wide gets 40 px.
						font.setTextSize((deviceWidth * 20) / JavaSprite.DEFAULT_WIDTH);
						font.setTextAlign(Paint.Align.LEFT);

						type = Typeface.createFromAsset(mContext.getAssets(),
								"agencyb.TTF");

						font2 = new Paint();
						font2.setColor(Color.WHITE);
						font2.setStyle(Paint.Style.FILL);
						font2.setAntiAlias(true);
						font2.setTypeface(type);
						font2.setTextSize((deviceWidth * 30) / JavaSprite.DEFAULT_WIDTH);
						font2.setTextAlign(Paint.Align.LEFT);

						type = Typeface.createFromAsset(mContext.getAssets(),
								"kentuckyfried.ttf");

						mediumFont = new Paint();
						mediumFont.setColor(Color.WHITE);
						mediumFont.setStyle(Paint.Style.FILL);
						mediumFont.setAntiAlias(true);
						mediumFont.setTypeface(type);
						mediumFont.setTextSize((deviceWidth * 25) / JavaSprite.DEFAULT_WIDTH);
						mediumFont.setTextAlign(Paint.Align.LEFT);
						mediumFont.setFakeBoldText(true);

						type = Typeface.createFromAsset(mContext.getAssets(),
								"andyb.ttf");

						objectivefont = new Paint();
						objectivefont.setColor(Color.WHITE);
						objectivefont.setStyle(Paint.Style.FILL);
						objectivefont.setAntiAlias(true);
						objectivefont.setTypeface(type);
						objectivefont.setTextSize((deviceWidth * 28) / JavaSprite.DEFAULT_WIDTH);
						objectivefont.setTextAlign(Paint.Align.LEFT);
						objectivefont.setFakeBoldText(true);

						type = Typeface.createFromAsset(mContext.getAssets(),
								"GrilledCheese BTN.ttf");

						leaderFont = new Paint();
						leaderFont.setColor(Color.WHITE);
						leaderFont.setStyle(Paint.Style.FILL);
						leaderFont.setAntiAlias(true);
						leaderFont.setTypeface(type);
						leaderFont.setTextSize((deviceWidth * 24) / JavaSprite.DEFAULT_WIDTH);
						leaderFont.setTextAlign(Paint.Align.LEFT);

						type = Typeface.createFromAsset(mContext.getAssets(),
								"georgiaz.ttf");

						fonts = new Paint();
						fonts.setColor(Color.WHITE);
						fonts.setStyle(Paint.Style.FILL);
						fonts.setAntiAlias(true);
						fonts.setTypeface(type);
						fonts.setTextSize((deviceWidth * 15) / JavaSprite.DEFAULT_WIDTH);
						fonts.setTextAlign(Paint.Align.LEFT);
						Log.w(log_tag, "Loaded fonts");
					}

					// default background

					for (int i = 0; i < 20; i++) {
						// Twenty 40-unit strips cover y 0 to 800; all are tinted blue while
						// paused.
						background.setFrame(i);
						background.setRefPixelPosition(0, i * 40);
						background
								.paint(spriteBatch, gameSettings.IsPaused ? Color.BLUE
										: Color.WHITE);
					}

					if (gameSettings.Status == 0 || show_developer) {
						foreground.setRefPixelPosition(0, 60);
						foreground.paint(spriteBatch);
					} else if (gameSettings.Status == 6) {
								// For example, DefaultAnimator 2500 gives index 2 and scale 1.5.
								// AdjustX = (150 - 225) / 2 = -37 and AdjustY = -36, so the frame
								// grows about its centre at 240, 392.
								int index = (int) (gameSettings.DefaultAnimator / 1000.0f);
								countdown.setFrame(index);
								float scale = 1.0f + (gameSettings.DefaultAnimator - (1000.0f * index)) / 1000.0f;
								int AdjustX = (int) ((150 - (150 * scale)) / 2.0f);
								int AdjustY = (int) ((145 - (145 * scale)) / 2.0f);

								countdown.setRefPixelPosition(AdjustX + 165, AdjustY + 320);
								countdown.ScalePaint(spriteBatch, scale, Color.WHITE);

								DrawHeadsUp(spriteBatch);

			        } else {
						// Play, time bonus, timeout and wrong-tap statuses all draw the grid and
						// heads-up display, then add overlays.
						if (gameSettings.Status >= 100) {
							DrawGrid(spriteBatch);
							DrawHeadsUp(spriteBatch);

							if (gameSettings.Status == 101) {
								DrawTimeBonus(spriteBatch);
							}

							// Overlays start here
							if (gameSettings.IsPaused) {
								landerAlpha.DrawString(spriteBatch, font2, "GAME PAUSED", 40, 150, 400, Color.WHITE);
								landerAlpha.DrawString(spriteBatch, font, "Press Back to resume", 40, 600, 400, Color.YELLOW);
							}

							if (gameSettings.Status == 102) {
								infoboard.setRefPixelPosition(0, 15);
								infoboard.paint(spriteBatch);
								landerAlpha.DrawString(spriteBatch, font2, "YOU ARE NOT QUICK ENOUGH!!!", 10, 10, 460, Color.WHITE);
								
							} else {
								if (gameSettings.Status == 205) {
									infoboard.setRefPixelPosition(0, 15);
									infoboard.paint(spriteBatch);

									if (gameSettings.DefectorTouched) {
										landerAlpha.DrawString(spriteBatch, font2, "YOU TAPPED ON A DEFECTOR!!!", 10, 10, 460, Color.WHITE);
									} else {
										landerAlpha.DrawString(spriteBatch, font2, "YOU TAPPED AN OPPONENT!!!", 10, 10, 460, Color.WHITE);
									}

								}	
							}
						} else {
							// The game-over screen returns right after drawing, leaving nothing
							// else for this frame.
							if (gameSettings.Status == 3) {
								DrawGameover(spriteBatch);
								return;
							} else {
								if (gameSettings.Status == 1) {
									DrawTitle(spriteBatch);
								} else {
									if (gameSettings.Status == 2) {
										DrawHowToPlay(spriteBatch);
									}
								}
							}
						}

					}

				} // for portrait mode

			} catch (Exception ee3) {
				Log.w(log_tag, "Paint Error" + ee3.getMessage());
			}
		}

		/**
		 * Scales a rectangle given in virtual units to device pixels before drawing it filled or
		 * outlined.
		 */
		void drawRect(Canvas canvas, int x, int y, int w, int h, int color,
				boolean fill) {
			Rect rect = new Rect(x, y, x + w, y + h);

			rect.set(rect.left * deviceWidth / JavaSprite.DEFAULT_WIDTH,
					rect.top * deviceHeight / JavaSprite.DEFAULT_HEIGHT,
					rect.right * deviceWidth / JavaSprite.DEFAULT_WIDTH,
					rect.bottom * deviceHeight / JavaSprite.DEFAULT_HEIGHT);

			Paint temppaint = new Paint();
			temppaint.setColor(color);
			temppaint.setAntiAlias(true);

			if (fill) {
				temppaint.setStyle(Paint.Style.FILL);
			} else {
				temppaint.setStyle(Paint.Style.STROKE);
			}

			canvas.drawRect(rect, temppaint);

		}

		// ---------------------------------------------------------------------------------------------------------------

		public void DrawHowToPlay(Canvas spriteBatch) {
			// Chooses the party to collect and the one to avoid from SelectedParty: 0 collects apc
			// and avoids pdp, anything else the reverse.
			JavaSprite entourage, opponent;
			landerAlpha.DrawString(spriteBatch, font2, "HOW TO PLAY", 40, 10, 400, Color.YELLOW);

			if (gameSettings.SelectedParty == 0) {
				entourage = apcbig;
				opponent = pdpmedium;
			} else {
				entourage = pdpbig;
				opponent = apcmedium;
			}

			int yp = 60;
			landerAlpha.DrawString(spriteBatch, font2, "Collect", 40, yp, 400, Color.WHITE);
			yp += 50;

			int xp = 15;
			// Shows frames 0 to 2 of each sprite at 160-unit steps, at x 15, 175 and 335 for the
			// collect row.
			for (int i = 0; i < 3; i++) {
				entourage.setFrame(i);
				entourage.setRefPixelPosition(xp, yp);
				entourage.paint(spriteBatch);

				xp += 160;
			}

			yp += 180;
			landerAlpha.DrawString(spriteBatch, font2, "Avoid!!!!", 40, yp, 400, Color.WHITE);
			yp += 50;

			xp = 30;
			for (int i = 0; i < 3; i++) {
				opponent.setFrame(i);
				opponent.setRefPixelPosition(xp, yp);
				opponent.paint(spriteBatch);

				xp += 160;
			}

			yp += 140;
			landerAlpha.DrawString(spriteBatch, font2, "Defector", 40, yp, 400, Color.WHITE);
			yp += 50;

			xp = 190;
			// Frame 3 of the opposing party is shown as the defector, the same frame DrawGrid
			// marks with an overlay on opposing cells.
			opponent.setFrame(3);
			opponent.setRefPixelPosition(xp, yp);
			opponent.paint(spriteBatch);

			// DefaultAnimator advances 10000 units per second in status 2, so the prompt shows for
			// 80 ms of every 100 ms.
			if ((gameSettings.DefaultAnimator % 1000.0f) < 800.0f) {
				landerAlpha.DrawString(spriteBatch, font2, "Tap to Start", 40, 655, 400, Color.WHITE);
			}

		}// this ends the howto screen

		// ----------------------------------------------------------------------------------------------------------------

		public void DrawTitle(Canvas spriteBatch) {
			// The party images turn yellow while pressed, through BoolArray 8 and 9 set by
			// ProcessTouchDown.
			landerAlpha.DrawString(spriteBatch, font2, "SELECT A PARTY", 40, 25, 400, Color.YELLOW);
			
		    foreground.setFrame(0);
			foreground.setRefPixelPosition(100, 100);
			foreground.paint(spriteBatch, gameSettings.BoolArray[8]? Color.YELLOW:Color.WHITE);
		    
			foreground.setFrame(1);
			foreground.setRefPixelPosition(100, 350);
			foreground.paint(spriteBatch, gameSettings.BoolArray[9]? Color.YELLOW:Color.WHITE);
			
		
			DrawMainOptions(spriteBatch);
		}

		// ---------------------------------------------------------------------------------------------------------------------------------------------------------------

		void DrawMainOptions(Canvas spriteBatch) {

			// Leaderboard and rate buttons sit at x 30 and 190. A pressed button shows its frame
			// plus 7, and the sound toggle goes last at x 350.
			int xp = 30;
			int yp = 620;

			int[] frames = { 1, 2 };

			for (int i = 0; i < frames.length; i++) {
				// Pressed art sits seven frames after normal art, so frame 1 becomes 8 while held.
				buttons.setFrame(gameSettings.BoolArray[i] ? (frames[i] + 7) : frames[i]);
				buttons.setRefPixelPosition(xp, yp);
				buttons.paint(spriteBatch);

				xp += 160;

			}

			// sound toggle
			if (gameSettings.BoolArray[2])
				buttons.setFrame(gameSettings.Sound ? 5 : 12);
			else
				buttons.setFrame(gameSettings.Sound ? 12 : 5);
			buttons.setRefPixelPosition(xp, yp);
			buttons.paint(spriteBatch);
		}

		// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------

		public void DrawGameover(Canvas spriteBatch) {

			// Shows the round score, the best score, the game-over image chosen by NextMessage and
			// the four option buttons.
			landerAlpha.DrawString(spriteBatch, font2, gameSettings.IsNewHighscore ? "NEW HIGH SCORE": "FINAL SCORE", 40, 25, 400, Color.YELLOW);

			landerAlpha.DrawString(spriteBatch, font2, gameSettings.Score + "", 40, 70, 400, Color.WHITE);

			landerAlpha.DrawString(spriteBatch, fonts, "HIGHEST SCORE", 40, 130, 400, Color.YELLOW);

			landerAlpha.DrawString(spriteBatch, font, gameSettings.HighestScore + "", 40, 150, 400, Color.WHITE);

			message.setRefPixelPosition(40, 200);
			message.paint(spriteBatch);

			DrawGameoverOptions(spriteBatch);

		}

		void DrawGameoverOptions(Canvas spriteBatch) {

			// Four buttons at x 10, 130, 250 and 370 line up with the x / 120 columns used by the
			// touch handlers; frame 0 is play again.
			int xp = 10;
			int yp = 620;

			int[] frames = { 1, 2, 0 };

			for (int i = 0; i < frames.length; i++) {
				buttons.setFrame(gameSettings.BoolArray[i] ? (frames[i] + 7): frames[i]);
				buttons.setRefPixelPosition(xp, yp);
				buttons.paint(spriteBatch);

				xp += 120;
			}

			// sound toggle
			if (gameSettings.BoolArray[3])
				buttons.setFrame(gameSettings.Sound ? 5 : 12);
			else
				buttons.setFrame(gameSettings.Sound ? 12 : 5);
			buttons.setRefPixelPosition(xp, yp);
			buttons.paint(spriteBatch);

		}

		// ----------------------------------------------------------------------------------------------------------------------------------------------------------------

		public void DrawTimeBonus(Canvas spriteBatch) {

			// Drawn at the moving TimeLeftPoint, so the label slides as OnUpdate moves it in
			// status 101.
			landerAlpha.DrawString(spriteBatch, font2, "TIME BONUS",
					(int) gameSettings.TimeLeftPoint.X,
					(int) gameSettings.TimeLeftPoint.Y, 240, Color.WHITE);

			landerAlpha.DrawString(spriteBatch, font2,
					"+" + gameSettings.TimeBonus,
					(int) gameSettings.TimeLeftPoint.X,
					(int) gameSettings.TimeLeftPoint.Y + 30, 240, Color.WHITE);

		}

		// ----------------------------------------------------------------------------------------------------------------------------------------------------------------
		public void DrawHeadsUp(Canvas spriteBatch) {
			multiplierclock.setRefPixelPosition(5, 690);
			multiplierclock.paint(spriteBatch);

			// The multiplier bar fill starts at 69 units and adds up to 165. For example,
			// MultiplierLevel 2 of NextMultiplier 5 gives 69 + 330 / 5 = 135.
			int width = 69 + ((gameSettings.MultiplierLevel * 165)
					/ gameSettings.NextMultiplier);
			fillclock.setRefPixelPosition(5, 690);
			fillclock.PaintHorizontally(spriteBatch, 0, width);

			landerAlpha.DrawString(spriteBatch, font2, "X "
					+ gameSettings.Multiplier, 15, 710, 70, Color.WHITE);

			scoreboard.setRefPixelPosition(240, 690);
			scoreboard.paint(spriteBatch);

			landerAlpha.DrawString(spriteBatch, font2, gameSettings.Score + "",
					250, 730, 220, Color.WHITE);
		}

		public void DrawGrid(Canvas spriteBatch) {

			JavaSprite match = null, missmatch = null;

			// The fill overlay shrinks with remaining time. For example, CellHeight 100 with
			// TimeLeft 3000 of LevelTime 6000 gives 50.
			int bonusHeight = (int) (gameSettings.CellHeight * (gameSettings.TimeLeft / gameSettings.LevelTime));

			for (int y = 0; y < gameSettings.Rows; y++)
				for (int x = 0; x < gameSettings.Column; x++) {

					// Cells are stored row-major, so row 1, column 2 of a 3-column grid is index
					// 5.
					int index = gameSettings.Column * y + x;
					Cell cell = gameSettings.CellGrid.get(index);

					// Each cell is centred in its slot: RowWidth steps x, ColumnHeight steps y,
					// and the grid starts 50 units down.
					int startX = 0 + (x * gameSettings.RowWidth)
							+ ((gameSettings.RowWidth - gameSettings.CellWidth) / 2);
					int startY = 50 + (y * gameSettings.ColumnHeight)
							+ ((gameSettings.ColumnHeight - gameSettings.CellHeight) / 2);

					// GridType 0 uses the big sprites, 1 and 2 the medium ones, and any other
					// value the small ones.
					switch (cell.Party) {
					case 0:// apc

						if (gameSettings.GridType == 0) {
							match = apcbig;
							missmatch = apcbigfull;
						} else if (gameSettings.GridType == 1
								|| gameSettings.GridType == 2) {
							match = apcmedium;
							missmatch = apcmediumfull;
						} else {
							match = apcsmall;
							missmatch = apcsmallfull;
						}
						break;

					case 1:// pdp

						if (gameSettings.GridType == 0) {
							match = pdpbig;
							missmatch = pdpbigfull;
						} else if (gameSettings.GridType == 1
								|| gameSettings.GridType == 2) {
							match = pdpmedium;
							missmatch = pdpmediumfull;
						} else {
							match = pdpsmall;
							missmatch = pdpsmallfull;
						}
						break;
					
					}

					// On timeout, untouched cells of the selected party grow from scale 1 to 2
					// while other untouched cells shrink to 0, both over DefaultAnimator 0 to
					// 1000. Cells with Index 10 or more are not drawn.
					if (gameSettings.Status == 102) {
						if (cell.Party == gameSettings.SelectedParty && cell.Index < 10) {

							float scale = 1.0f + (gameSettings.DefaultAnimator / 1000.0f);
							int AdjustX = (int) ((gameSettings.RowWidth - (gameSettings.RowWidth * scale)) / 2.0f);
							int AdjustY = (int) ((gameSettings.ColumnHeight - (gameSettings.ColumnHeight * scale))	/ 2.0f);

							match.setFrame(cell.PreviousIndex);
							match.setRefPixelPosition(startX + AdjustX, startY + AdjustY);
							match.ScalePaint(spriteBatch, scale, Color.WHITE);

						} else {

							if (cell.Index < 10) {
								float scale = 1.0f - (gameSettings.DefaultAnimator / 1000.0f);
								int AdjustX = (int) ((gameSettings.RowWidth - (gameSettings.RowWidth * scale)) / 2.0f);
								int AdjustY = (int) ((gameSettings.ColumnHeight - (gameSettings.ColumnHeight * scale))	/ 2.0f);

								match.setFrame(cell.PreviousIndex);
								match.setRefPixelPosition(startX + AdjustX, startY + AdjustY);
								match.ScalePaint(spriteBatch, scale, Color.WHITE);
							}
						}

					} 
					else {
						if (gameSettings.Status == 205) {

							// After a wrong tap, the tapped GameoverCell grows while the other
							// untouched cells shrink away.
							if (y == (int) gameSettings.GameoverCell.Y && x == (int) gameSettings.GameoverCell.X) {

								float scale = 1.0f + (gameSettings.DefaultAnimator / 1000.0f);
								int AdjustX = (int) ((gameSettings.RowWidth - (gameSettings.RowWidth * scale)) / 2.0f);
								int AdjustY = (int) ((gameSettings.ColumnHeight - (gameSettings.ColumnHeight * scale))	/ 2.0f);

								match.setFrame(cell.PreviousIndex);
								match.setRefPixelPosition(startX + AdjustX, startY + AdjustY);
								match.ScalePaint(spriteBatch, scale, Color.WHITE);

							} else {

								if (cell.Index < 10) {
									float scale = 1.0f - (gameSettings.DefaultAnimator / 1000.0f);
									int AdjustX = (int) ((gameSettings.RowWidth - (gameSettings.RowWidth * scale)) / 2.0f);
									int AdjustY = (int) ((gameSettings.ColumnHeight - (gameSettings.ColumnHeight * scale))	/ 2.0f);

									match.setFrame(cell.PreviousIndex);
									match.setRefPixelPosition(startX + AdjustX, startY + AdjustY);
									match.ScalePaint(spriteBatch, scale, Color.WHITE);

								}
							}
						} 
						else {

							// An Index of 10 or more marks an animating cell. Scale falls as 1 -
							// Index / 300, so Index 150 draws at half size, and its score shows
							// until Index reaches 300.
							if (cell.Index >= 10) {
								float scale = 1.0f - (cell.Index / 300.0f);
								int AdjustX = (int) ((gameSettings.RowWidth - (gameSettings.RowWidth * scale)) / 2.0f);
								int AdjustY = (int) ((gameSettings.ColumnHeight - (gameSettings.ColumnHeight * scale))	/ 2.0f);

								// While paused, random frames and a blue tint make the grid
								// unreadable.
								match.setFrame(gameSettings.IsPaused ? gameSettings.random.nextInt(4): cell.PreviousIndex);
								match.setRefPixelPosition(startX + AdjustX, startY + AdjustY);
								match.ScalePaint(spriteBatch, scale, gameSettings.IsPaused ? Color.BLUE: Color.WHITE);
								
						     	if (cell.Index < 300 && !gameSettings.IsPaused) {
									landerAlpha.DrawString(spriteBatch, font2, "+" + cell.Score, startX + AdjustX, startY + AdjustY, gameSettings.RowWidth, LanderAlpha.LEFT, Color.WHITE);
								}

							} 
							else {
								// Untouched cells draw at full size; the paused case again
								// substitutes a random frame.
								int indy = cell.Index;
								if(gameSettings.IsPaused) indy = gameSettings.random.nextInt(4);
								match.setFrame(indy);
								match.setRefPixelPosition(startX, startY);
								match.paint(spriteBatch, gameSettings.IsPaused? Color.BLUE: Color.WHITE);
							
								// Own-party cells and opposing cells on frame 3 (the defector) get
								// the full-art overlay, clipped to bonusHeight to show the time
								// left.
								if (cell.Party == gameSettings.SelectedParty
										|| (cell.Party != gameSettings.SelectedParty && cell.Index == 3)) {

									missmatch.setFrame(indy);
									missmatch.setRefPixelPosition(startX, startY);
									if(!gameSettings.IsPaused)
									missmatch.PaintVertically(spriteBatch, 0, bonusHeight);

									// Tutorial hints mark own-party cells with hand frame 0 and
									// "TAP", and defectors with hand frame 1 and "AVOID".
									if (gameSettings.IsTutorial && !gameSettings.IsPaused
											&& (gameSettings.TutorialAnimator % 1000.0f) < 800.0f) {
										int xx = startX + (gameSettings.RowWidth - 64) / 2;
										int yy = startY + (gameSettings.ColumnHeight - 64) / 2;

										if (cell.Party == gameSettings.SelectedParty) {

											hand.setFrame(0);
											hand.setRefPixelPosition(xx, yy);
											hand.paint(spriteBatch);

											landerAlpha.DrawString(spriteBatch,
													font, "TAP", startX, yy + 64,
													gameSettings.RowWidth, Color.WHITE);

										} else {

											hand.setFrame(1);
											hand.setRefPixelPosition(xx, yy);
											hand.paint(spriteBatch);

											landerAlpha.DrawString(spriteBatch,
													font, "AVOID", startX, yy + 64,
													gameSettings.RowWidth, Color.WHITE);
										}

									}

								}
							}

						}
					}

				}

		} // end draw grid

	}

}
