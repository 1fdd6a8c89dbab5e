/*
 * Plays the game through AppHost's taps with the real view and game thread, and checks
 * GameSettings as play moves through title, how to play, countdown, play, level clear, out of time
 * and game over. The cell rules checked here are those of NextLevel and CheckTouchPoints.
 */
package com.aldaria.apcvspdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's rules, through the view and its thread as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	AppHost app = new AppHost();
	GameSettings settings;

	@Before
	public void start() {
		app.start();
		settings = app.view.gameSettings;
	}

	@After
	public void stop() throws InterruptedException {
		app.stop();
	}

	@Test
	public void titlePicksPartyAndHowToPlayStartsCountdownThenPlay() {
		// A press with no release only sets BoolArray[9]; the party is picked by the full tap that
		// follows.
		app.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				240 * APCVSPDPView.deviceWidth / 480f, 450 * APCVSPDPView.deviceHeight / 800f, 0));
		assertTrue(settings.BoolArray[9]);
		app.tap(240, 450);
		assertEquals(1, settings.SelectedParty);
		assertEquals(2, settings.Status);

		app.tap(240, 400);
		assertEquals(6, settings.Status);
		// The first game is the tutorial.
		assertTrue(settings.IsTutorial);
		assertTrue(app.waitFor(() -> settings.Status == 100));
		// Level 1 is GridType min(3, 0) = 0, a 3x3 grid; with party 1 picked, its one defector and
		// 3 opponents are party 0 and the other 5 cells are party 1.
		assertEquals(1, settings.Level);
		assertEquals(9, settings.CellGrid.size());
		assertTrue(settings.CellGrid.stream().anyMatch(c -> c.Party == 1 && c.Index < 3));
		assertTrue(settings.CellGrid.stream().anyMatch(c -> c.Party == 0 && c.Index < 3));
		assertTrue(settings.CellGrid.stream().anyMatch(c -> c.Party == 0 && c.Index == 3));
	}

	@Test
	public void collectingScoresWithMultiplierAndClearingLevelsGivesBonusAndBiggerGrid() {
		app.play(0);
		Cell first = app.tapCell(c -> c.Party == 0 && c.Index < 10);
		assertTrue(first.Index >= 10);
		// At multiplier 1 a collected cell scores 10.
		assertEquals(10, settings.Score);
		assertEquals(1, settings.MultiplierLevel);

		// a collected cell, a press off the grid and one on the heads-up do nothing
		app.tapCell(c -> c == first);
		// y 720 gives row (720 - 50) / 213 = 3, past the last row of 3, so the press is ignored.
		app.tap(240, 720);
		app.waitFor(() -> settings.TouchLevel == -1);
		assertEquals(10, settings.Score);
		assertEquals(100, settings.Status);

		// Party 0 has 5 cells to collect; the fifth brings MultiplierLevel to NextMultiplier 5, so
		// Multiplier becomes 2 with all 5 scored at 10.
		while (settings.CellGrid.stream().anyMatch(c -> c.Party == 0 && c.Index < 10)) {
			app.tapCell(c -> c.Party == 0 && c.Index < 10);
		}
		// the fifth collected raises the multiplier and empties the bar
		assertEquals(2, settings.Multiplier);
		assertEquals(0, settings.MultiplierLevel);
		assertEquals(50, settings.Score);
		assertEquals(101, settings.Status);
		assertFalse(settings.IsTutorial);
		int bonus = settings.TimeBonus;
		// TimeBonus is TimeLeft / 10, so it is at most 500 for a 5000 ms level.
		assertTrue(bonus > 0);

		// The game thread adds the bonus on the way to level 2, and Multiplier 2 carries over, so
		// the next cell scores 20.
		assertTrue(app.waitFor(() -> settings.Level == 2));
		assertEquals(50 + bonus, settings.Score);
		assertEquals(100, settings.Status);
		app.tapCell(c -> c.Party == 0 && c.Index < 10);
		assertEquals(50 + bonus + 20, settings.Score);

		while (settings.Level == 2) {
			app.tapCell(c -> c.Party == 0 && c.Index < 10);
			app.waitFor(() -> settings.Status == 100);
		}
		// Level 3 is GridType (3 - 1) / 2 = 1, a 3x4 grid of 12.
		assertEquals(12, settings.CellGrid.size());
	}

	@Test
	public void opponentAndDefectorEndTheGameWithTheirMessage() {
		app.play(0);
		app.tapCell(c -> c.Party == 0 && c.Index < 10);
		Cell opponent = app.tapCell(c -> c.Party == 1 && c.Index < 3);
		assertEquals(205, settings.Status);
		assertFalse(settings.DefectorTouched);
		// GameoverCell holds the column and row, so Column * Y + X finds the tapped cell again.
		assertEquals(opponent, settings.CellGrid.get(settings.Column * (int) settings.GameoverCell.Y
				+ (int) settings.GameoverCell.X));
		assertTrue(app.waitFor(() -> settings.Status == 3));
		// A score of 10 against a best of 0 is a new high score.
		assertTrue(settings.IsNewHighscore);
		assertEquals(10, settings.HighestScore);
		JavaSprite message = app.view.message;

		// play again
		app.tap(300, 660);
		assertTrue(app.waitFor(() -> settings.Status == 100));
		app.tapCell(c -> c.Party == 1 && c.Index == 3);
		assertEquals(205, settings.Status);
		assertTrue(settings.DefectorTouched);
		assertTrue(app.waitFor(() -> settings.Status == 3));
		// The score of 0 does not beat 10, so the best stays.
		assertFalse(settings.IsNewHighscore);
		assertEquals(10, settings.HighestScore);
		// A defector ends the game with a different message sprite from an opponent.
		assertNotSame(message, app.view.message);
	}

	@Test
	public void clockRunningOutEndsTheGame() {
		app.play(1);
		// With no taps, the clock runs down to exactly 0 and ends the game.
		assertTrue(app.waitFor(() -> settings.Status == 102));
		assertEquals(0.0f, settings.TimeLeft, 0.0f);
		assertTrue(app.waitFor(() -> settings.Status == 3));
	}
}
