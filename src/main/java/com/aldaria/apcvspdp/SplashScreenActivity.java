/*
 * A full-screen, portrait-only splash screen that shows splash_layout. After a delay of 1000 ms it
 * starts APCVSPDPActivity and finishes itself. The delayed start runs on this activity's Handler,
 * which onDestroy clears.
 */
package com.aldaria.apcvspdp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreenActivity extends FragmentActivity {
	
	Handler handler = new Handler();
	
	//Resume Function
	protected void onResume()
	{
		super.onResume();
		Log.w(this.getClass().getName(), "Entered resume");
	}
	
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Any configuration change forces the orientation back to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	}
	// The default splash screen activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    // requestWindowFeature has to run before setContentView, or Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
           WindowManager.LayoutParams.FLAG_FULLSCREEN); //enable full screen
	    
	    setContentView(R.layout.splash_layout);
	    // Finishing after the start removes the splash from the back stack, so Back does not
	    // return to it.
	    handler.postDelayed(new Runnable(){

	        @Override
	        public void run() {                        
	            Intent mainIntent = new Intent(SplashScreenActivity.this, APCVSPDPActivity.class);
	            SplashScreenActivity.this.startActivity(mainIntent);
	            SplashScreenActivity.this.finish();
	        }
	    }, 1000);
	}

	// Leaving the splash within the first second cancels opening the main activity.
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // A null token removes every pending callback and message on this handler.
	    handler.removeCallbacksAndMessages(null);
	}

}
