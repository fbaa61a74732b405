/*
 * Opens each child picker listed here directly by class under one parent's login and checks what
 * it shows: the two children as buttons, or a closing error when the server call or the network
 * fails. Each screen is waited on until its progress dialog is gone or an error alert is up, and
 * every case also checks that no loading dialog is left showing. The last test covers pickers that
 * get the user from their intent after the stored login was cleared.
 */
package com.welvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The child pickers that ParentChildPage supersedes (nothing starts them, so they are opened by class). */
@RunWith(RobolectricTestRunner.class)
public class ChildPickerTwinsTest {
	/**
	 * Pickers expected to list the children when the server answers.
	 */
	private static final List<Class<? extends Activity>> DETAILS = Arrays.asList(ParentChildFeeStructure.class,
			ParentChildFeebill.class, ParentChildForMessage.class, ParentChildForProgress.class, ParentChildForSMS.class,
			Parentchild.class, parentchildforassign.class);
	/**
	 * Pickers whose call always ends in the server error message.
	 */
	private static final List<Class<? extends Activity>> BUS = Arrays.asList(ParentChildForBusAlert.class,
			ParentChildForBusDetails.class);
	private static final List<String> VIKRAMS = Arrays.asList("Priya Singh (Class 5A)", "Arjun Singh (Class 3B)");
	private static final String SERVER = "Unable to connect to server, please contact the school.";
	private static final String OFFLINE = "Unable to connect to internet.";

	/**
	 * Controllers built directly with Robolectric; tearDown destroys them itself before
	 * TestSupport.destroyAll.
	 */
	private final List<ActivityController<?>> unreachable = new ArrayList<>();

	@After
	public void tearDown() {
		for (ActivityController<?> c : unreachable) {
			c.pause().stop().destroy();
		}
		TestSupport.destroyAll();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Copies the given intent and points the copy at the class, leaving the caller's intent
		// unchanged for reuse.
		T screen = TestSupport.open(type, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), type));
		TestSupport.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialog is itself an AlertDialog, so it is excluded in order to wait for a
			// real error alert and not the loading one.
			return !loading() || d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return screen;
	}

	private static boolean loading() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	private static List<String> children(Activity screen) {
		ViewGroup main = screen.findViewById(R.id.main);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < main.getChildCount(); i++) {
			View v = main.getChildAt(i);
			// Buttons with empty text are not counted.
			if (v instanceof Button && ((Button) v).getText().length() > 0) {
				names.add(((Button) v).getText().toString());
			}
		}
		return names;
	}

	@Test
	public void eachTwinListsTheChildrenOrSaysTheServerFailed() throws IOException {
		TestSupport.login("vikram@gvs", "vikram123");
		for (Class<? extends Activity> twin : DETAILS) {
			Activity screen = open(twin, new Intent());
			assertFalse(twin.getName(), loading());
			assertEquals(twin.getName(), VIKRAMS, children(screen));
		}
		// The stand-in server does not serve ParentChildDetailsBus.
		for (Class<? extends Activity> twin : BUS) {
			TestSupport.closesWith(open(twin, new Intent()), SERVER);
			assertFalse(twin.getName(), loading());
		}
		// From here every call to the server fails, so even the listing pickers must close with
		// the server message.
		TestSupport.unreachable();
		for (Class<? extends Activity> twin : DETAILS) {
			// Opened without TestSupport.open and recorded in unreachable so that tearDown
			// destroys it.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(twin);
			unreachable.add(c);
			TestSupport.closesWith(c.setup().get(), SERVER);
			assertFalse(twin.getName(), loading());
		}
	}

	@Test
	public void offlineWithoutCacheClosesTheLoadingDialog() {
		TestSupport.login("vikram@gvs", "vikram123");
		TestSupport.offline();
		// Every picker, listing or not, must close with the offline message when nothing is
		// cached.
		List<Class<? extends Activity>> twins = new ArrayList<>(DETAILS);
		twins.addAll(BUS);
		for (Class<? extends Activity> twin : twins) {
			TestSupport.closesWith(open(twin, new Intent()), OFFLINE);
			assertFalse(twin.getName(), loading());
		}
	}

	@Test
	public void childrenOfTheIntentsUserWithoutStoredLogin() {
		IndexPage page = TestSupport.login("vikram@gvs", "vikram123");
		List<Class<? extends Activity>> twins = Arrays.asList(ParentChildForSMS.class, parentchildforassign.class);
		for (Class<? extends Activity> twin : twins) {
			open(twin, new Intent());
		}
		// Logs out at the dashboard, which clears the stored login before the pickers are given
		// the user through the intent.
		page.findViewById(R.id.imageView2).performClick();
		TestSupport.press(TestSupport.dialog(), AlertDialog.BUTTON_POSITIVE);
		// The user's details as the intent extras these pickers read.
		Intent vikram = new Intent().putExtra("firstname", "Vikram").putExtra("lastname", "Singh")
				.putExtra("mobile", "9990002222").putExtra("SchId", "3").putExtra("sch", "Green Valley School")
				.putExtra("usrname", "vikram@gvs");
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Saved so that the network can be restored after the offline pass.
		NetworkInfo network = cm.getActiveNetworkInfo();
		TestSupport.offline();
		for (Class<? extends Activity> twin : twins) {
			TestSupport.closesWith(open(twin, vikram), OFFLINE);
		}
		shadowOf(cm).setActiveNetworkInfo(network);
		for (Class<? extends Activity> twin : twins) {
			Activity screen = open(twin, vikram);
			assertEquals(twin.getName(), VIKRAMS, children(screen));
			screen.findViewById(R.id.imageView2).performClick();
			TestSupport.press(TestSupport.dialog(), AlertDialog.BUTTON_POSITIVE);
			// Logging out from a picker sets result code 200.
			assertEquals(twin.getName(), 200, shadowOf(screen).getResultCode());
		}
		// A different user's login, then offline with nothing cached for that user, still closes
		// the picker.
		TestSupport.login("anita@gvs", "anita123");
		TestSupport.offline();
		TestSupport.closesWith(open(ParentChildForSMS.class, new Intent()), OFFLINE);
	}
}
