/*
 * Checks the syllabus screens through the dashboard's Syllabus button. The .net screen
 * (ShowSyllabus) lists chapters per subject and month. The asp screen (ShowSyllabus_ASP_MonthWise)
 * shows a month's text with a "Composed by" footer. chapters() and text() read what is shown only
 * after settle() sees the screen's newest month, subject and syllabus tasks finished. Each offline
 * case closes every screen, relaunches without a network and expects what was last shown, or a
 * connection dialog when nothing was cached.
 */
package com.welvotix;

import static com.welvotix.TimetableJobsTest.done;
import static com.welvotix.TimetableJobsTest.items;
import static com.welvotix.TimetableJobsTest.lastUpdate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 11 and 12: the syllabus of .net schools (ShowSyllabus) and of asp schools (ShowSyllabus_ASP_MonthWise). */
@RunWith(RobolectricTestRunner.class)
public class SyllabusJobsTest {

	@After
	public void tearDown() {
		TestSupport.destroyAll();
	}

	/** Taps the dashboard's Syllabus button and opens the screen it starts. */
	private static <T extends Activity> T syllabus(Class<T> type, IndexPage page) {
		// For a parent of two the button opens ParentChildPage rather than the syllabus, so the
		// caller names the screen type it expects.
		return TestSupport.open(type, TestSupport.click(page, "Syllabus"));
	}

	/** Waits until the screen's newest tasks (month, subject, syllabus) have finished. */
	private static void settle(ShowSyllabus s) {
		// done() counts a task that was never started (null) as finished, so a screen that skipped
		// a fetch still settles.
		TestSupport.waitFor(() -> done(s.worker) && done(s.wSub) && done(s.workersyllabus));
	}

	private static void settle(ShowSyllabus_ASP_MonthWise s) {
		TestSupport.waitFor(() -> done(s.worker) && done(s.wSub) && done(s.workersyllabus));
	}

