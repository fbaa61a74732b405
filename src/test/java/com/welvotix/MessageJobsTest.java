/*
 * Walks end to end through the progress-alert and parent–school messaging screens against the test
 * server, logging in as teacher and parent accounts in turn and reading back what the other side
 * sent. Private helpers wrap the repeated moves: open checks an Intent's target before launching
 * it, tap clicks a view and opens what it started, rows waits out a list's progress view and
 * flattens its adapter, and send/sendNone fill a form and dismiss its dialog. Timing is steered by
 * unreachable, which closes the server port around one step and reopens it in finally, and by
 * dialogAfterLeaving, which holds async loads back until the screen is destroyed. query reads the
 * server's stored rows so a test can check what a send wrote.
 */
package com.welvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18 (progress alerts) and 19 (messages between parents and school). */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@After
	public void tearDown() {
		TestSupport.destroyAll();
	}

	/** Checks the started screen and opens it. */
	private static <T extends Activity> T open(Intent intent, Class<T> type) {
		// Fails on the wrong target class before any activity is built, rather than later on a
		// cast.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return TestSupport.open(type, intent);
	}

	/** Taps the view with id and opens the screen it starts. */
	private static <T extends Activity> T tap(Activity a, int id, Class<T> type) {
		a.findViewById(id).performClick();
		// Robolectric only records the intent a click starts; opening it here is what actually
		// creates the next screen.
		return open(TestSupport.nextStarted(), type);
	}

	private static void logout(IndexPage page) {
		// The confirmation must be accepted, and destroyAll then clears the stack so the next
		// login starts from nothing.
		page.findViewById(R.id.imageView2).performClick();
		TestSupport.press(TestSupport.dialog(), AlertDialog.BUTTON_POSITIVE);
		TestSupport.destroyAll();
	}

	/** Waits until a list screen has loaded, and returns its rows as "column1 | column2" lines. */
	private static String rows(Activity a, int list) {
		// The progress view turning GONE marks a finished load; reading the adapter earlier would
		// see an empty or missing list.
		TestSupport.waitFor(() -> a.findViewById(R.id.myProgress).getVisibility() == View.GONE);
		ListView view = a.findViewById(list);
		StringBuilder text = new StringBuilder();
		// A list whose adapter was never set yields an empty string instead of failing.
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) view.getAdapter().getItem(i);
			// Items are maps keyed "train" and "from"; two rows give "a | b\nc | d\n", with a
			// newline after every row including the last.
			text.append(row.get("train")).append(" | ").append(row.get("from")).append('\n');
		}
		return text.toString();
	}

	/** The shown row of a list whose text holds s. */
	private static View row(ListView list, String s) {
		// Only rows already laid out as child views are searched, so the wait ensures at least one
		// is drawn.
		TestSupport.waitFor(() -> list.getChildCount() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// The columns are joined by "|" with no spaces, unlike rows(), so s should be a
			// fragment of a single column.
			if ((((TextView) row.findViewById(R.id.column1)).getText() + "|" + ((TextView) row.findViewById(R.id.column2)).getText())
					.contains(s)) {
				return row;
			}
		}
		throw new AssertionError("no row with " + s);
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private static void send(Activity screen, String text, String expected) {
		((EditText) screen.findViewById(R.id.ed_msg)).setText(text);
		// The dialog raised by the send button carries either the refusal or the success text.
		screen.findViewById(R.id.but_sub).performClick();
		AlertDialog dialog = TestSupport.dialog();
		assertEquals(expected, message(dialog));
		// Dismissed here; callers check afterwards whether the screen finished.
		TestSupport.press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	/** Taps send with nothing ticked. */
	private static void sendNone(Activity screen) {
		screen.findViewById(R.id.but_sub).performClick();
		AlertDialog none = TestSupport.dialog();
		// Both the student and the section choosers give this prompt when nothing is checked.
		assertEquals("Please select the name of student.", message(none));
		TestSupport.press(none, AlertDialog.BUTTON_POSITIVE);
	}

	/** Runs step while the school server cannot be reached (its port closed), and taps Ok on the error it ends with. */
	private static void unreachable(Runnable step) throws IOException {
		// The server is restored in finally even when an assertion inside the step fails, so later
		// steps and tests can reach it.
		TestSupport.unreachable();
		try {
			step.run();
			// The step must end on the connection error, which is dismissed before the caller goes
			// on.
			AlertDialog error = TestSupport.dialog();
			assertEquals("Unable to connect to server, please contact the school.", message(error));
			TestSupport.press(error, AlertDialog.BUTTON_POSITIVE);
		} finally {
			TestSupport.server();
		}
	}

	/** Waits until a list screen has loaded, and checks that it is still open. */
	private static void loaded(Activity a) {
		TestSupport.waitFor(() -> a.findViewById(R.id.myProgress).getVisibility() == View.GONE);
		// The load must not have closed the screen with an empty-list dialog.
		assertFalse(a.isFinishing());
	}

	/** Opens the screen and leaves it while its load is still on the way; whether a dialog came up once the load is done. */
	private static <T extends Activity> boolean dialogAfterLeaving(Class<T> type, Intent intent) {
		List<Runnable> loads = new ArrayList<>();
		// Queueing the task runnables instead of running them keeps every load pending while
		// setup() creates, starts and resumes the screen.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		ActivityController<T> screen;
		try {
			screen = Robolectric.buildActivity(type, intent).setup();
		} finally {
			// The default executor is restored even if setup throws, so later tasks in the test
			// run normally.
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		// Dialogs shown before leaving are counted so that only those caused by the delayed loads
		// make the result true.
		int shown = ShadowDialog.getShownDialogs().size();
		screen.pause().stop().destroy();
		// The loads run only after destroy; their results are posted to the main looper, and
		// idle() drains it so any resulting dialog is shown now.
		loads.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getShownDialogs().size() > shown;
	}

	private static ListView choices(ProgressAlert screen, int radio) {
		screen.findViewById(radio).performClick();
		// The radio button starts a load that assigns screen.listView; the wait ends once the list
		// and its adapter both exist.
		TestSupport.waitFor(() -> screen.listView != null && screen.listView.getAdapter() != null);
		return screen.listView;
	}

	private static ShowProgressAlertIndex progressIndex(IndexPage page) {
		return open(TestSupport.click(page, "Progress Alert"), ShowProgressAlertIndex.class);
	}

	private static ShowMsgToSchToParentIndex messageIndex(IndexPage page) {
		return open(TestSupport.click(page, "Message To School"), ShowMsgToSchToParentIndex.class);
	}

	/** From a new start with the stored login, the Message To School screen of the parent's child at position. */
	private static ShowMsgToSchToParentIndex childIndex(int child) {
		// A fresh start with the stored login reaches the dashboard from the launch intent instead
		// of from the login form.
		TestSupport.destroyAll();
		TestSupport.start();
		// The child picker gives its buttons the view ids 0 and 1, one per child in order.
		open(TestSupport.click(TestSupport.dashboard(TestSupport.nextStarted()), "Message To School"), ParentChildPage.class)
				.findViewById(child).performClick();
		return open(TestSupport.nextStarted(), ShowMsgToSchToParentIndex.class);
	}

	@Test
	public void teacherSendsAProgressAlertToChosenStudentsAndTheParentReadsIt() throws IOException {
		IndexPage page = TestSupport.login("meena@gvs", "meena123");
		ShowProgressAlertIndex index = progressIndex(page);
		// Leaving and coming back must not close the menu.
		TestSupport.leaveAndReturn(index);
		assertFalse("the menu closed on return", index.isFinishing());
		ProgressAlert choose = tap(index, R.id.button1, ProgressAlert.class);
		TestSupport.leaveAndReturn(choose);
		assertFalse("the choice closed on return", choose.isFinishing());
		ListView sections = choices(choose, R.id.rb_student);
		assertEquals("Class 5A", sections.getAdapter().getItem(0));
		sections.performItemClick(null, 0, 0);
		Intent section = TestSupport.nextStarted();
		// while the server cannot be reached no student loads, and send asks for one
		ActivityController<StudentprogressAlert> none = Robolectric.buildActivity(StudentprogressAlert.class, section);
		unreachable(() -> none.setup());
		sendNone(none.get());
		// Torn down before a second copy of the same screen is opened with the server back.
		none.pause().stop().destroy();
		StudentprogressAlert students = open(section, StudentprogressAlert.class);
		// myListView is assigned only when the student load returns.
		TestSupport.waitFor(() -> students.myListView != null);
		assertEquals("Select the student of section Class 5A", ((TextView) students.findViewById(R.id.txt_sec)).getText().toString());
		assertEquals(Arrays.asList("Rahul Sharma", "Priya Singh", "Kiran Patel"),
				Arrays.asList(students.adapter.getItem(0), students.adapter.getItem(1), students.adapter.getItem(2)));
		// Only the first student is checked, so the alert goes to that student alone.
		students.myListView.setItemChecked(0, true);
		ProgressMessage message = tap(students, R.id.but_sub, ProgressMessage.class);
		send(message, "Rahul's project is due on Monday.", "Message sent successfully");
		// A successful send closes the message screen.
		assertTrue(message.isFinishing());

		ShowProgAlertForFaculty list = tap(index, R.id.button2, ShowProgAlertForFaculty.class);
		TestSupport.leaveAndReturn(list);
		assertFalse("the list closed on return", list.isFinishing());
		String sent = rows(list, R.id.mylist);
		// The row stops at "(" because the send date follows it and changes from day to day.
		assertTrue(sent, sent.contains("Rahul Sharma (7) | Rahul's project is due on Monday. ("));
		logout(page);

		page = TestSupport.login("anita@gvs", "anita123");
		String read = rows(open(TestSupport.click(page, "Progress Alert"), ShowProgAlertForParent.class), R.id.mylist);
		// (?s) lets .* cross the row newlines; today's send date is matched as dd/dd/dddd, while
		// the seeded alert on the next line has a fixed date.
		assertTrue(read, read.matches("(?s).*Rahul's project is due on Monday\\. \\(\\d\\d/\\d\\d/\\d{4}\\) \\| Meena Iyer\n.*"));
		assertTrue(read, read.contains("Rahul did very well in the maths test. (15/07/2024) | Meena Iyer"));
	}

	@Test
	public void teacherSendsToAWholeSectionOnceTheTextIsFilled() throws IOException {
		IndexPage page = TestSupport.login("meena@gvs", "meena123");
		ProgressAlert screen = tap(progressIndex(page), R.id.button1, ProgressAlert.class);
		// while the server cannot be reached no section loads, and send asks for one
		unreachable(() -> screen.findViewById(R.id.rb_section).performClick());
		sendNone(screen);
		ListView sections = choices(screen, R.id.rb_section);
		sections.setItemChecked(0, true);
		// Ticking and then unticking leaves nothing checked, so send refuses again.
		sections.setItemChecked(0, false);
		screen.findViewById(R.id.but_sub).performClick();
		AlertDialog none = TestSupport.dialog();
		assertEquals("Please select the name of student.", message(none));
		TestSupport.press(none, AlertDialog.BUTTON_POSITIVE);
		sections.setItemChecked(0, true);
		ProgressMessage message = tap(screen, R.id.but_sub, ProgressMessage.class);
		// Pflag records that the message screen was reached by section rather than by student.
		assertEquals("Section", message.Pflag);
		// Empty text is refused and the screen stays open for another try.
		send(message, "", "Please fill the text");
		assertFalse(message.isFinishing());
		send(message, "Class 5A visits the museum on Friday.", "Message sent successfully");
		// One progress_alert row per student of the section, ordered by roll number; a student
		// with no mobile number still gets a row with an empty MobileNo.
		assertEquals("[{RollNo=7, StudentName=Rahul Sharma, MobileNo=9990001111}, {RollNo=8, StudentName=Priya Singh,"
				+ " MobileNo=9990002222}, {RollNo=9, StudentName=Kiran Patel, MobileNo=}]", query(
				"SELECT RollNo, StudentName, MobileNo FROM progress_alert WHERE Message = ? ORDER BY RollNo",
				"Class 5A visits the museum on Friday."));
	}

	@Test
	public void parentMessagesTheClassTeacherWhoRepliesAndTheParentReadsTheReply() {
		IndexPage page = TestSupport.login("anita@gvs", "anita123");
		ShowMsgToSchToParentIndex index = messageIndex(page);
		SendMessageToSchool form = tap(index, R.id.button1, SendMessageToSchool.class);
		form.findViewById(R.id.rb_ct).performClick();
		send(form, "May Rahul leave early on Tuesday?", "Message sent successfully");
		// The form hands result code 100 back to the menu after a successful send.
		assertEquals(100, shadowOf(form).getResultCode());
		ShowMsgToSchToParent mine = tap(index, R.id.button2, ShowMsgToSchToParent.class);
		// The text is followed by " \n(" and then the send date, so only the fixed part is
		// matched.
		assertTrue(rows(mine, R.id.mylist).contains("May Rahul leave early on Tuesday? \n("));
		// no reply yet: the row shows "pending" and cannot be opened
		assertFalse(row(mine.findViewById(R.id.mylist), "May Rahul").findViewById(R.id.rpl).isClickable());
		logout(page);

		page = TestSupport.login("meena@gvs", "meena123");
		msgfromparent inbox = open(TestSupport.click(page, "Message from Parent"), msgfromparent.class);
		// In the teacher's inbox the first column holds the student's name with the roll number on
		// its own line.
		assertTrue(rows(inbox, R.id.list).contains("Rahul Sharma \n(7) | May Rahul leave early on Tuesday? \n("));
		row(inbox.findViewById(R.id.list), "May Rahul").findViewById(R.id.rpl).performClick();
		AlertDialog prompt = TestSupport.dialog();
		((EditText) prompt.findViewById(R.id.editTextDialogUserInput)).setText("Yes, after lunch.");
		TestSupport.press(prompt, AlertDialog.BUTTON_POSITIVE);
		// After the reply the inbox shows the success text and closes.
		TestSupport.closesWith(inbox, "Message sent successfully");
		assertEquals(100, shadowOf(inbox).getResultCode());
		logout(page);

		page = TestSupport.login("anita@gvs", "anita123");
		mine = tap(messageIndex(page), R.id.button2, ShowMsgToSchToParent.class);
		rows(mine, R.id.mylist);
		// Now that a reply exists, the button opens a dialog that starts with the reply text and
		// then its date.
		row(mine.findViewById(R.id.mylist), "May Rahul").findViewById(R.id.rpl).performClick();
		assertTrue(message(TestSupport.dialog()).startsWith("Yes, after lunch. \n("));
	}

	@Test
	public void parentOfTwoMessagesAboutTheChosenChildOnceARecipientIsMarked() {
		IndexPage page = TestSupport.login("vikram@gvs", "vikram123");
		ParentChildPage children = open(TestSupport.click(page, "Message To School"), ParentChildPage.class);
		children.findViewById(0).performClick();
		ShowMsgToSchToParentIndex index = open(TestSupport.nextStarted(), ShowMsgToSchToParentIndex.class);
		SendMessageToSchool form = tap(index, R.id.button1, SendMessageToSchool.class);
		// With no recipient marked, the send is refused and the form stays usable.
		send(form, "Priya has a cold today.", "Please mark whom you want to send message");
		form.findViewById(R.id.rb_ct).performClick();
		send(form, "Priya has a cold today.", "Message sent successfully");
		// The stored row carries the chosen child's class, roll number and mobile number, showing
		// that the message went out under that child.
		assertEquals("[{ClassName=Class 5A, RollNo=8, StudentName=Priya Singh, MobileNo=9990002222, MessageFor=Class Teacher}]",
				query("SELECT ClassName, RollNo, StudentName, MobileNo, MessageFor FROM school_message WHERE MessageText = ?",
						"Priya has a cold today."));
		String mine = rows(tap(index, R.id.button2, ShowMsgToSchToParent.class), R.id.mylist);
		assertTrue(mine, mine.contains("Priya has a cold today.") && mine.contains("Can Priya get extra help in science?"));

		// Arjun's one message, then Priya's two again offline: each child keeps its rows' reply states
		index = childIndex(1);
		form = tap(index, R.id.button1, SendMessageToSchool.class);
		form.findViewById(R.id.rb_ct).performClick();
		send(form, "Arjun lost his water bottle.", "Message sent successfully");
		rows(tap(index, R.id.button2, ShowMsgToSchToParent.class), R.id.mylist);
		// From here the list loads cannot reach the network, so the first child's list must come
		// from what was kept for it earlier.
		TestSupport.offline();
		assertEquals(mine, rows(tap(childIndex(0), R.id.button2, ShowMsgToSchToParent.class), R.id.mylist));
	}

	@Test
	public void eachListSaysWhenItHasNothing() {
		// Arjun's class has had no progress alert; his parent reaches him through the child picker
		IndexPage page = TestSupport.login("vikram@gvs", "vikram123");
		open(TestSupport.click(page, "Progress Alert"), ParentChildPage.class).findViewById(1).performClick();
		Intent arjun = TestSupport.nextStarted();
		// The picker passes the chosen child's roll number on as STDrollno.
		assertEquals("4", arjun.getStringExtra("STDrollno"));
		// A screen destroyed before its load returns must not show the empty-list dialog.
		assertFalse("a dialog on the closed screen", dialogAfterLeaving(ShowProgAlertForParent.class, arjun));
		TestSupport.closesWith(open(arjun, ShowProgAlertForParent.class), "NO Progress Alert Found");
		logout(page);

		// An account at another school that has sent and received nothing.
		page = TestSupport.login("lata@sunrise", "lata123");
		ShowProgressAlertIndex index = progressIndex(page);
		index.findViewById(R.id.button2).performClick();
		Intent sent = TestSupport.nextStarted();
		assertFalse("a dialog on the closed screen", dialogAfterLeaving(ShowProgAlertForFaculty.class, sent));
		TestSupport.closesWith(open(sent, ShowProgAlertForFaculty.class), "NO Progress alert sent.");
		Intent inbox = TestSupport.click(page, "Message from Parent");
		assertFalse("a dialog on the closed screen", dialogAfterLeaving(msgfromparent.class, inbox));
		TestSupport.closesWith(open(inbox, msgfromparent.class), "No message send by parent.");
		logout(page);

		page = TestSupport.login("geeta@sunrise", "geeta123");
		messageIndex(page).findViewById(R.id.button2).performClick();
		Intent mine = TestSupport.nextStarted();
		assertFalse("a dialog on the closed screen", dialogAfterLeaving(ShowMsgToSchToParent.class, mine));
		TestSupport.closesWith(open(mine, ShowMsgToSchToParent.class), "No message send to school");
	}

	@Test
	public void parentsListsShowTheLastLoadedRowsOffline() {
		IndexPage page = TestSupport.login("anita@gvs", "anita123");
		String alerts = rows(open(TestSupport.click(page, "Progress Alert"), ShowProgAlertForParent.class), R.id.mylist);
		String messages = rows(tap(messageIndex(page), R.id.button2, ShowMsgToSchToParent.class), R.id.mylist);
		// Destroying and restarting offline with the stored login shows that the lists come from
		// rows kept on the device.
		TestSupport.destroyAll();
		TestSupport.offline();
		TestSupport.start();
		page = TestSupport.dashboard(TestSupport.nextStarted());
		assertEquals(alerts, rows(open(TestSupport.click(page, "Progress Alert"), ShowProgAlertForParent.class), R.id.mylist));
		ShowMsgToSchToParent mine = tap(messageIndex(page), R.id.button2, ShowMsgToSchToParent.class);
		assertEquals(messages, rows(mine, R.id.mylist));
		// the replied message keeps its "view" button, which needs the network
		row(mine.findViewById(R.id.mylist), "absent on Friday").findViewById(R.id.rpl).performClick();
		assertEquals("Unable to connect to internet.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void teachersListsShowTheLastLoadedRowsOffline() {
		IndexPage page = TestSupport.login("meena@gvs", "meena123");
		String sent = rows(tap(progressIndex(page), R.id.button2, ShowProgAlertForFaculty.class), R.id.mylist);
		String inbox = rows(open(TestSupport.click(page, "Message from Parent"), msgfromparent.class), R.id.list);
		TestSupport.destroyAll();
		TestSupport.offline();
		TestSupport.start();
		page = TestSupport.dashboard(TestSupport.nextStarted());
		// The teacher's sent list and inbox also replay their earlier rows unchanged.
		assertEquals(sent, rows(tap(progressIndex(page), R.id.button2, ShowProgAlertForFaculty.class), R.id.mylist));
		assertEquals(inbox, rows(open(TestSupport.click(page, "Message from Parent"), msgfromparent.class), R.id.list));
	}

	@Test
	public void screensStartedJustBeforeALogoutStillOpen() {
		// each screen opens only after the user has logged out: nothing is stored then
		IndexPage page = TestSupport.login("vikram@gvs", "vikram123");
		open(TestSupport.click(page, "Progress Alert"), ParentChildPage.class).findViewById(1).performClick();
		Intent arjun = TestSupport.nextStarted();
		logout(page);
		// After logout nothing is stored, so the screen finds nothing and closes with its empty
		// message.
		TestSupport.closesWith(open(arjun, ShowProgAlertForParent.class), "NO Progress Alert Found");

		page = TestSupport.login("meena@gvs", "meena123");
		Intent progress = TestSupport.click(page, "Progress Alert");
		Intent inbox = TestSupport.click(page, "Message from Parent");
		logout(page);
		ShowProgressAlertIndex index = open(progress, ShowProgressAlertIndex.class);
		// The chooser still opens and stays open.
		assertFalse(tap(index, R.id.button1, ProgressAlert.class).isFinishing());
		loaded(tap(index, R.id.button2, ShowProgAlertForFaculty.class));
		TestSupport.press(TestSupport.dialog(), AlertDialog.BUTTON_POSITIVE); // no alert of its own to list
		TestSupport.closesWith(open(inbox, msgfromparent.class), "No message send by parent.");

		page = TestSupport.login("anita@gvs", "anita123");
		messageIndex(page).findViewById(R.id.button2).performClick();
		Intent mine = TestSupport.nextStarted();
		logout(page);
		// The parent's list still loads and stays open.
		loaded(open(mine, ShowMsgToSchToParent.class));
	}

	/**
	 * Checked exceptions are wrapped so tests need not declare them; toString gives the
	 * list-of-maps text that the assertions compare.
	 */
	private static String query(String sql, Object... args) {
		try {
			return TestSupport.server().query(sql, args).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
