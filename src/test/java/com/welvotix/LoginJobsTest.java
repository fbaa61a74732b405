/*
 * Drives the Home login form under Robolectric and checks both the screen it leads to and what it
 * writes to the "Login" preferences. The first test logs in and checks the dashboard greeting and
 * the stored category and student id. It then restarts to show that the stored login skips the
 * form, and raises the installed version code to show that the form comes back. The second test
 * types a table of refused credential pairs into a single Home screen. For each pair it checks the
 * alert and that nothing was stored. tearDown destroys every activity so that no screen carries
 * over between tests.
 */
package com.welvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: logging in (Home) against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@After
	public void tearDown() {
		TestSupport.destroyAll();
	}

	/**
	 * The private "Login" preferences that the app fills on success; after any refused login they
	 * must hold no keys at all.
	 */
	private static SharedPreferences login() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
	}

	@Test
	public void loginReachesDashboardAndIsStoredForTheNextStart() {
		IndexPage page = TestSupport.login("anita@gvs", "anita123");
		assertEquals("Welcome Anita Sharma", ((TextView) page.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Parent", login().getString("category", null));
		assertEquals("S1001", login().getString("Studentid", null));
		// Destroying everything first makes start() a cold launch that can decide only from the
		// stored login.
		TestSupport.destroyAll();

		TestSupport.start();
		assertEquals(IndexPage.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
		TestSupport.destroyAll();

		// an app update drops the stored login: the next start shows the form
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Bumping the version code in the shadow package manager makes the installed app look
		// updated, and the test expects that to discard the stored login.
		shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode++;
		Home home = TestSupport.start();
		// No activity was started on launch, so Home stays on its form.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		TestSupport.type(home, "anita@gvs", "anita123");
		assertEquals(IndexPage.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
	}

	@Test
	public void eachRejectedLoginShowsItsDialogAndStaysOnTheForm() {
		Home home = TestSupport.start();
		// Each row holds username, password, expected title and expected message: an empty name, a
		// name without "@" and a school code, a wrong password, and two accounts refused by the
		// mobile-number check.
		String[][] cases = {
				{"", "x", "Invalid Input", "Please enter User Name/Password"},
				{"anita", "anita123", "Invalid User Id", "Please provide your User Name along with School Code. (eg. username@schoolcode)"},
				{"anita@gvs", "wrong", "Invalid User", "Invalid User Name/Password"},
				{"dev@oak", "dev123", "Invalid Mobile Number", "You are not registered for this service. For registration please contact to the school."},
				{"sunil@gvs", "sunil123", "Invalid Mobile Number", "Please get updated your mobile no. in the school"}};
		for (String[] c : cases) {
			TestSupport.type(home, c[0], c[1]);
			AlertDialog dialog = TestSupport.dialog();
			// The username is the assertion message, so a failure names its case.
			assertEquals(c[0], c[2], shadowOf(dialog).getTitle().toString());
			assertEquals(c[0], c[3], shadowOf(dialog).getMessage().toString());
			// Each case dismisses its dialog so that the next row starts from the bare form.
			TestSupport.press(dialog, AlertDialog.BUTTON_POSITIVE);
			assertNull(c[0], shadowOf(home).getNextStartedActivity());
			// Checked after every case: no refused attempt writes even a partial login.
			assertTrue(login().getAll().isEmpty());
		}
	}
}