	/** The chapters ShowSyllabus shows (chapter, topic, sub-topic), once shown and settled. */
	private static List<String> chapters(ShowSyllabus s) {
		ListView list = s.findViewById(R.id.mylist);
		// The adapter is set only once the first rows arrive. The later tasks are then settled, so
		// no newer result replaces the list while it is read.
		TestSupport.waitFor(() -> list.getAdapter() != null);
		settle(s);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			// Each row map keeps chapter, topic and sub-topic under "train", "from" and "to", e.g.
			// "Nouns|Grammar|Proper nouns".
			rows.add(row.get("train") + "|" + row.get("from") + "|" + row.get("to"));
		}
		return rows;
	}

	/** The asp screen's text and footer, once shown and settled. */
	private static String text(ShowSyllabus_ASP_MonthWise s) {
		TextView footer = s.findViewById(R.id.text_foot);
		// A non-empty footer marks the first text as shown; settle() then waits out any fetch
		// still running.
		TestSupport.waitFor(() -> footer.getText().length() > 0);
		settle(s);
		return ((TextView) s.findViewById(R.id.text_con)).getText() + "|" + footer.getText();
	}

	private static void logout(IndexPage page) {
		// imageView2 asks for logout; confirming it clears the stored login, so a later login()
		// sees the form again.
		page.findViewById(R.id.imageView2).performClick();
		TestSupport.press(TestSupport.dialog(), AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void netSchoolStudentPicksSubjectAndMonthAndSeesTheChapters() {
		ShowSyllabus s = syllabus(ShowSyllabus.class, TestSupport.login("kiran@gvs", "kiran123"));
		// Without any selection the screen shows the first subject and month, English in April.
		assertEquals(Arrays.asList("Nouns|Grammar|Proper nouns", "The Little Bird|Reading|New words"), chapters(s));
		Spinner subjects = s.findViewById(R.id.sp_Subject);
		Spinner months = s.findViewById(R.id.sp_month);
		assertEquals(Arrays.asList("English", "Mathematics"), items(subjects.getAdapter()));
		assertEquals(Arrays.asList("April", "May"), items(months.getAdapter()));

		// May has no English syllabus. The screen must say so in a dialog and leave the list empty
		// after Ok.
		months.setSelection(1);
		AlertDialog dialog = TestSupport.dialog();
		assertEquals("NO Syllabus Define..", shadowOf(dialog).getMessage().toString());
		TestSupport.press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, ((ListView) s.findViewById(R.id.mylist)).getAdapter().getCount());

		// Switching to Mathematics while May stays selected must fill the list again.
		subjects.setSelection(1);
		assertEquals(Arrays.asList("Fractions|Parts of a whole|Like fractions"), chapters(s));
	}

	@Test
	public void parentOfTwoPicksAChildWhoseClassHasNoSyllabus() {
		IndexPage page = TestSupport.login("vikram@gvs", "vikram123");
		ParentChildPage children = syllabus(ParentChildPage.class, page);
		// The child button with id 1 belongs to a class with no subjects, so the screen it opens
		// closes after its dialog.
		children.findViewById(1).performClick();
		ShowSyllabus s = TestSupport.open(ShowSyllabus.class, TestSupport.nextStarted());
		TestSupport.closesWith(s, "NO Subject Define...");
	}

	@Test
	public void parentOfTwoOpensAChildsSyllabusAgainOnlineAfterViewingAnotherSubject() {
		ParentChildPage children = syllabus(ParentChildPage.class, TestSupport.login("vikram@gvs", "vikram123"));
		children.findViewById(0).performClick();
		ShowSyllabus s = TestSupport.open(ShowSyllabus.class, TestSupport.nextStarted());
		List<String> english = chapters(s);
		((Spinner) s.findViewById(R.id.sp_Subject)).setSelection(1);
		assertEquals(Arrays.asList("Fractions|Parts of a whole|Like fractions"), chapters(s));
		s.onBackPressed();
		// the first subject's chapters are no longer cached: they come from the server
		children.findViewById(0).performClick();
		ShowSyllabus again = TestSupport.open(ShowSyllabus.class, TestSupport.nextStarted());
		ListView list = again.findViewById(R.id.mylist);
		// Waits for at least one row, since the fresh screen's list must be filled from the server
		// before chapters() reads it.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(english, chapters(again));
	}

	@Test
	public void offlineNetSyllabusShowsTheChaptersLastSeen() {
		// The online visit caches the chapters. offlineDashboard() then relaunches with no
		// network, and the same rows plus a "Last Update" header with today's date must appear.
		List<String> online = chapters(syllabus(ShowSyllabus.class, TestSupport.login("anita@gvs", "anita123")));
		ShowSyllabus s = syllabus(ShowSyllabus.class, TestSupport.offlineDashboard());
		assertEquals(online, chapters(s));
		assertEquals(lastUpdate(), ((TextView) s.findViewById(R.id.head_time)).getText().toString());
	}

	@Test
	public void aspSchoolPreselectsTheCurrentOrNextMonthWithASyllabusAndShowsHindiInItsFont() throws Exception {
		// English month names indexed 0 to 11, the same as Calendar.MONTH, so names[month] matches
		// the spinner's labels.
		String[] names = new DateFormatSymbols(Locale.ENGLISH).getMonths();
		// Each case holds the user, the class and the months its spinner must list. Between the
		// two classes every month has a syllabus.
		String[][] cases = {{"neha", "Class 7B", "June, September, December, January, February, March"},
				{"ravi", "Class 6A", "April, May, July, August, October, November"}};
		ShowSyllabus_ASP_MonthWise s = null;
		for (String[] c : cases) {
			IndexPage page = TestSupport.login(c[0] + "@sunrise", c[0] + "123");
			s = syllabus(ShowSyllabus_ASP_MonthWise.class, page);
			String shown = text(s);
			Spinner months = s.findViewById(R.id.sp_month);
			assertEquals("[" + c[2] + "]", items(months.getAdapter()).toString());
			int month = Calendar.getInstance().get(Calendar.MONTH);
			// Expected preselection: step forward from the current month, wrapping after December,
			// until a listed month. For neha in month index 7 (August, not listed) this gives
			// September.
			while (!c[2].contains(names[month])) {
				month = (month + 1) % 12;
			}
			assertEquals(c[0], names[month], months.getSelectedItem());
			// The first subject's text for that class and month (1-based, hence month + 1) is what
			// the screen must show first.
			Map<String, String> first = TestSupport.server().query("SELECT Topic, ComposedBy FROM syllabus_text"
					+ " WHERE ClientId = 20 AND ClassName = ? AND MonthNo = ? ORDER BY Subject", c[1], month + 1).get(0);
			// Html.fromHtml renders the topic the same way the screen is expected to.
			assertEquals(Html.fromHtml(first.get("Topic")) + "|Composed by: " + first.get("ComposedBy"), shown);
			// Only neha is logged out, so ravi can log in next; ravi's screen stays open for the
			// checks below.
			if (c[0].equals("neha")) {
				logout(page);
				TestSupport.destroyAll();
			}
		}

		Spinner months = s.findViewById(R.id.sp_month);
		// After the loop s is ravi's screen, whose list holds April.
		months.setSelection(items(months.getAdapter()).indexOf("April"));
		settle(s);
		assertTrue(hindi(s).startsWith("कविता: वह चिड़िया जो"));
		assertEquals("Composed by: Mrs. Sharma", ((TextView) s.findViewById(R.id.text_foot)).getText().toString());
		// The Hindi text must be shown in a typeface of its own, not the default.
		assertNotEquals(Typeface.DEFAULT, ((TextView) s.findViewById(R.id.text_con)).getTypeface());

		// the cached view shows it the same way
		s = syllabus(ShowSyllabus_ASP_MonthWise.class, TestSupport.offlineDashboard());
		text(s);
		assertTrue(hindi(s).startsWith("कविता: वह चिड़िया जो"));
	}

	/** Picks the subject Hindi and returns the text then shown. */
	private static String hindi(ShowSyllabus_ASP_MonthWise s) {
		Spinner subjects = s.findViewById(R.id.sp_Subject);
		subjects.setSelection(items(subjects.getAdapter()).indexOf("Hindi"));
		settle(s);
		return ((TextView) s.findViewById(R.id.text_con)).getText().toString();
	}

	@Test
	public void offlineAspSyllabusShowsTheMonthAndTextLastSeen() {
		// The online visit fixes the month and text the offline screen must repeat from its cache.
		ShowSyllabus_ASP_MonthWise s = syllabus(ShowSyllabus_ASP_MonthWise.class, TestSupport.login("geeta@sunrise", "geeta123"));
		String online = text(s);
		Object month = ((Spinner) s.findViewById(R.id.sp_month)).getSelectedItem();
		s = syllabus(ShowSyllabus_ASP_MonthWise.class, TestSupport.offlineDashboard());
		assertEquals(online, text(s));
		assertEquals(month, ((Spinner) s.findViewById(R.id.sp_month)).getSelectedItem());
		assertEquals(lastUpdate(), ((TextView) s.findViewById(R.id.head_time)).getText().toString());
	}

	@Test
	public void offlineAspSyllabusLeftBeforeItsSubjectsCameAsksForTheConnection() {
		// click() returns the intent the Syllabus button starts; the screen is built from it by
		// hand so it can be torn down at once.
		Intent intent = TestSupport.click(TestSupport.login("ravi@sunrise", "ravi123"), "Syllabus");
		// the user leaves at once: the month list comes after the screen is gone, the subject list never
		ShowSyllabus_ASP_MonthWise left = Robolectric.buildActivity(ShowSyllabus_ASP_MonthWise.class, intent).setup()
				.pause().stop().destroy().get();
		// Waits for the month task started before the screen was destroyed, so its result has had
		// the chance to be stored.
		TestSupport.waitFor(() -> done(left.worker));
		ShowSyllabus_ASP_MonthWise s = syllabus(ShowSyllabus_ASP_MonthWise.class, TestSupport.offlineDashboard());
		// With months but no subjects stored, the offline screen must ask for a connection and
		// close.
		TestSupport.closesWith(s, "Please check your internet connection.");
	}

	@Test
	public void offlineAspSyllabusOfAClassNeverSeenAsksForTheConnection() {
		IndexPage page = TestSupport.login("ravi@sunrise", "ravi123");
		// Caches the syllabus of ravi's class only; neha, logged in next, is in another class.
		text(syllabus(ShowSyllabus_ASP_MonthWise.class, page));
		logout(page);
		TestSupport.destroyAll();
		TestSupport.login("neha@sunrise", "neha123");
		// offlineDashboard() relaunches as the last logged-in user, neha, whose class was never
		// cached.
		ShowSyllabus_ASP_MonthWise s = syllabus(ShowSyllabus_ASP_MonthWise.class, TestSupport.offlineDashboard());
		TestSupport.closesWith(s, "Please check your internet connection.");
	}

	@Test
	public void netAndAspSyllabusCachesLiveSideBySideOnOneDevice() {
		IndexPage page = TestSupport.login("kiran@gvs", "kiran123");
		// Caches a .net syllabus first; the asp screen that follows on the same device must still
		// fetch and show its own text with a composer.
		chapters(syllabus(ShowSyllabus.class, page));
		logout(page);
		TestSupport.destroyAll();
		ShowSyllabus_ASP_MonthWise s = syllabus(ShowSyllabus_ASP_MonthWise.class, TestSupport.login("ravi@sunrise", "ravi123"));
		assertTrue(text(s).contains("Composed by: Mr"));
	}
}
