/*
 * Shows a full-screen splash layout, then opens Home after a short pause and closes itself. Before
 * that it saves any GCMPageStatus extra into a static flag. The pause runs on a separate thread so
 * the layout can draw while it waits.
 */
package com.welvotix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class Splashscreen extends Activity 
{

	private static String TAG = Splashscreen.class.getName();

	/**
	 * Multiplied by 300 in run, which gives a pause of 1500 ms.
	 */
	private static long SLEEP_TIME = 5;
	public static boolean GCMPageStatus = false;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	public static SharedPreferences sp;
	int AppCount4GCM=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		
		sp = getSharedPreferences("splash", MODE_PRIVATE);
		AppCount4GCM = sp.getInt("app1sttime", 0);
		cd = new ConnectionDetector(getApplicationContext());

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Static, so the value stays for the whole process. Without extras it keeps its
			// previous value instead of being reset to false.
			GCMPageStatus = extras.getBoolean("GCMPageStatus", false);
		}
		System.out.println("inside splashScreen GCMPageStatus" + GCMPageStatus);
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.splashlayout);
	
							IntentLauncher launcher = new IntentLauncher();
							// The sleep runs on this thread so the main thread is never blocked.
							launcher.start();
													
				
	}
			

			

	//**********************************************************************************

	/**
	 * Sleep for some time and than start new activity.
	 */
	private class IntentLauncher extends Thread
	{
		
		@Override
		/**
		 * Sleep for some time and than start new activity.
		 */
		public void run() 
		{
			try {
				// Sleeping
				Thread.sleep( SLEEP_TIME * 300);
			} 
			catch (Exception e) 
			{
				// If the sleep is interrupted, only a log entry is made, and Home still opens at
				// once.
				Log.e(TAG, e.getMessage());
			}
			// Start main activity
			Intent intent = new Intent(Splashscreen.this, Home.class);
			
			startActivity(intent);
			// Finishing removes the splash from the back stack, so Back from Home does not return
			// to it.
			Splashscreen.this.finish();
			
		}	
		
	}
	
	
	
}
