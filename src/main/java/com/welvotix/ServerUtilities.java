/*
 * Sends the device's push registration id to the app server and records the outcome with
 * GCMRegistrar, reporting each step through displayMessage. Both calls go through post, which
 * sends a form-encoded POST and turns any status but 200 into an IOException. register retries on
 * that exception and unregister tries once. Both block the calling thread on the network, and
 * register also blocks on its sleeps.
 */
package com.welvotix;

import static com.welvotix.CommonUtilities.SERVER_URL;
import static com.welvotix.CommonUtilities.displayMessage;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers and unregisters the device's GCM id with the app server.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";
	private static final int MAX_ATTEMPTS = 3;
	/**
	 * With 3 attempts the waits are 1000 ms after the first failure and 2000 ms after the second;
	 * no wait follows the last.
	 */
	private static final long BACKOFF_MILLI_SECONDS = 1000;

	/**
	 * Posts regId, name and email to SERVER_URL, retrying with a doubling wait, and marks the
	 * device registered on the server once it answers.
	 */
	static void register(final Context context, String name, String email, final String regId) {
		// Insertion order fixes the body as regId=..&name=..&email=..
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		params.put("name", name);
		params.put("email", email);
		long backoff = BACKOFF_MILLI_SECONDS;
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {
			try {
				displayMessage(context, context.getString(R.string.server_registering, i, MAX_ATTEMPTS));
				post(SERVER_URL, params);
				GCMRegistrar.setRegisteredOnServer(context, true);
				displayMessage(context, context.getString(R.string.server_registered));
				return;
			} catch (IOException e) {
				Log.e(TAG, "Failed to register on attempt " + i + ": " + e);
				// After the last failure the loop ends without sleeping and falls through to the
				// error message.
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					// Restores the interrupt flag and stops at once, showing no error message.
					Thread.currentThread().interrupt();
					return;
				}
				backoff *= 2;
			}
		}
		displayMessage(context, context.getString(R.string.server_register_error, MAX_ATTEMPTS));
	}

	/**
	 * Posts regId to SERVER_URL/unregister and marks the device no longer registered there.
	 */
	static void unregister(final Context context, final String regId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		try {
			// No retry here: one failed post only shows the error, and the registered flag is left
			// as it was.
			post(SERVER_URL + "/unregister", params);
			GCMRegistrar.setRegisteredOnServer(context, false);
			displayMessage(context, context.getString(R.string.server_unregistered));
		} catch (IOException e) {
			displayMessage(context, context.getString(R.string.server_unregister_error, e.getMessage()));
		}
	}

	/**
	 * Posts the fields form-encoded; any answer but 200 throws.
	 */
	private static void post(String endpoint, Map<String, String> params) throws IOException {
		URL url = new URL(endpoint);
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Only values are URL-encoded; the keys are fixed plain names.
			body.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Sends the body with a known Content-Length instead of buffering it, so exactly
			// bytes.length bytes must be written.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// Reading the status completes the request; 201 or 204 throws just as an error status
			// does.
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			// Disconnects on success and on failure alike, including the non-200 throw.
			conn.disconnect();
		}
	}
}
