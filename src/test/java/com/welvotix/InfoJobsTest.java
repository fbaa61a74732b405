/*
 * Drives the SMS, alerts, news, communication, calendar and opinion-poll screens from the
 * dashboard, reading each list through its adapter. Most of them are then reopened from the
 * offline dashboard to check the cached copy. The open and loaded helpers make every check wait
 * until the screen shows no progress, so assertions see loaded data. Other helpers read rows,
 * gather all text under a view, log out, download attachments, and fake a server that never
 * answers while the user leaves a screen. Every activity is destroyed after each test, and logout
 * also destroys them mid-test so a second user can log in.
 */
package com.welvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 9: SMS, alerts, news, communication, calendar and opinion poll, online and from their caches. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

	@After
	public void tearDown() {
		// Closes every screen opened during the test, so the next test starts with none.
		TestSupport.destroyAll();
	}

	/** Opens the screen an intent starts and waits until its data is loaded. */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checks the route before opening, so a wrong target fails here rather than as a missing
		// view.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return loaded(TestSupport.open(type, intent));
	}

	/** Waits until the screen's data is loaded (no progress shown). */
	private static <T extends Activity> T loaded(T screen) {
		// A screen counts as loaded once two things hold: its myProgress view, if the layout has
		// one, is not visible, and the latest dialog is not a showing ProgressDialog. A screen
		// with neither counts as loaded at once.
		TestSupport.waitFor(() -> {
			View progress = screen.findViewById(R.id.myProgress);
			Dialog d = ShadowDialog.getLatestDialog();
			return (progress == null || progress.getVisibility() != View.VISIBLE) && !(d instanceof ProgressDialog && d.isShowing());
		});
		return screen;
	}

	private static <T extends Activity> T open(IndexPage page, String button, Class<T> type) {
		// Taps the dashboard button, then opens and waits for the screen its Intent names.
		return open(type, TestSupport.click(page, button));
	}

	/** Logs out from the dashboard, so that the next test step logs in again. */
	private static void logout(IndexPage page) {
		// This icon asks for confirmation, and the positive button logs out.
		page.findViewById(R.id.imageView2).performClick();
		TestSupport.press(TestSupport.dialog(), AlertDialog.BUTTON_POSITIVE);
		// Closes the dashboard and any screens, so the next login starts from nothing open.
		TestSupport.destroyAll();
	}

	/** Each row of a list: its string, or the value under key of its map. */
	private static List<String> rows(ListView list, String key) {
		List<String> rows = new ArrayList<>();
		// A missing adapter yields an empty list instead of a NullPointerException.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			// Map rows give the value under key (null if absent). Any other row gives its toString
			// and ignores key, which is why plain string lists are read with a null key.
			rows.add(row instanceof Map ? (String) ((Map<?, ?>) row).get(key) : row.toString());
		}
		return rows;
	}

	private static List<String> rows(Activity a, String key) {
		// Most of these screens put their list under mylist.
		return rows((ListView) a.findViewById(R.id.mylist), key);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** All text shown under view. */
	private static String texts(View view) {
		// TextView subclasses such as buttons count too. An empty TextView still adds a lone
		// newline, which is where the blank lines in the poll's expected text come from.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		// Walks the children depth-first and joins their text in layout order; a view that is
		// neither a TextView nor a ViewGroup adds nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	@Test
	public void smsInboxShowsTheMessagesAndKeepsThemOffline() {
		ShowSMS sms = open(TestSupport.login("anita@gvs", "anita123"), "SMS", ShowSMS.class);
		List<String> texts = Arrays.asList("PTM on Saturday at 10 AM.", "Rahul was absent today.");
		// On this screen "train" holds the message text and "from" holds its date and time.
		assertEquals(texts, rows(sms, "train"));
		assertEquals("25/11/2026 (04:00 PM)", rows(sms, "from").get(0));
		// Leaving the screen and coming back must not close it.
		TestSupport.leaveAndReturn(sms);
		assertFalse(sms.isFinishing());

		// The same messages come from the cache with no connection, and the header then names the
		// last update.
		sms = open(TestSupport.offlineDashboard(), "SMS", ShowSMS.class);
		assertEquals(texts, rows(sms, "train"));
		assertTrue(text(sms, R.id.head_time).startsWith("Last Update "));
	}

	@Test
	public void parentOfTwoReadsEachChildsSms() {
		ParentChildPage children = TestSupport.open(ParentChildPage.class,
				TestSupport.click(TestSupport.login("vikram@gvs", "vikram123"), "SMS"));
		// Taps the child entry that has view id 1; that child's SMS list opens next.
		children.findViewById(1).performClick();
		assertEquals(Arrays.asList("Arjun needs to submit his project."), rows(open(ShowSMS.class, TestSupport.nextStarted()), "train"));
	}

	@Test
	public void alertsShowSenderTextAndTimeAndKeepThemOffline() {
		ShowAlert alerts = open(TestSupport.login("anita@gvs", "anita123"), "Alerts", ShowAlert.class);
		// On the alerts screen "train" holds the sender, "to" the text and "from" the time.
		assertEquals(Arrays.asList("Transport", "Principal"), rows(alerts, "train"));
		assertEquals("Bus 4 will be 15 minutes late.", rows(alerts, "to").get(0));
		assertEquals("27/11/2026 (07:10 AM)", rows(alerts, "from").get(0));

		alerts = open(TestSupport.offlineDashboard(), "Alerts", ShowAlert.class);
		assertEquals(Arrays.asList("Transport", "Principal"), rows(alerts, "train"));
		assertEquals(Arrays.asList("Bus 4 will be 15 minutes late.", "School closed tomorrow due to rain."), rows(alerts, "to"));
	}

	@Test
	public void newsItemOpensItsPageAndTheListStaysOffline() {
		ShowNews news = open(TestSupport.login("kiran@gvs", "kiran123"), "News", ShowNews.class);
		ListView list = news.findViewById(R.id.list);
		List<String> items = Arrays.asList("Science fair winners\n(28/11/2026)", "Annual Sports Day\n(10/11/2026)");
		// News rows are plain strings, title then date in brackets, so no key is used.
		assertEquals(items, rows(list, null));
		list.performItemClick(null, 1, 1);
		WebViewPage_News page = TestSupport.open(WebViewPage_News.class, TestSupport.nextStarted());
		// The second item opens a web page of its own.
		assertEquals("http://m.newsportal.example/comm/sports-day.html",
				shadowOf((WebView) page.findViewById(R.id.WebView)).getLastLoadedUrl());
		TestSupport.leaveAndReturn(news);
		// Returning from the page must leave the news list open.
		assertFalse("the list closed on return from the page", news.isFinishing());

		assertEquals(items, rows((ListView) open(TestSupport.offlineDashboard(), "News", ShowNews.class).findViewById(R.id.list), null));
	}

	/** Taps the download icon of the attachment row at position; the file is saved as name with the served file's bytes. */
	private static void download(ListView list, int position, String name, String served) throws Exception {
		// Rows are laid out asynchronously. getChildAt counts the views on screen, which matches
		// the adapter position only while the list is scrolled to the top.
		TestSupport.waitFor(() -> list.getChildCount() > position);
		// Clears earlier toasts, so an old "File downloaded." cannot end the wait below.
		ShadowToast.reset();
		list.getChildAt(position).findViewById(R.id.down).performClick();
		TestSupport.waitFor(() -> "File downloaded.".equals(ShadowToast.getTextOfLatestToast()));
		// The saved file must hold the bytes of the served file. The two names can differ: the asp
		// test saves term-timetable.txt with exam-timetable.txt's bytes.
		assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/files/comm", served))),
				new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), name).toPath())));
	}

	private static ShowCommunictionURL message(ShowComuicationMessageBox inbox, int position) {
		((ListView) inbox.findViewById(R.id.list)).performItemClick(null, position, position);
		return open(ShowCommunictionURL.class, TestSupport.nextStarted());
	}

	private static ViewGroup attachments(ShowCommunictionURL m) {
		// This layout holds the attachments. One attachment shows as an inline ListView child,
		// several as a child that opens a popup list, and none leaves it empty.
		return m.findViewById(R.id.laynew);
	}

	@Test
	public void dotNetMessagesShowBodyAndDownloadOneOrSeveralAttachments() throws Exception {
		Intent intent = TestSupport.click(TestSupport.login("kiran@gvs", "kiran123"), "Communication Message");
		// This client's messages come as ".net", which the inbox reads from PROJType.
		assertEquals(".net", intent.getStringExtra("PROJType"));
		ShowComuicationMessageBox inbox = open(ShowComuicationMessageBox.class, intent);
		assertEquals(Arrays.asList("Annual day\n(29/11/2026)\nSender:- Principal", "Exam schedule\n(15/11/2026)\nSender:- Exam Cell",
				"Holiday list\n(02/11/2026)\nSender:- Principal"), rows((ListView) inbox.findViewById(R.id.list), null));

		ShowCommunictionURL one = message(inbox, 2);
		assertEquals("Holiday list", text(one, R.id.txt_sub));
		assertEquals("Principal", text(one, R.id.txt_from));
		assertEquals("<p>Please find the <b>holiday list</b> attached.</p>",
				shadowOf((WebView) one.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);
		ListView list = (ListView) attachments(one).getChildAt(0);
		assertEquals(Arrays.asList("holidays.txt"), rows(list, "train"));
		download(list, 0, "holidays.txt", "holidays.txt");

		ShowCommunictionURL two = message(inbox, 1);
		// With several attachments, tapping opens a popup whose rows are keyed "name" instead of
		// "train".
		attachments(two).getChildAt(0).performClick();
		ListView popup = TestSupport.dialog().findViewById(R.id.mylist);
		assertEquals(Arrays.asList("exam-timetable.txt", "exam-syllabus.txt"), rows(popup, "name"));
		download(popup, 1, "exam-syllabus.txt", "exam-syllabus.txt");

		// The first message has no attachments, so the layout has no children.
		assertEquals(0, attachments(message(inbox, 0)).getChildCount());
	}

	@Test
	public void aspMessageSavesAttachmentsUnderTheirNamesAndOpensOffline() throws Exception {
		Intent intent = TestSupport.click(TestSupport.login("ravi@sunrise", "ravi123"), "Communication Message");
		// This client's messages come as "asp" instead.
		assertEquals("asp", intent.getStringExtra("PROJType"));
		ShowComuicationMessageBox inbox = open(ShowComuicationMessageBox.class, intent);
		ShowCommunictionURL m = message(inbox, 0);
		assertEquals("Term papers", text(m, R.id.txt_sub));
		attachments(m).getChildAt(0).performClick();
		ListView popup = TestSupport.dialog().findViewById(R.id.mylist);
		assertEquals(Arrays.asList("term-timetable.txt", "term-syllabus.txt"), rows(popup, "name"));
		// The popup's first entry is saved under its listed name with the bytes served for it.
		download(popup, 0, "term-timetable.txt", "exam-timetable.txt");
		assertEquals(Arrays.asList("fee-circular.txt"), rows((ListView) attachments(message(inbox, 1)).getChildAt(0), "train"));

		// the cached view shows the message's body
		ShowComuicationMessageBox cached = open(TestSupport.offlineDashboard(), "Communication Message", ShowComuicationMessageBox.class);
		((ListView) cached.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// Opening a message from the cached inbox still passes PROJType on.
		Intent opened = TestSupport.nextStarted();
		assertEquals("asp", opened.getStringExtra("PROJType")); // read if the connection is back
		m = open(ShowCommunictionURL.class, opened);
		assertEquals("Term papers", text(m, R.id.txt_sub));
		assertEquals("<p>Two papers for the term.</p>", shadowOf((WebView) m.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void messageMarkedWithAttachmentsButWithoutFilesOpensItsEmptyAttachmentList() {
		TestSupport.login("kiran@gvs", "kiran123");
		// Builds the message Intent by hand. AttachType "Yes" makes the screen add an attachment
		// list even though this message has no files.
		Intent intent = new Intent().putExtra("StrMsg", "103").putExtra("PROJType", ".net").putExtra("AttachType", "Yes");
		ShowCommunictionURL m = open(ShowCommunictionURL.class, intent.setClassName("com.welvotix", ShowCommunictionURL.class.getName()));
		assertEquals("Annual day", text(m, R.id.txt_sub));
		attachments(m).getChildAt(0).performClick();
		// Tapping the list shows zero entries instead of failing.
		assertEquals(0, ((ListView) attachments(m).getChildAt(0)).getCount());
	}

	/** The user leaves the screen intent starts (back) while its server call waits, and the call then fails: no dialog follows. */
	private static <T extends Activity> void closedWhileLoading(Intent intent, Class<T> type, Function<T, Object> task) throws IOException {
		// Kept to prove afterwards that no newer dialog appeared.
		Dialog before = ShadowDialog.getLatestDialog();
		ActivityController<T> c;
		try {
			// Port 0 picks any free port. The system accepts the connection but nothing reads it,
			// so the call waits until the socket closes.
			try (ServerSocket silent = new ServerSocket(0)) { // takes the call and never answers; closing it fails the call
				// Points ksoap2 at the silent socket. TestSupport.server() runs in finally, so it
				// is reached even when a step throws.
				System.setProperty("ksoap2.server", "http://127.0.0.1:" + silent.getLocalPort());
				// setup takes the screen through create, start and resume, which starts its server
				// call.
				c = Robolectric.buildActivity(type, intent).setup();
				// Back is pressed and the screen fully destroyed while the call still waits,
				// before the socket closes and fails it.
				c.get().onBackPressed();
				c.pause().stop().destroy();
			}
			// c is assigned only once, so the lambda can read it. The wait ends only when the
			// failed task is finished.
			TestSupport.waitFor(() -> ((AsyncTask<?, ?, ?>) task.apply(c.get())).getStatus() == AsyncTask.Status.FINISHED);
		} finally {
			TestSupport.server();
		}
		// The same dialog instance as before means the failure showed nothing; the class name
		// labels the failure.
		assertSame(type.getSimpleName(), before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void screensLeftWhileLoadingShowNoDialogWhenTheServerFails() throws Exception {
		IndexPage page = TestSupport.login("ravi@sunrise", "ravi123");
		closedWhileLoading(TestSupport.click(page, "SMS"), ShowSMS.class, s -> s.worker);
		closedWhileLoading(TestSupport.click(page, "Alerts"), ShowAlert.class, s -> s.worker);
		closedWhileLoading(TestSupport.click(page, "News"), ShowNews.class, s -> s.worker);
		Intent intent = TestSupport.click(page, "Communication Message");
		// This client's inbox loads through workerasp.
		closedWhileLoading(intent, ShowComuicationMessageBox.class, s -> s.workerasp);
		// Opened again normally, so a message row exists to tap.
		ShowComuicationMessageBox inbox = open(ShowComuicationMessageBox.class, intent);
		((ListView) inbox.findViewById(R.id.list)).performItemClick(null, 0, 0);
		closedWhileLoading(TestSupport.nextStarted(), ShowCommunictionURL.class, s -> s.workerasp);
	}

	@Test
	public void unknownMessageShowsItsDialogAndNothingElse() {
		TestSupport.login("kiran@gvs", "kiran123");
		Intent intent = new Intent().putExtra("StrMsg", "999").putExtra("PROJType", ".net").putExtra("AttachType", "No");
		ShowCommunictionURL m = open(ShowCommunictionURL.class, intent.setClassName("com.welvotix", ShowCommunictionURL.class.getName()));
		TestSupport.closesWith(m, "No Message Detail Define");
		// The unknown message leaves the subject empty, loads no body and stores nothing in the
		// COMM table.
		assertEquals("", text(m, R.id.txt_sub));
		assertNull(shadowOf((WebView) m.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL());
		assertTrue(ShowCommunictionURL.dataBase.selectCOMM().isEmpty());
	}

	@Test
	public void userWithoutDataGetsEachScreensNoDataDialog() {
		IndexPage page = TestSupport.login("ramesh@gvs", "ramesh123");
		// Each screen's own no-data text, matched exactly, double and trailing spaces included.
		TestSupport.closesWith(open(page, "SMS", ShowSMS.class), "NO SMS  Found");
		TestSupport.closesWith(open(page, "Alerts", ShowAlert.class), "NO Alert found.");
		TestSupport.closesWith(open(page, "Communication Message", ShowComuicationMessageBox.class), "No Message Found. ");
		logout(page);

		page = TestSupport.login("ravi@sunrise", "ravi123");
		// News with no data shows an empty list and no dialog.
		assertEquals(0, ((ListView) open(page, "News", ShowNews.class).findViewById(R.id.list)).getCount());
		// The calendar shows a single placeholder row instead of a dialog.
		assertEquals(Arrays.asList("No event/Holiday in this month"), rows(open(page, "Calendar", ShowCalender.class), "to"));
		TestSupport.closesWith(open(page, "Opinion", ShowOpinuionPoll.class), "No data found.");
	}

	private static List<String> step(ShowCalender cal, int arrow) {
		// The arrow must be visible before it is tapped, so a hidden arrow at the end of the range
		// fails here.
		assertEquals(View.VISIBLE, cal.findViewById(arrow).getVisibility());
		cal.findViewById(arrow).performClick();
		// Each tap reloads the month, so the rows are read after loading finishes.
		return rows(loaded(cal), "to");
	}

	@Test
	public void calendarPagesThroughMonthsAndShowsTheLastOneOffline() {
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH);
		// April to March: from February or March go back, else forward
		boolean back = month == Calendar.FEBRUARY || month == Calendar.MARCH;
		int arrow = back ? R.id.img_prevMonth : R.id.img_nextMonth;
		List<String> near = Arrays.asList(back ? "Event :Parent-teacher meeting" : "Exam :Half-yearly exams begin");

		ShowCalender cal = open(TestSupport.login("meena@gvs", "meena123"), "Calendar", ShowCalender.class);
		// %tB gives the full English month name, e.g. "November".
		assertEquals(String.format(Locale.ENGLISH, "%tB", now), text(cal, R.id.txt_currentMonth));
		assertEquals(Arrays.asList("Holiday", "Event :Annual Sports Day"), rows(cal, "to"));
		// month + 1 turns the zero-based month into the shown one: in November the first row's
		// date is "05/11/" followed by the year.
		assertEquals(String.format("05/%02d/%d", month + 1, now.get(Calendar.YEAR)), rows(cal, "train").get(0));
		assertEquals(near, step(cal, arrow));
		assertEquals(Arrays.asList("No event/Holiday in this month"), step(cal, arrow));
		// Two steps away, then one back, returns to the nearby month and its rows.
		assertEquals(near, step(cal, back ? R.id.img_nextMonth : R.id.img_prevMonth));
		String shown = text(cal, R.id.txt_currentMonth);

		// Offline, the calendar reopens on the month last shown and its cached rows.
		cal = open(TestSupport.offlineDashboard(), "Calendar", ShowCalender.class);
		assertEquals(shown, text(cal, R.id.txt_currentMonth));
		assertEquals(near, rows(cal, "to"));
	}

	@Test
	public void pollShowsVotersTheResultsAndTakesOneAnswer() throws Exception {
		IndexPage page = TestSupport.login("admin@gvs", "admin123");
		ShowOpinuionPoll poll = open(page, "Opinion", ShowOpinuionPoll.class);
		RadioGroup options = poll.findViewById(R.id.optionRadioGroup);
		// A user who has already voted gets no options, only the results.
		assertEquals(0, options.getChildCount());
		assertTrue(texts(poll.findViewById(R.id.laynew_heading)).contains("You have already polled your opinion."));
		// Over 3 opinions, 67% and 33% are 2 and 1 votes; one more first-option vote gives 3 of 4
		// = 75% and 1 of 4 = 25%, as checked below.
		assertTrue(texts(poll.findViewById(R.id.laynew_text)).contains("Yes\nNo\n\n\n67%\n33%"));
		assertTrue(texts(poll.findViewById(R.id.total_text)).contains("Result on the basis of 3 opinions."));
		logout(page);

		poll = open(TestSupport.login("kiran@gvs", "kiran123"), "Opinion", ShowOpinuionPoll.class);
		assertEquals("Should the winter break start a week earlier?", text(poll, R.id.te_pollouest));
		options = poll.findViewById(R.id.optionRadioGroup);
		assertEquals("Yes", ((RadioButton) options.getChildAt(0)).getText().toString());
		assertEquals("No", ((RadioButton) options.getChildAt(1)).getText().toString());
		// Tapping an option submits it and reloads the results.
		options.getChildAt(0).performClick();
		loaded(poll);
		assertTrue(texts(poll.findViewById(R.id.laynew_text)).contains("75%\n25%"));
		assertTrue(texts(poll.findViewById(R.id.total_text)).contains("Result on the basis of 4 opinions."));
		options.getChildAt(1).performClick();
		// A second tap is refused with this message.
		TestSupport.closesWith(poll, "You can't share your opinion more than once.");
		// Exactly one answer row is stored for this member and poll, so the refused tap added
		// none.
		assertEquals(Arrays.asList("1"), TestSupport.server().query("SELECT Answer FROM poll_answer WHERE ClientId = 3"
				+ " AND OPid = 2 AND MemberId = 'S1004'").stream().map(r -> r.get("Answer")).collect(Collectors.toList()));
	}
}
