/*
 * Helpers that drive the app as a user would. They start SchoolServer in-process on first use and
 * point the app's SOAP and plain-HTTP calls at it through system properties. open() records every
 * activity controller so that destroyAll() can tear all of them down after each test. waitFor() is
 * the one way to wait: it alternates idling the main looper with real sleeps, so AsyncTasks and
 * server calls on other threads can finish. login(), dashboard(), click(), dialog() and press()
 * are built on open(), nextStarted() and waitFor(), and offlineDashboard() relaunches without a
 * network.
 */
package com.welvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

/**
 * Runs the app as a user does, against the stand-in school server started in-process once (per
 * Robolectric sandbox) on a free port. Tests call destroyAll() after each test.
 */
public final class TestSupport {
	/**
	 * Static, so one server serves every test that shares this class; it is created lazily by
	 * server().
	 */
	private static SchoolServer server;
	/**
	 * Controllers in opening order; destroyAll() walks it backwards and then empties it.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<>();

	private TestSupport() {
	}

	/** The server, started on first use; the app's SOAP calls and plain-HTTP fetches go to it. */
	public static SchoolServer server() {
		try {
			if (server == null) {
				// Port 0 lets the system choose a free port; getPort() then gives the one actually
				// bound.
				server = SchoolServer.start(0, null);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// The properties are set again on every call, so the next open() undoes an earlier
		// unreachable().
		String port = String.valueOf(server.getPort());
		System.setProperty("ksoap2.server", "http://127.0.0.1:" + port);
		// The standard proxy properties route HttpURLConnection requests for any host through the
		// server's port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		return server;
	}

	/** Points the app's server calls at a port where nothing listens (server() points them back). */
	public static void unreachable() throws IOException {
		// Binding port 0 and closing the socket leaves a port nothing listens on. Only the SOAP
		// address changes; plain HTTP still goes through the proxy.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("ksoap2.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
	}

	/** Lets the main looper run (and its clock advance) until done holds, while background work goes on. */
	public static void waitFor(BooleanSupplier done) {
		// Gives up after 20 seconds of wall time. Each round advances the looper's clock by 50 ms
		// and then sleeps 50 ms so other threads can progress.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The condition is tested only after idling, so the looper runs at least once even
			// when it already holds.
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The intent of the next activity the app starts (waited for). */
	public static Intent nextStarted() {
		// A one-element array, because the lambda cannot assign a local variable.
		// getNextStartedActivity() consumes the intent, so repeated calls yield successive starts.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Creates, starts and resumes an activity with intent, to be destroyed by destroyAll(). */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		server();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// The controller is recorded before setup(), so destroyAll() also covers a screen whose
		// setup throws.
		opened.add(controller);
		return controller.setup().get();
	}

	/** Destroys, newest first, every activity opened here (their "already running" flags reset in onDestroy). */
	public static void destroyAll() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			ActivityController<?> c = opened.get(i);
			// Screens already destroyed are skipped so their lifecycle is not run a second time.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		opened.clear();
	}

	/** The user leaves the screen (another screen or app comes in front) and comes back to it. */
	public static void leaveAndReturn(Activity screen) {
		for (ActivityController<?> c : opened) {
			if (c.get() == screen) {
				// Only the controller of that very screen takes the pause, stop, restart and
				// resume path.
				c.pause().stop().restart().resume();
			}
		}
	}

	/** Starts the app from the launcher: Splashscreen, then the Home it opens. */
	public static Home start() {
		open(Splashscreen.class, null);
		return open(Home.class, nextStarted());
	}

	/** Types user id and password into Home's form and taps login. */
	public static void type(Home home, String user, String password) {
		((EditText) home.findViewById(R.id.editText1)).setText(user);
		((EditText) home.findViewById(R.id.editText2)).setText(password);
		home.findViewById(R.id.imageView1).performClick();
	}

	/** Logs in from the launcher (no login stored: a new test, or after logout) and returns the dashboard it opens. */
	public static IndexPage login(String user, String password) {
		Home home = start();
		// peek does not consume the intent; anything already started here means Home went past its
		// form.
		assertNull("a stored login skipped the form", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		type(home, user, password);
		return dashboard(nextStarted());
	}

	/** Opens the dashboard with intent and waits until it has its flags (and a parent's children). */
	public static IndexPage dashboard(Intent intent) {
		IndexPage page = open(IndexPage.class, intent);
		// pd stays null when no progress dialog was made; otherwise the wait lasts until it is
		// dismissed.
		waitFor(() -> page.pd == null || !page.pd.isShowing());
		return page;
	}

	/** The labels of the dashboard's buttons, in grid order. */
	public static List<String> buttons(IndexPage page) {
		IndexPage.ButtonAdapter adapter = (IndexPage.ButtonAdapter) page.gridview.getAdapter();
		int count = adapter.getCount();
		List<String> labels = new ArrayList<>();
		// The shown buttons are the last count labels of adapter.list; e.g. with 10 labels and
		// count 7, entries 3 to 9.
		for (Object label : adapter.list.subList(adapter.list.size() - count, adapter.list.size())) {
			labels.add(label.toString());
		}
		return labels;
	}

	/** Taps the dashboard button with that label and returns the intent of the screen it starts. */
	public static Intent click(IndexPage page, String label) {
		int position = buttons(page).indexOf(label);
		assertTrue(label + " is not on the dashboard", position >= 0);
		return click(page, position);
	}

	/** Taps the dashboard button at position and returns the intent of the screen it starts. */
	public static Intent click(IndexPage page, int position) {
		// The view is built afresh (no recycled view) and clicked, so the listener getView
		// attaches is what runs.
		page.gridview.getAdapter().getView(position, null, page.gridview).performClick();
		return nextStarted();
	}

	/** Hands a finished screen's result to the screen that started it. */
	public static void returnResult(Activity child, Activity parent) {
		assertTrue(child.isFinishing());
		// The child's own intent stands for the request it was started with; its result code and
		// data go to the parent.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The newest dialog that is not a progress dialog, once shown. */
	public static AlertDialog dialog() {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialog is itself an AlertDialog, so it is excluded by name; the dialog must
			// also be showing.
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps a dialog's button (e.g. AlertDialog.BUTTON_POSITIVE) and waits until the dialog is gone. */
	public static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Dismissal can be posted to the looper, hence the wait.
		waitFor(() -> !dialog.isShowing());
	}

	/** Shows the dialog's message, taps Ok and checks that the screen closes. */
	public static void closesWith(Activity screen, String message) {
		AlertDialog dialog = dialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(message, screen.isFinishing());
	}

	/** The same user's dashboard again, from a new start without a connection. */
	public static IndexPage offlineDashboard() {
		// Closes every screen, cuts the network and relaunches; the stored login makes Home start
		// the dashboard directly.
		destroyAll();
		offline();
		start();
		return dashboard(nextStarted());
	}

	/** Takes the device off the network. */
	public static void offline() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network is how the app sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
