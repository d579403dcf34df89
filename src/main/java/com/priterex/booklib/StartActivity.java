package com.priterex.booklib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen that opens the main page on a tap or after SPLASH_TIME.
 */
public class StartActivity extends Activity {
	private Timer timer;
	private Handler handler;
	/**
	 * In milliseconds: 5000 is 5 seconds.
	 */
	int SPLASH_TIME = 5000;
	boolean Clicked = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads the fonts before any later screen uses them.
		Fonts.Init(StartActivity.this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_start);
		ImageView v = (ImageView)findViewById(R.id.ImageView1);
		v.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
		    	Clicked = true;
		        startActivity(new Intent(StartActivity.this, MainPageActivity.class));
		        finish();
		    }
		
		});
		// New Handler to start the Menu-
		// and close this Splash-Screen after some seconds.
		handler = new Handler();
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			public void run() {
				// TimerTask runs on the timer thread. The handler posts the launch to the main
				// thread where it was created.
				handler.post(new Runnable() {
					public void run() {
						// A tap or a back press sets Clicked first, which stops a second launch or
						// a launch after leaving.
						if (!Clicked){
						startActivity(new Intent(StartActivity.this, MainPageActivity.class));
						finish();
						}
					}
					});
			}
			};
			// We tell the timer to start the timerTask after SPLASH_TIME
			// milliseconds.
			timer.schedule(timerTask, SPLASH_TIME);
	
	}
	@Override
	  public void onBackPressed() {
		Clicked = true;
		finish();
	  }

	@Override
	protected void onDestroy() {
		// Ends the timer's thread, whether or not its task has run.
		timer.cancel();
		super.onDestroy();
	}

	
}
