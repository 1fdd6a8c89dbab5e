package com.aldaria.apcvspdp;

import java.io.Serializable;

/**
 * One place of the play grid.
 */
public class Cell implements Serializable {
	/**
	 * Cells are saved inside GameSettings. A change that breaks reading makes Fetch start over
	 * from defaults.
	 */
	private static final long serialVersionUID = 1L;
	// 0 or 1, as GameSettings.SelectedParty
	public int Party;
	// The frame shown: 0-2 one of the party's people, 3 its defector, 10 and up collected
	public int Index;
	// The frame shown before collecting
	public int PreviousIndex;
	// The points its collecting gave
	public int Score;
}
