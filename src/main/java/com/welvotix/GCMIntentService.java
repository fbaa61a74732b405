/*
 * Handles Google Cloud Messaging callbacks for the app. On registration it sends the id, with
 * IndexPage.name and IndexPage.email, to ServerUtilities. On a message it shows the text through
 * CommonUtilities.displayMessage and posts a notification. If the splash preference "app1sttime"
 * is above zero, it also saves the trimmed text as "PassChange" in the "Login" preferences.
 * Notification ids come from the "getID" counter in the "ParentChild" preferences. That counter,
 * and static preference fields on Splashscreen, Home and IndexPage, are shared with other classes.
 */
package com.welvotix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";
	int notificationcount, appTime;
	/**
	 * The sender id passed to the base class decides which sender this service registers for.
	 */
	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
		Log.i(TAG,"Inside SENDER_ID YOUR_GCM_SENDER_ID");
	}
  
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG,"Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context, "Your device registred with GCM");
		Log.d("NAME", IndexPage.name);
		// IndexPage.name and IndexPage.email are read here, so they must be set before
		// registration completes.
		ServerUtilities.register(context, IndexPage.name, IndexPage.email, registrationId);
		Log.i(TAG,"onRegistered");
	}
   
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG,"Device unregistered");
		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(context, registrationId);
		Log.i(TAG,"onUnregistered");
	}
   
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG,"Received message");
		Log.i(TAG,"onMessage");
		// The payload text is carried in the "price" extra. If it is absent, message is null and
		// the trim below throws when appTime is above zero.
		String message = intent.getExtras().getString("price");
		CommonUtilities.displayMessage(context, message);
		Log.i(TAG,"Message ="+message);
		
		generateNotification(context, message);
		
		// Assigning the shared static fields also changes what Splashscreen and Home see in those
		// fields.
		Splashscreen.sp = getSharedPreferences("splash", MODE_PRIVATE);
		appTime = Splashscreen.sp.getInt("app1sttime", 0); 
		System.out.println("appTime inside gcmmmmmmmm..."+appTime);
		if(appTime>0)
		{
			System.out.println("inside appTime=============================="+appTime);
			Home.sp1 = getSharedPreferences("Login", MODE_PRIVATE);
			Home.Ed =  Home.sp1.edit();
			System.out.println("inside appTime=============================="+appTime);
			// The value is trimmed before being committed, so surrounding whitespace from the
			// payload is not kept.
			Home.Ed.putString("PassChange", message.trim());
			System.out.println("inside appTime=============================="+appTime);
			Home.Ed.commit();
			System.out.println("inside appTime=============================="+appTime);
		}
	}
   
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG,"Received deleted messages notification");
		Log.i(TAG,"onDeletedMessages");
       
		// total is inserted into the gcm_deleted string resource before it is shown and notified.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		generateNotification(context, message);		
	}
   
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG,"Received error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}
   
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG,"Received recoverable error: " + errorId);
          
		CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
		// Whether registration is retried is left to the base class's answer.
		return super.onRecoverableError(context, errorId);
	}
	/**
	 * Builds a notification that opens Splashscreen. Each call posts it under the next id from the
	 * "getID" counter in shared preferences.
	 */
	void generateNotification(Context context, String message) {
		Log.i(TAG,"Inside generateNotification message " + message);
		Log.i(TAG,"Inside generateNotification context" + context);
		
		int icon = R.drawable.smslogo;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager)
		context.getSystemService(Context.NOTIFICATION_SERVICE);
       
		Notification notification = new Notification(icon, message, when);
		String title = context.getString(R.string.app_name);
		Log.i(TAG,"Inside generateNotification title " + title);
       
		Intent notificationIntent = new Intent(context, Splashscreen.class);
		// The extra lets Splashscreen tell that it was opened from a notification. The flags reuse
		// an existing instance at the top of the stack instead of stacking a new one.
		notificationIntent.putExtra("GCMPageStatus", true);
       
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
       
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
       
		notification.setLatestEventInfo(context, title, message, intent);		

		// The notification is removed when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
       
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		Log.i(TAG,"Inside generateNotification title----------- ");	
		
		IndexPage.sp2 = getSharedPreferences("ParentChild",MODE_PRIVATE);
		notificationcount = IndexPage.sp2.getInt("getID", 0);
		System.out.println("notificationcount"+ notificationcount);
		// The posted id is the stored count, then the count goes up by one. Tracing from a fresh
		// install: the first message is posted as id 0 and 1 is stored, the next as id 1 and 2 is
		// stored. Each message gets its own id, so earlier notifications are not replaced.
		if(notificationcount > 0)
		{
			System.out.println("notificationcount inside >>>>>>>>>>>>>>>>>>>>>>>>>>>0"+ notificationcount);
			notificationManager.notify(notificationcount, notification);
			notificationcount++;
			SharedPreferences.Editor edt = IndexPage.sp2.edit();
			edt.putInt("getID", notificationcount);
			edt.commit();			
		}
		else
		{
			System.out.println("notificationcount inside>>>>>>>>>>>>>>>>>>>>>>>>else"+ notificationcount);
			notificationManager.notify(notificationcount, notification);
			notificationcount = 1; 
			IndexPage.sp2 = getSharedPreferences("ParentChild",MODE_PRIVATE);
			SharedPreferences.Editor edt = IndexPage.sp2.edit();
			edt.putInt("getID", notificationcount);
			edt.commit();					
		}	
	}
}
