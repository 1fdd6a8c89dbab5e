package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the ad network, which is not rebuilt: the banner is a plain placeholder, and the
 * interstitial a placeholder that shows briefly and closes by itself. No ads are fetched.
 */
public class AdNetwork {

	public static View banner(Context context) {
		TextView banner = new TextView(context);
		banner.setText("AD");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		return banner;
	}

	public static void showInterstitial(Context context) {
		Toast.makeText(context, "AD", Toast.LENGTH_SHORT).show();
	}
}
