/*
 * Walks the fee and bus screens as a student, a parent, a parent of two and an admin. It covers
 * fee structures, dues with their total, bus details and route stops, and bus alerts sent by route
 * or by chosen passenger, which are then read as a parent and checked against the server's
 * bus_alert rows. Screens are opened from the dashboard's intents and settled until their loading
 * display is gone. Each screen is also checked offline from its cache, when reopened after logout
 * from a saved intent, when the server cannot be reached, and when left before its worker ends.
 */
package com.welvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14 to 17: fee structure, fee due, bus details, bus alerts. */
@RunWith(RobolectricTestRunner.class)
public class FeeBusJobsTest {
	/**
	 * Rows of class 5A's fee structure as rows joins them; the admission fee's period is a single
	 * space.
	 */
	private static final List<String> FEES_5A = Arrays.asList("Tuition Fee|(Monthly)|1500", "Computer Fee|(Quarterly)|600",
			"Bus Fee|(if using bus facility)|800", "Admission Fee| |5000");
	/**
	 * The controller from openUnreachable, kept so that tearDown can pause, stop and destroy it
	 * before TestSupport.destroyAll.
	 */
	private ActivityController<?> cut;

	@After
	public void tearDown() {
		if (cut != null) {
			cut.pause().stop().destroy();
		}
		TestSupport.destroyAll();
	}

