package com.aldaria.apcvspdp;

import android.content.Context;
import android.util.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The game's state and rules. The whole state is kept in the app's private storage.
 */
public class GameSettings implements Serializable {
	/**
	 * The whole object graph, cells and Random included, is written to one file. A change that
	 * stops an old file from reading makes Fetch start from defaults, so the high score is lost.
	 */
	private static final long serialVersionUID = 1L;
	static final String FILE_NAME = "gamesettings";

	// Per GridType: columns, rows, cell width, cell height
	static final int[][] GRIDS = { { 3, 3, 130, 168 }, { 3, 4, 100, 130 },
			{ 4, 4, 100, 130 }, { 5, 6, 78, 100 } };

	// 0 developer, 1 title, 2 how to play, 3 game over, 6 countdown, 100 play,
	// 101 time bonus, 102 out of time, 205 wrong cell tapped
	public int Status = 0;
	public boolean Sound = true, NewTouch = true;
	public boolean IsPaused, IsTutorial, IsNewHighscore, DefectorTouched;
	public boolean[] BoolArray = new boolean[10];
	public int SelectedParty;
	public float DefaultAnimator, TutorialAnimator;

	public int Score, HighestScore, Level, TimeBonus;
	public int Multiplier = 1, MultiplierLevel, NextMultiplier = 5;
	// level clock in ms
	public float LevelTime, TimeLeft;

	// row-major: cell (x, y) at Column*y + x
	public ArrayList<Cell> CellGrid = new ArrayList<Cell>();
	public int GridType, Rows, Column, RowWidth, ColumnHeight, CellWidth, CellHeight;

	// the press recorded in play, in 480x800 units, and the Level it was made in
	public int DownX, DownY, TouchLevel = -1;
	public Point GameoverCell = new Point(0, 0), TimeLeftPoint = new Point(0, 0),
			TimeLeftSpeed = new Point(0, 0), TimeLeftDestination = new Point(0, 0);

	public Random random = new Random();

