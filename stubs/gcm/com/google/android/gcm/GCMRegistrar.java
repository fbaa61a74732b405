// Stand-in for the GCM client library (com.google.android.gcm), written for this project. The
// push service itself is not rebuilt: register() gives the device a generated id and hands it to
// the app's GCMIntentService as the library's registration answer would.
package com.google.android.gcm;

import java.util.UUID;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

public final class GCMRegistrar {

	static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";
	static final String EXTRA_MESSAGE_TYPE = "message_type";
	static final String EXTRA_TOTAL_DELETED = "total_deleted";
	static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** GCM needs Android 2.2 (API 8) or later. */
	public static void checkDevice(Context context) {
		// The library also requires the Google Services Framework package and throws
		// IllegalStateException without it; this stub checks only the API level.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
					+ Build.VERSION.SDK_INT + ")");
		}
	}

	/** The manifest must declare the app's GCMIntentService and the GCMBroadcastReceiver. */
	public static void checkManifest(Context context) {
		PackageManager packageManager = context.getPackageManager();
		ComponentName service = serviceName(context);
		ComponentName receiver = new ComponentName(context, GCMBroadcastReceiver.class);
		try {
			packageManager.getServiceInfo(service, 0);
			packageManager.getReceiverInfo(receiver, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No " + e.getMessage() + " declared in the manifest");
		}
	}

	/** Registers the device: its new id reaches GCMIntentService as a REGISTRATION intent. */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(INTENT_REGISTRATION);
		// senderIds are ignored here, whereas the library sends them with its registration
		// request.
		intent.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
		intent.setComponent(serviceName(context));
		context.startService(intent);
	}

	/** The stored id, or "" until the device is registered. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	/** The library releases its retry receiver here; the stand-in holds none. */
	public static void onDestroy(Context context) {
	}

	static void setRegistrationId(Context context, String regId) {
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	static ComponentName serviceName(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
