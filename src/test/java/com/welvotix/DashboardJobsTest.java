/*
 * Logs in as each kind of user and checks the dashboard's greeting, school name and button labels
 * in order; the labels depend on the user and on the school's flags. It follows the child picker
 * through to the screen it starts with the child's extras. It checks that exit finishes the
 * launcher while logout clears the stored login. Offline, the dashboard shows its cached buttons,
 * or none if the flags were never fetched.
 */
package com.welvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the dashboard (IndexPage) and the child picker (ParentChildPage). */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

	@After
	public void tearDown() {
		TestSupport.destroyAll();
	}

	private static void logout(IndexPage page) {
		// imageView2 is the logout icon; its confirmation must be accepted.
		page.findViewById(R.id.imageView2).performClick();
		TestSupport.press(TestSupport.dialog(), AlertDialog.BUTTON_POSITIVE);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the dashboard button with that label and waits until its task is done. */
	private static void tap(IndexPage page, String label) {
		// Builds the cell at the label's index straight from the adapter and clicks it, so the
		// label order must match adapter positions.
		page.gridview.getAdapter().getView(TestSupport.buttons(page).indexOf(label), null, page.gridview).performClick();
		// The cast through Object lets worker be checked as an AsyncTask whatever its declared
		// type.
		TestSupport.waitFor(() -> ((AsyncTask<?, ?, ?>) (Object) page.worker).getStatus() == AsyncTask.Status.FINISHED);
	}

	@Test
	public void parentOfTwoPicksAChildForAPerChildFeature() {
		IndexPage page = TestSupport.login("vikram@gvs", "vikram123");
		assertEquals("Welcome Vikram Singh", text(page, R.id.textView1));
		// Trimmed because the online school name carries surrounding whitespace, unlike the
		// offline one.
		assertEquals("Green Valley School", text(page, R.id.textView2).trim());
		assertEquals(Arrays.asList("Alerts", "SMS", "Time-Table", "News", "FeeStructure", "Assignment", "Progress Alert",
				"Message To School", "Bus Alerts", "Photo Gallery", "Photo GalleryCompress", "Bus Details",
				"Communication Message", "FeeDue", "Calendar", "Syllabus", "Opinion"), TestSupport.buttons(page));

		Intent picker = TestSupport.click(page, "SMS");
		ParentChildPage children = TestSupport.open(ParentChildPage.class, picker);
		// Picker buttons use their position as view id, so 0 is the first child.
		assertEquals("Priya Singh (Class 5A)", ((Button) children.findViewById(0)).getText().toString());
		Button arjun = children.findViewById(1);
		assertEquals("Arjun Singh (Class 3B)", arjun.getText().toString());
		arjun.performClick();
		// Tapping a child starts the chosen feature's screen with that child's code and roll
		// number.
		Intent sms = TestSupport.nextStarted();
		assertEquals(ShowSMS.class.getName(), sms.getComponent().getClassName());
		assertEquals("S1003", sms.getStringExtra("STDCode"));
		assertEquals("4", sms.getStringExtra("STDrollno"));
	}

	@Test
	public void eachKindOfUserGetsItsButtonsFromTheSchoolsFlags() {
		// Each row is a login and a password followed by the expected labels in dashboard order.
		String[][] cases = {
				{"admin@gvs", "admin123", "SMS", "Alerts", "News", "FeeStructure", "Bus Alerts", "Photo GalleryCompress", "Photo Gallery",
						"Message from Parent", "Bus Details", "Communication Message", "Calendar", "Opinion"},
				{"meena@gvs", "meena123", "SMS", "Time-Table", "News", "Alerts", "Assignment", "Progress Alert", "Bus Alerts",
						"Message from Parent", "Photo Gallery", "Photo GalleryCompress", "Bus Details", "Communication Message",
						"Calendar", "Opinion"},
				// Hill View Academy shows SMS by flag "2" and has no opinion poll
				{"tara@hill", "tara123", "Alerts", "SMS", "Time-Table", "News", "FeeStructure", "Assignment", "Bus Alerts",
						"Photo Gallery", "Photo GalleryCompress", "Bus Details", "Communication Message", "Calendar", "Syllabus",
						"FeeDue"},
				{"ramesh@gvs", "ramesh123", "SMS", "News", "Alerts", "Photo Gallery", "Photo GalleryCompress",
						"Communication Message", "Calendar", "Opinion"}};
		for (String[] c : cases) {
			IndexPage page = TestSupport.login(c[0], c[1]);
			// The username is the failure message, naming the user whose buttons differ.
			assertEquals(c[0], Arrays.asList(c).subList(2, c.length), TestSupport.buttons(page));
			logout(page);
			// Each login needs the previous screens gone before the next one starts.
			TestSupport.destroyAll();
		}
	}

	@Test
	public void fatherOpensTheTimetableHisDashboardOffers() {
		IndexPage page = TestSupport.login("rajesh@gvs", "rajesh123");
		assertEquals(ShowTimeTable.class.getName(), TestSupport.click(page, "Time-Table").getComponent().getClassName());
	}

	@Test
	public void galleryAndSyllabusOfASchoolOnNoRouteCloseTheirLoadingDialog() {
		IndexPage page = TestSupport.login("isha@maple", "isha123");
		for (String label : new String[] {"Photo Gallery", "Syllabus"}) {
			// tap waits for the dashboard's worker to finish before the checks.
			tap(page, label);
			assertFalse(label, page.pd.isShowing());
			assertNull(label, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		}
	}

	@Test
	public void exitClosesTheAppAndLogoutReturnsToTheLoginForm() {
		Home home = TestSupport.start();
		TestSupport.type(home, "anita@gvs", "anita123");
		IndexPage page = TestSupport.dashboard(TestSupport.nextStarted());
		// imageView1 is the exit icon; its result reaching the launcher finishes the launcher.
		page.findViewById(R.id.imageView1).performClick();
		TestSupport.returnResult(page, home);
		assertTrue(home.isFinishing());
		TestSupport.destroyAll();

		home = TestSupport.start();
		// The stored login lets the launcher go straight to the dashboard without typing.
		page = TestSupport.dashboard(TestSupport.nextStarted());
		logout(page);
		TestSupport.returnResult(page, home);
		assertFalse(home.isFinishing());
		// Logout removes the stored username.
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("usrname", null));
		TestSupport.destroyAll();

		TestSupport.start();
		// With no stored login the launcher stays on its form and starts nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void offlineDashboardShowsTheCachedButtons() {
		// Visiting online first fills the cache that the offline dashboard reads.
		List<String> online = TestSupport.buttons(TestSupport.login("kiran@gvs", "kiran123"));
		TestSupport.destroyAll();
		TestSupport.offline();
		TestSupport.start();
		IndexPage page = TestSupport.dashboard(TestSupport.nextStarted());
		assertEquals("Welcome Kiran Patel", text(page, R.id.textView1));
		assertEquals("Green Valley School", text(page, R.id.textView2));
		assertEquals(online, TestSupport.buttons(page));
	}

	@Test
	public void dashboardOpenedOfflineBeforeItHadTheSchoolsFlagsShowsNoButtons() {
		TestSupport.type(TestSupport.start(), "kiran@gvs", "kiran123");
		// Taken before the dashboard is created, so the dashboard first runs with no network and
		// no flags cached.
		Intent dashboard = TestSupport.nextStarted();
		TestSupport.offline();
		IndexPage page = TestSupport.dashboard(dashboard);
		assertEquals("Welcome Kiran Patel", text(page, R.id.textView1));
		// With no flags, no button adapter is ever set.
		assertNull(page.gridview.getAdapter());
	}
}
