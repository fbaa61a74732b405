/*
 * Checks that a logged-in device gets registered for push and that pushes reach the user.
 * deliver() creates GCMIntentService, runs its onHandleIntent on the test thread and destroys it,
 * so an intent's effects are in place when it returns. The test checks the server's device row for
 * the new id, the notification and released wake lock of a plain push, and the login cleared by a
 * "Password Change" push.
 */
package com.welvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Job 21: push registration and pushed messages (GCMIntentService). */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		TestSupport.destroyAll();
	}

	/** Hands an intent to GCMIntentService as the GCM library does. */
	private void deliver(Intent intent) {
		// create() runs only onCreate; the intent is then handled by a direct call, not on the
		// service's worker thread.
		IntentServiceController<GCMIntentService> service = Robolectric.buildIntentService(GCMIntentService.class, intent).create();
		service.get().onHandleIntent(intent);
		service.destroy();
	}

	private void push(String text) {
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, GCMIntentService.class).putExtra("price", text));
	}

	@Test
	public void dashboardRegistersDeviceAndPushesReachTheUser() throws Exception {
		TestSupport.login("anita@gvs", "anita123");
		// Logging in leaves the registration intent as the next started service; handling it
		// stores the generated id that the device row must carry.
		deliver(shadowOf(app).getNextStartedService());
		String regId = GCMRegistrar.getRegistrationId(app);
		List<Map<String, String>> device = TestSupport.server().query("SELECT Name, Email FROM device WHERE RegId = ?", regId);
		assertEquals("[{Name=anita@gvs, Email=9990001111}]", device.toString());

		shadowOf(Looper.getMainLooper()).idle();
		// Drops the wake locks recorded so far, so the latest one checked below is the push's own.
		ShadowPowerManager.reset();
		push("School closed tomorrow");
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("School closed tomorrow", n.tickerText.toString());
		// The lock can appear after work off the test thread, so it is waited for before its
		// release is checked.
		TestSupport.waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// With every screen closed, this push must clear the stored login, so the next launch
		// stays on the form (no activity started) and shows the toast.
		TestSupport.destroyAll();
		push("Password Change");
		TestSupport.start();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("You have changed your password on the school portal. Please login again.", ShadowToast.getTextOfLatestToast());
		assertNull(app.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("usrname", null));
	}
}
