package games;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the sign-in leaderboard service, which is not rebuilt: it keeps the best score
 * submitted to it in the app's private storage and shows it in a plain dialog. Nothing is sent.
 */
public class Leaderboard {

	static SharedPreferences scores(Context context) {
		return context.getSharedPreferences("leaderboard", Context.MODE_PRIVATE);
	}

	public static void submitScore(Context context, int score) {
		if (score > scores(context).getInt("best", 0)) {
			scores(context).edit().putInt("best", score).apply();
		}
	}

	public static void show(Context context) {
		new AlertDialog.Builder(context).setTitle("Leaderboard")
				.setMessage("Best score: " + scores(context).getInt("best", 0))
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