	/** Starts the screen from its intent and waits until its server calls are done. */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Fails early if the dashboard's intent targets a screen other than the one expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return settle(TestSupport.open(type, intent));
	}

	/** Opens the screen while the school server cannot be reached. */
	private <T extends Activity> T openUnreachable(Class<T> type, Intent intent) throws IOException {
		// Every server call made while opening and settling fails; the finally restores the server
		// even when opening throws.
		TestSupport.unreachable();
		try {
			ActivityController<T> c = Robolectric.buildActivity(type, intent);
			cut = c;
			return settle(c.setup().get());
		} finally {
			TestSupport.server();
		}
	}

	/** Opens the screen and goes back from it at once, while its server call still runs; returns it destroyed. */
	private static <T extends Activity> T openAndLeave(Class<T> type, Intent intent) {
		// Only created, never started, so the back press and destroy happen while the worker may
		// still be running; callers then wait for the worker and check that no dialog appeared.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).create();
		c.get().onBackPressed();
		c.destroy();
		return c.get();
	}

	private static boolean finished(AsyncTask<?, ?, ?> task) {
		return task.getStatus() == AsyncTask.Status.FINISHED;
	}

	/**
	 * Waits until the latest dialog is not a showing progress dialog and the screen's progress
	 * bar, if it has one, is not visible.
	 */
	private static <T extends Activity> T settle(T screen) {
		View bar = screen.findViewById(R.id.myProgress);
		TestSupport.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return !(d instanceof ProgressDialog && d.isShowing()) && (bar == null || bar.getVisibility() != View.VISIBLE);
		});
		return screen;
	}

	/** The rows of the screen's list, fields joined by "|". */
	private static List<String> rows(Activity screen) {
		Adapter adapter = ((ListView) screen.findViewById(R.id.mylist)).getAdapter();
		List<String> rows = new ArrayList<>();
		// A list with no adapter yet reads as no rows.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Map) {
				List<String> fields = new ArrayList<>();
				// Map rows are joined in this key order, skipping absent keys: train Tuition Fee,
				// from (Monthly) and to 1500 give Tuition Fee|(Monthly)|1500.
				for (String key : new String[] {"train", "from", "to", "the"}) {
					if (((Map<?, ?>) item).get(key) != null) {
						fields.add(((Map<?, ?>) item).get(key).toString());
					}
				}
				item = String.join("|", fields);
			}
			// Other items, such as plain strings, are used as they are.
			rows.add(item.toString());
		}
		return rows;
	}

	/** The titles of the alert dialogs shown after the first n dialogs. */
	private static List<String> titlesSince(int n) {
		List<String> titles = new ArrayList<>();
		// n is a count taken earlier, so only dialogs shown after it are read.
		for (Dialog d : ShadowDialog.getShownDialogs().subList(n, ShadowDialog.getShownDialogs().size())) {
			// ProgressDialog extends AlertDialog, so loading dialogs are left out.
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
				titles.add(String.valueOf(shadowOf((AlertDialog) d).getTitle()));
			}
		}
		return titles;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Shows the dialog's message, taps Ok and tells whether that closed the screen. */
	private static boolean okCloses(Activity screen, String message) {
		AlertDialog dialog = TestSupport.dialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		TestSupport.press(dialog, AlertDialog.BUTTON_POSITIVE);
		// True means the Ok closed the screen; callers assert !okCloses where the dialog should
		// leave it open.
		return screen.isFinishing();
	}

	/** The dashboard again from the launcher with the stored login (e.g. offline). */
	private static IndexPage again() {
		// Destroys everything and relaunches; the stored login sends the launcher straight to the
		// dashboard.
		TestSupport.destroyAll();
		TestSupport.start();
		return TestSupport.dashboard(TestSupport.nextStarted());
	}

	private static void logout(Activity screen) {
		screen.findViewById(R.id.imageView2).performClick();
		TestSupport.press(TestSupport.dialog(), AlertDialog.BUTTON_POSITIVE);
		// With the screens gone, a saved intent can then reopen a screen without a stored login.
		TestSupport.destroyAll();
	}

	/** Waits until the admin's route screen shows the stops of that bus. */
	private static AdminBusDetail busOf(AdminBusDetail routes, String busNo) {
		// Waits for the header to name the bus before settling, so the stops read belong to that
		// bus.
		TestSupport.waitFor(() -> text(routes, R.id.head_bus).equals(busNo));
		return settle(routes);
	}

	private static void tapRow(Activity screen, int position) {
		ListView list = screen.findViewById(R.id.mylist);
		// Uses a fresh row view and passes the position as the id too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Types the alert into BusAlertMessage and sends it. */
	private static void send(Intent intent, String text) {
		BusAlertMessage compose = open(BusAlertMessage.class, intent);
		((EditText) compose.findViewById(R.id.ed_msg)).setText(text);
		// The send goes to the server, and settle waits for it before the success dialog is read.
		compose.findViewById(R.id.but_sub).performClick();
		settle(compose);
		assertTrue(okCloses(compose, "Message sent successfully"));
	}

	private static List<String> alertsFor(String text) throws Exception {
		List<String> to = new ArrayList<>();
		// Reads the recipients straight from the server's database; ORDER BY 1 sorts them by
		// CommmemId.
		for (Map<String, String> row : TestSupport.server().query("SELECT CommmemId FROM bus_alert WHERE MessageText = ? ORDER BY 1", text)) {
			to.add(row.get("CommmemId"));
		}
		return to;
	}

	// job 14

	@Test
	public void studentSeesTheClassFeeStructureAndOfflineTheCachedOne() {
		IndexPage page = TestSupport.login("kiran@gvs", "kiran123");
		// open also checks that the FeeStructure button leads to ShowfeeStructure.
		ShowfeeStructure fees = open(ShowfeeStructure.class, TestSupport.click(page, "FeeStructure"));
		assertEquals("Fee Structure of Class 5A", text(fees, R.id.head1));
		assertEquals(FEES_5A, rows(fees));
		// Leaving and returning must keep the screen open.
		TestSupport.leaveAndReturn(fees);
		assertFalse(fees.isFinishing());

		TestSupport.offline();
		// The intent is saved so that the same screen can be reopened after logout.
		Intent feeStructure = TestSupport.click(again(), "FeeStructure");
		fees = open(ShowfeeStructure.class, feeStructure);
		assertEquals(FEES_5A, rows(fees));
		logout(fees); // the screen opened again without a stored login
		// Reopened from the saved intent after logout, the screen must stay open.
		assertFalse(open(ShowfeeStructure.class, feeStructure).isFinishing());
	}

	@Test
	public void parentOfTwoGetsEachChildsFeeStructureThroughThePicker() {
		IndexPage page = TestSupport.login("vikram@gvs", "vikram123");
		ParentChildPage children = TestSupport.open(ParentChildPage.class, TestSupport.click(page, "FeeStructure"));
		// Each child button starts the fee screen with that child's code; the two intents are
		// opened in turn.
		children.findViewById(0).performClick();
		Intent priya = TestSupport.nextStarted();
		children.findViewById(1).performClick();
		Intent arjun = TestSupport.nextStarted();
		assertEquals("S1002", priya.getStringExtra("STDCode"));

		ShowfeeStructure fees = open(ShowfeeStructure.class, priya);
		assertEquals("Fee Structure of Class 5A", text(fees, R.id.head1));
		assertEquals(FEES_5A, rows(fees));
		TestSupport.destroyAll();

		fees = open(ShowfeeStructure.class, arjun);
		assertEquals("Fee Structure of Class 3B", text(fees, R.id.head1));
		// The second child's class has no fee structure, so the Ok closes the screen.
		assertTrue(okCloses(fees, "Fee structure not uploaded. "));
	}

	@Test
	public void adminPicksAClassAndSeesItsFeeStructure() {
		IndexPage page = TestSupport.login("admin@gvs", "admin123");
		AdminFeeStructure fees = open(AdminFeeStructure.class, TestSupport.click(page, "FeeStructure"));
		Spinner classes = fees.findViewById(R.id.spinner1);
		// The class list fills asynchronously.
		TestSupport.waitFor(() -> classes.getAdapter() != null);
		assertEquals(2, classes.getAdapter().getCount());
		assertEquals("3B", classes.getAdapter().getItem(0));
		// The first class, 3B, has no fee structure; its message leaves the screen open for
		// another choice.
		assertTrue(!okCloses(fees, "Fee structure not uploaded."));

		classes.setSelection(1);
		// Selecting 5A reloads; on this screen the header spells class in lower case.
		TestSupport.waitFor(() -> text(fees, R.id.head1).equals("Fee Structure of class 5A"));
		assertEquals(FEES_5A, rows(settle(fees)));
		TestSupport.leaveAndReturn(fees);
		assertFalse(fees.isFinishing());
		open(AdminBusDetail.class, TestSupport.click(page, "Bus Details")); // keeps its route list apart

		TestSupport.offline();
		Intent feeStructure = TestSupport.click(again(), "FeeStructure");
		// Offline, the class list and 5A's rows come from the cache.
		AdminFeeStructure cached = open(AdminFeeStructure.class, feeStructure);
		assertEquals(Arrays.asList("3B", "5A"), TimetableJobsTest.items(((Spinner) cached.findViewById(R.id.spinner1)).getAdapter()));
		// The offline message ends with a space, unlike the online one.
		assertTrue(!okCloses(cached, "Fee structure not uploaded. "));
		((Spinner) cached.findViewById(R.id.spinner1)).setSelection(1);
		// Even from the cache, the new selection fills the list asynchronously.
		TestSupport.waitFor(() -> rows(cached).equals(FEES_5A));
		logout(cached); // the screen opened again without a stored login
		assertFalse(open(AdminFeeStructure.class, feeStructure).isFinishing());
	}

	// job 15

	@Test
	public void parentSeesTheChildsDuesWithATotalAndOfflineTheCachedOnes() {
		IndexPage page = TestSupport.login("anita@gvs", "anita123");
		// The total is the sum, 1500.00 + 800.50 = 2300.5, shown without the trailing zero.
		List<String> dues = Arrays.asList("Tuition Fee|1500.00", "Bus Fee|800.50", "TOTAL|2300.5");
		assertEquals(dues, rows(open(Showfeebill.class, TestSupport.click(page, "FeeDue"))));

		TestSupport.offline();
		Intent due = TestSupport.click(again(), "FeeDue");
		Showfeebill bill = open(Showfeebill.class, due);
		assertEquals(dues, rows(bill));
		logout(bill); // the screen opened again without a stored login
		assertFalse(open(Showfeebill.class, due).isFinishing());
	}

	@Test
	public void feeDueTellsNoDuesAndServerErrorsApart() throws Exception {
		Intent due = TestSupport.click(TestSupport.login("kiran@gvs", "kiran123"), "FeeDue");
		Showfeebill bill = open(Showfeebill.class, due);
		// A child with no dues gets a No Dues dialog whose Ok closes the screen.
		assertEquals("No Dues", shadowOf(TestSupport.dialog()).getTitle().toString());
		assertTrue(okCloses(bill, "Fee not generated or no dues left."));
		TestSupport.destroyAll();
		// Left while loading: once its worker ends, no new dialog may be shown.
		Showfeebill left = openAndLeave(Showfeebill.class, due);
		int before = ShadowDialog.getShownDialogs().size();
		TestSupport.waitFor(() -> finished(left.worker));
		assertEquals(before, ShadowDialog.getShownDialogs().size());

		int shown = ShadowDialog.getShownDialogs().size();
		// With the server unreachable there is exactly one alert, titled Server Error, and the
		// screen stays open.
		bill = openUnreachable(Showfeebill.class, due);
		assertEquals(Arrays.asList("Server Error"), titlesSince(shown));
		assertTrue(!bill.isFinishing());
	}

	// job 16

	@Test
	public void parentSeesTheChildsBusAndOfflineTheCachedDetails() {
		IndexPage page = TestSupport.login("anita@gvs", "anita123");
		// Each row is a field name and its value.
		List<String> bus = Arrays.asList("RouteName|North Route", "Area|Model Town", "BusNo|DL-1PC-0101", "PickingDropPoint|Gate 2",
				"PickingTime|07:10", "DropTime|14:20");
		ShowbusDetails details = open(ShowbusDetails.class, TestSupport.click(page, "Bus Details"));
		assertEquals(bus, rows(details));
		// The route button opens the route stops screen.
		details.findViewById(R.id.route).performClick();
		assertEquals(AdminBusDetail.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

		TestSupport.offline();
		assertEquals(bus, rows(open(ShowbusDetails.class, TestSupport.click(again(), "Bus Details"))));
	}

	@Test
	public void aPupilWithoutTransportIsToldSoOnBothBusScreens() {
		IndexPage page = TestSupport.login("kiran@gvs", "kiran123");
		Intent bus = TestSupport.click(page, "Bus Details");
		ShowbusDetails details = open(ShowbusDetails.class, bus);
		// The message shows in a dialog that keeps the screen open and also stays in the detail
		// text.
		assertTrue(!okCloses(details, "You are not using the transport facility."));
		assertEquals("You are not using the transport facility.", text(details, R.id.deatil));

		Intent read = TestSupport.click(page, "Bus Alerts");
		BusAlertForParent alerts = open(BusAlertForParent.class, read);
		// The alert reader, by contrast, closes on its message.
		assertTrue(okCloses(alerts, "You are not using Transport Facility."));
		BusAlertForParent left = openAndLeave(BusAlertForParent.class, read);
		int before = ShadowDialog.getShownDialogs().size();
		// busmember is the reader's worker; left early, it must finish without showing a dialog.
		TestSupport.waitFor(() -> finished(left.busmember));
		assertEquals(before, ShadowDialog.getShownDialogs().size());

		logout(page); // both bus screens opened again without a stored login
		assertFalse(TestSupport.open(ShowbusDetails.class, bus).isFinishing());
		assertFalse(TestSupport.open(BusAlertForParent.class, read).isFinishing());
	}

	@Test
	public void adminSeesEachRoutesStopsAndOfflineTheCachedOnes() {
		IndexPage page = TestSupport.login("admin@gvs", "admin123");
		AdminBusDetail routes = open(AdminBusDetail.class, TestSupport.click(page, "Bus Details"));
		Spinner ids = routes.findViewById(R.id.spinner1);
		// Three routes; the first is selected on opening.
		assertEquals(3, ids.getAdapter().getCount());
		List<String> north = Arrays.asList("Model Town|Gate 2|07:10|14:20", "Civil Lines|Metro Station|07:25|14:05");
		// Each stop row holds area, point, pick-up time and drop time.
		assertEquals(north, rows(busOf(routes, "DL-1PC-0101")));

		// The third route has no stops; its message keeps the screen open.
		ids.setSelection(2);
		assertTrue(!okCloses(settle(routes), "Bus Details are not define for this route."));

		TestSupport.offline();
		// Not opened with open, since busOf waits for the header before settling.
		routes = TestSupport.open(AdminBusDetail.class, TestSupport.click(again(), "Bus Details"));
		assertEquals(north, rows(busOf(routes, "DL-1PC-0101")));
	}

	// job 17

	@Test
	public void adminAlertsARouteAndItsPassengersReadIt() throws Exception {
		IndexPage page = TestSupport.login("admin@gvs", "admin123");
		BusAlert send = open(BusAlert.class, TestSupport.click(page, "Bus Alerts"));
		TestSupport.leaveAndReturn(send);
		assertFalse(send.isFinishing());
		// Choosing send-by-route while the server is unreachable shows the server message and
		// keeps the screen open.
		TestSupport.unreachable();
		send.findViewById(R.id.rb_route).performClick();
		assertTrue(!okCloses(send, "Unable to connect to server, please contact the school."));
		TestSupport.server();
		// Submitting with no route chosen is refused.
		send.findViewById(R.id.but_sub).performClick();
		assertTrue(!okCloses(send, "Please Select The Route"));
		send.findViewById(R.id.rb_route).performClick();
		settle(send);
		assertEquals(Arrays.asList("North Route", "South Route", "East Route"), rows(send));
		((ListView) send.findViewById(R.id.mylist)).setItemChecked(1, true);
		// Submits with the second route, South Route, ticked; its id reaches the compose screen as
		// RTid 2.
		send.findViewById(R.id.but_sub).performClick();
		Intent compose = TestSupport.nextStarted();
		assertEquals("2", compose.getStringExtra("RTid"));
		// nanoTime makes the text unique, so the database query finds only this send.
		String text = "South Route bus delayed " + System.nanoTime();
		send(compose, text);
		// Only the passenger on South Route receives it.
		assertEquals(Arrays.asList("S1003"), alertsFor(text));
		logout(page);

		ParentChildPage children = TestSupport.open(ParentChildPage.class,
				TestSupport.click(TestSupport.login("vikram@gvs", "vikram123"), "Bus Alerts"));
		// The second child rides South Route, so its newest alert is the one just sent.
		children.findViewById(1).performClick();
		List<String> read = rows(open(BusAlertForParent.class, TestSupport.nextStarted()));
		assertTrue(read.toString(), read.get(0).startsWith(text + "|"));
	}

	@Test
	public void adminAlertsChosenPassengersAndOnlyTheyReadIt() throws Exception {
		IndexPage page = TestSupport.login("admin@gvs", "admin123");
		BusAlert send = open(BusAlert.class, TestSupport.click(page, "Bus Alerts"));
		// By passenger: the route list appears, and tapping a route opens its passenger picker.
		send.findViewById(R.id.rb_pass).performClick();
		settle(send);
		tapRow(send, 0);
		PassengerbusAlert passengers = open(PassengerbusAlert.class, TestSupport.nextStarted());
		assertEquals(Arrays.asList("Rahul Sharma", "Priya Singh"), rows(passengers));
		((ListView) passengers.findViewById(R.id.mylist)).setItemChecked(0, true);
		// With the first passenger ticked, the send goes to code S1001 alone.
		passengers.findViewById(R.id.but_sub).performClick();
		Intent compose = TestSupport.nextStarted();
		String text = "Rahul, please carry your bus pass " + System.nanoTime();
		send(compose, text);
		assertEquals(Arrays.asList("S1001"), alertsFor(text));
		logout(page);

		List<String> read = rows(open(BusAlertForParent.class, TestSupport.click(TestSupport.login("anita@gvs", "anita123"), "Bus Alerts")));
		assertTrue(read.toString(), read.get(0).startsWith(text + "|"));
		// An older alert stays listed as text|time.
		assertTrue(read.toString(), read.contains("The North Route bus leaves 10 minutes early tomorrow.|14/07/2025 16:30"));

		TestSupport.offline();
		// Offline, the reader shows the same rows from its cache.
		assertEquals(read, rows(open(BusAlertForParent.class, TestSupport.click(again(), "Bus Alerts"))));
	}

	@Test
	public void passengerPickerTellsOfAnEmptyRouteAndPassesALogoutUp() {
		IndexPage page = TestSupport.login("admin@gvs", "admin123");
		BusAlert send = open(BusAlert.class, TestSupport.click(page, "Bus Alerts"));
		send.findViewById(R.id.rb_pass).performClick();
		settle(send);
		// The third route has no passengers; the first route's intent is kept for later.
		tapRow(send, 2);
		Intent east = TestSupport.nextStarted();
		tapRow(send, 0);
		Intent north = TestSupport.nextStarted();
		assertTrue(okCloses(open(PassengerbusAlert.class, east), "No Passenger define on this route"));
		TestSupport.destroyAll();

		// BusAlert is reopened and kept so that the chain's results can be passed back to it.
		send = TestSupport.open(BusAlert.class, TestSupport.click(again(), "Bus Alerts"));
		PassengerbusAlert passengers = open(PassengerbusAlert.class, north);
		passengers.findViewById(R.id.but_sub).performClick(); // none ticked: nothing to send
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		((ListView) passengers.findViewById(R.id.mylist)).setItemChecked(1, true);
		passengers.findViewById(R.id.but_sub).performClick();
		Intent message = TestSupport.nextStarted();
		BusAlertMessage compose = open(BusAlertMessage.class, message);
		// Logout from compose returns result 200 to the picker, which passes the same code on to
		// BusAlert.
		compose.findViewById(R.id.imageView2).performClick();
		TestSupport.press(TestSupport.dialog(), AlertDialog.BUTTON_POSITIVE);
		TestSupport.returnResult(compose, passengers);
		TestSupport.returnResult(passengers, send);
		assertEquals(200, shadowOf(passengers).getResultCode());
		assertEquals(200, shadowOf(send).getResultCode());
		assertFalse(open(BusAlertMessage.class, message).isFinishing()); // opened again without a stored login
	}

	@Test
	public void passengerPickerSendsNothingAfterAServerError() throws Exception {
		BusAlert send = open(BusAlert.class, TestSupport.click(TestSupport.login("admin@gvs", "admin123"), "Bus Alerts"));
		send.findViewById(R.id.rb_pass).performClick();
		settle(send);
		tapRow(send, 0);
		// The passenger list fails to load, and the error keeps the picker open.
		PassengerbusAlert passengers = openUnreachable(PassengerbusAlert.class, TestSupport.nextStarted());
		assertTrue(!okCloses(passengers, "Unable to connect to server, please contact the school."));
		passengers.findViewById(R.id.but_sub).performClick();
		// Submitting after the failure starts no compose screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void alertReaderTellsOfNoAlertsAndStopsAfterAFailedMemberLookup() throws Exception {
		ParentChildPage children = TestSupport.open(ParentChildPage.class,
				TestSupport.click(TestSupport.login("vikram@gvs", "vikram123"), "Bus Alerts"));
		children.findViewById(0).performClick();
		// The first child has no alerts; the message closes the reader.
		assertTrue(okCloses(open(BusAlertForParent.class, TestSupport.nextStarted()), "NO Transport Alert found."));
		logout(children);

		Intent read = TestSupport.click(TestSupport.login("anita@gvs", "anita123"), "Bus Alerts");
		int shown = ShadowDialog.getShownDialogs().size();
		BusAlertForParent alerts = openUnreachable(BusAlertForParent.class, read);
		assertEquals(Arrays.asList("Server Error"), titlesSince(shown));
		// The failed member lookup must not have stored "exception" under _array in
		// preferencename.
		assertNotEquals("exception", alerts.getSharedPreferences("preferencename", 0).getString("_array", null));
		assertTrue(!alerts.isFinishing());
	}
}
