// Stand-in for the GCM client library (com.google.android.gcm), written for this project: hands
// the push service's RECEIVE and REGISTRATION broadcasts on to the app's GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Unlike the library's receiver, this starts the service without first taking a wake lock.
		Intent service = new Intent(intent);
		service.setComponent(GCMRegistrar.serviceName(context));
		context.startService(service);
	}
}