	public static GameSettings Fetch(Context context) {
		try {
			// Any failure to read gives fresh defaults, whether the file is missing, cut short or
			// of an older class shape.
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE_NAME));
			GameSettings settings = (GameSettings) in.readObject();
			in.close();
			return settings;
		} catch (Exception ee) {
			// first start
			return new GameSettings();
		}
	}

	public void Save(Context context) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
			out.writeObject(this);
			out.close();
		} catch (Exception ee) {
			// A failed save is only logged, so the last good file stays.
			Log.w("GameSettings", "Save Error:" + ee.getMessage());
		}
	}

	public void UpdateHighscore(Context context) {
		// A score equal to the best is not a new high score.
		IsNewHighscore = Score > HighestScore;
		if (IsNewHighscore) {
			HighestScore = Score;
		}
		Save(context);
	}

	public void StartGame() {
		Score = 0;
		Level = 0;
		Multiplier = 1;
		MultiplierLevel = 0;
		NextMultiplier = 5;
		IsNewHighscore = false;
		DefectorTouched = false;
		TouchLevel = -1;
		// the countdown before play, as DoBack resumes; the animator is set first, as the game
		// thread may read it as soon as Status is 6
		DefaultAnimator = 3900.0f;
		// NextLevel sets Status to 100, so the countdown status must be set after it.
		NextLevel();
		Status = 6;
	}

	public void NextLevel() {
		Level++;
		// the grid grows every second level
		GridType = Math.min(3, (Level - 1) / 2);
		Column = GRIDS[GridType][0];
		Rows = GRIDS[GridType][1];
		CellWidth = GRIDS[GridType][2];
		CellHeight = GRIDS[GridType][3];
		// the play area runs from y 50 down to the heads-up at 690
		RowWidth = JavaSprite.DEFAULT_WIDTH / Column;
		// Integer division: 3 rows give 213, and 6 rows give 106.
		ColumnHeight = 640 / Rows;

		// a defector more every third level, a third of the grid opponents, the rest to collect
		int cells = Rows * Column;
		// Level 1 on 3x3: 1 defector and 3 opponents, so 5 to collect and 5000 ms. Level 7 on 5x6:
		// 3 defectors and 10 opponents, so 17 to collect.
		int defectors = Math.min(1 + Level / 3, cells / 4);
		int opponents = cells / 3;
		ArrayList<Cell> grid = new ArrayList<Cell>();
		for (int i = 0; i < cells; i++) {
			Cell cell = new Cell();
			// The first cells get the other party, and the first of those are defectors; the
			// shuffle then spreads them. SelectedParty must be 0 or 1.
			cell.Party = (i < defectors + opponents) ? 1 - SelectedParty : SelectedParty;
			cell.Index = (i < defectors) ? 3 : random.nextInt(3);
			cell.PreviousIndex = cell.Index;
			grid.add(cell);
		}
		Collections.shuffle(grid, random);
		CellGrid = grid;

		// a second for each cell to collect
		LevelTime = 1000.0f * (cells - defectors - opponents);
		TimeLeft = LevelTime;
		Status = 100;
	}

	/**
	 * Returns 10 for a collected cell, 20 when that raises the multiplier, 30 for a touch that
	 * ends the game, and 0 otherwise.
	 */
	public int CheckTouchPoints(double gameTime) {
		// collected cells shrink away as Index rises to 300
		int step = Math.max(1, (int) (600 * gameTime));
		for (Cell cell : CellGrid) {
			if (cell.Index >= 10 && cell.Index < 300) {
				cell.Index = Math.min(300, cell.Index + step);
			}
		}

		// A press only counts in the level it was recorded in; -1 means no press is waiting.
		if (TouchLevel != Level) {
			return 0;
		}
		// each press is handled once
		TouchLevel = -1;

		int x = DownX / RowWidth;
		int y = (DownY - 50) / ColumnHeight;
		// The raw values are checked because integer division rounds toward zero, so -10 /
		// RowWidth and (49 - 50) / ColumnHeight both give 0.
		if (DownX < 0 || DownY < 50 || x >= Column || y >= Rows) {
			return 0;
		}
		Cell cell = CellGrid.get(Column * y + x);
		// Tapping a collected cell again neither scores nor ends the game.
		if (cell.Index >= 10) {
			return 0;
		}

		// Any cell of the other party ends the game. DefectorTouched only chooses which message is
		// shown.
		if (cell.Party != SelectedParty) {
			GameoverCell = new Point(x, y);
			DefectorTouched = (cell.Index == 3);
			DefaultAnimator = 0.0f;
			Status = 205;
			return 30;
		}

		cell.PreviousIndex = cell.Index;
		cell.Index = 10;
		// With Multiplier 2, a cell gives 20.
		cell.Score = 10 * Multiplier;
		Score += cell.Score;

		int result = 10;
		MultiplierLevel++;
		if (MultiplierLevel >= NextMultiplier) {
			Multiplier++;
			MultiplierLevel = 0;
			// The bar is 5 long for the multiplier to reach 2, then 10 more for 3, then 15 more
			// for 4. It is not reset by NextLevel.
			NextMultiplier = 5 * Multiplier;
			result = 20;
		}

		// The level ends once no own-party cell is left; opponents never have to be touched.
		for (Cell left : CellGrid) {
			if (left.Party == SelectedParty && left.Index < 10) {
				return result;
			}
		}

		// level cleared: the time bonus travels down to the scoreboard in a second
		IsTutorial = false;
		// 3200 ms left gives a bonus of 320.
		TimeBonus = (int) (TimeLeft / 10.0f);
		TimeLeftPoint = new Point(120, 300);
		TimeLeftDestination = new Point(240, 690);
		TimeLeftSpeed = new Point(TimeLeftDestination.X - TimeLeftPoint.X,
				TimeLeftDestination.Y - TimeLeftPoint.Y);
		Status = 101;
		return result;
	}
}
