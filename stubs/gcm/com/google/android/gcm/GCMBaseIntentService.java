// Stand-in for the GCM client library (com.google.android.gcm), written for this project. The
// push service itself is not rebuilt: a push arrives as the library delivers it, a RECEIVE intent
// handed to this service.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Turns the push service's intents into calls: REGISTRATION into onRegistered (the id is
 * stored), onUnregistered or onError; RECEIVE into onMessage or onDeletedMessages.
 */
public abstract class GCMBaseIntentService extends IntentService {

	private static final String TAG = "GCMBaseIntentService";

	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
		this.senderIds = senderIds;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/** Returning true registers again; false reports the error through onError. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	/** Public so that a test can hand an intent to the service and wait for nothing. */
	@Override
	public final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.INTENT_REGISTRATION.equals(action)) {
			String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
			if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
				String oldId = GCMRegistrar.getRegistrationId(context);
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, oldId);
			} else if (error != null) {
				if (!GCMRegistrar.ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
					onError(context, error);
				} else if (onRecoverableError(context, error)) {
					GCMRegistrar.register(context, senderIds);
				} else {
					onError(context, error);
				}
			} else if (regId != null) {
				GCMRegistrar.setRegistrationId(context, regId);
				onRegistered(context, regId);
			}
		} else if (GCMRegistrar.INTENT_RECEIVE.equals(action)) {
			String messageType = intent.getStringExtra(GCMRegistrar.EXTRA_MESSAGE_TYPE);
			if (messageType == null) {
				onMessage(context, intent);
			} else if (messageType.equals("deleted_messages")) {
				String total = intent.getStringExtra(GCMRegistrar.EXTRA_TOTAL_DELETED);
				try {
					onDeletedMessages(context, Integer.parseInt(total));
				} catch (NumberFormatException e) {
					Log.e(TAG, "GCM returned invalid number of deleted messages: " + total);
				}
			} else {
				Log.e(TAG, "Received unknown special message: " + messageType);
			}
		}
	}
}
