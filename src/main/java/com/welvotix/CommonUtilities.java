package com.welvotix;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants and helpers for push messaging.
 */
public final class CommonUtilities {

	// server registration url
	static final String SERVER_URL = "http://203.0.113.10:906/register.php"; 

	// Google project id
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "AndroidHive GCM";

	/**
	 * Receivers must register for exactly this action string to get messages from displayMessage.
	 */
	static final String DISPLAY_MESSAGE_ACTION =
			"com.welvotix.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// This is a global broadcast, so any receiver registered for the action gets the message
		// text.
		context.sendBroadcast(intent);
	}
}
