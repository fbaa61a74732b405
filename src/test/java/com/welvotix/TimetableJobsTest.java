/*
 * Checks the timetable screen for a student, a faculty member, a parent of two and a school with
 * fewer working days. show() picks a day in the spinner and waits until ShowTimeTable's static
 * value names that day and both of its tasks are finished. Only then does it read the list rows.
 * items(), lastUpdate() and done() are shared with SyllabusJobsTest, and the offline case
 * relaunches without a network to compare against the day seen online.
 */
package com.welvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the timetable (ShowTimeTable) of students, parents and faculty. */
@RunWith(RobolectricTestRunner.class)
public class TimetableJobsTest {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, since that field runs from Sunday as 1 to Saturday as
	 * 7.
	 */
	private static final String[] WEEK = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};

	@After
	public void tearDown() {
		TestSupport.destroyAll();
	}

	/** Logs user in (password user123) and taps the dashboard's Time-Table button. */
	static ShowTimeTable timetable(String user) {
		// Every user here belongs to the gvs school; the password is the name followed by 123.
		IndexPage page = TestSupport.login(user + "@gvs", user + "123");
		return TestSupport.open(ShowTimeTable.class, TestSupport.click(page, "Time-Table"));
	}

	static List<String> items(Adapter adapter) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i).toString());
		}
		return items;
	}

	/** Picks day and returns the rows then shown (period, time, subject, faculty or class). */
	static List<String> show(ShowTimeTable tt, String day) {
		Spinner days = tt.findViewById(R.id.spinner1);
		// The day must be in the spinner; the selection fires the screen's fetch for it.
		days.setSelection(items(days.getAdapter()).indexOf(day));
		ListView list = tt.findViewById(R.id.mylist);
		// value is static, so it is shared by every ShowTimeTable and names the day last loaded.
		// The list is read only after both the student and the faculty task are finished.
		TestSupport.waitFor(() -> day.equals(ShowTimeTable.value) && done(tt.worker) && done(tt.worker4faculty)
				&& list.getAdapter() != null);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			// Keys "train", "the", "from" and "to" hold period, time, subject and faculty (or
			// class, for faculty).
			rows.add(row.get("train") + "|" + row.get("the") + "|" + row.get("from") + "|" + row.get("to"));
		}
		return rows;
	}

	/** "Last Update" with today's date as the screens write it (d/m/yyyy). */
	static String lastUpdate() {
		Calendar c = Calendar.getInstance();
		// Calendar months are 0-based, hence + 1, and no zero padding is added; day 5 of month
		// index 2 gives 5/3/ and the year.
		return "Last Update " + c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
	}

	/** Whether task (the newest a screen started; tasks run one after another) has finished, or none was started. */
	static boolean done(AsyncTask<?, ?, ?> task) {
		// Only the newest task is checked; since tasks run one after another, the earlier ones are
		// finished when it is.
		return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void studentSeesTheWorkingDaysWithTodayPreselectedAndEachDaysPeriods() {
		ShowTimeTable tt = timetable("kiran");
		Spinner days = tt.findViewById(R.id.spinner1);
		List<String> working = items(days.getAdapter());
		assertEquals(Arrays.asList("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"), working);
		// E.g. DAY_OF_WEEK 2 gives WEEK[1], MONDAY.
		String today = WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
		// On a day that is not a working day, such as Sunday, nothing is preselected from today
		// and there is nothing to wait for.
		TestSupport.waitFor(() -> today.equals(ShowTimeTable.value) || !working.contains(today));
		// Without today in the list the first working day, MONDAY, stays selected.
		assertEquals(working.contains(today) ? today : "MONDAY", days.getSelectedItem());
		assertEquals("Class 5A", text(tt, R.id.textView6));

		// Friday's games have no end time set
		assertEquals(Arrays.asList("1|09:00 to 09:40|Science|Meena Iyer", "2| |Games|Meena Iyer"), show(tt, "FRIDAY"));
		// a day with no periods defined
		assertEquals(Arrays.asList("Period Details Not Defined| | | "), show(tt, "SATURDAY"));
		// Leaving and coming back must keep the screen open, not run its checks again as if it
		// were new.
		TestSupport.leaveAndReturn(tt);
		assertFalse("the timetable closed on return", tt.isFinishing());
	}

	@Test
	public void facultySeesTheClassesTheyTeach() {
		// A faculty login lists the class taught in the last column instead of a teacher.
		ShowTimeTable tt = timetable("meena");
		assertEquals(Arrays.asList("1|09:00 to 09:40|Mathematics|Class 5A", "2|09:40 to 10:20|English|Class 5A",
				"3|10:40 to 11:20|Mathematics|Class 3B"), show(tt, "MONDAY"));
		assertEquals(Arrays.asList("1|09:00 to 09:40|Science|Class 5A", "2| |Games|Class 5A"), show(tt, "FRIDAY"));
	}

	@Test
	public void parentOfTwoSeesThePickedChildsTimetable() {
		IndexPage page = TestSupport.login("vikram@gvs", "vikram123");
		ParentChildPage children = TestSupport.open(ParentChildPage.class, TestSupport.click(page, "Time-Table"));
		// The child button with id 1 belongs to the child in Class 3B.
		children.findViewById(1).performClick();
		ShowTimeTable tt = TestSupport.open(ShowTimeTable.class, TestSupport.nextStarted());
		assertEquals("Class 3B", text(tt, R.id.textView6));
		assertEquals(Arrays.asList("3|10:40 to 11:20|Mathematics|Meena Iyer"), show(tt, "MONDAY"));
	}

	@Test
	public void theSchoolsWeekendDaysAreLeftOut() {
		IndexPage page = TestSupport.login("tara@hill", "tara123");
		ShowTimeTable tt = TestSupport.open(ShowTimeTable.class, TestSupport.click(page, "Time-Table"));
		Spinner days = tt.findViewById(R.id.spinner1);
		// This school's week ends on Friday, so Saturday and Sunday are not offered.
		assertEquals(Arrays.asList("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY"), items(days.getAdapter()));
	}

	@Test
	public void offlineShowsTheDaysLastSeenAndAsksForAConnectionForOthers() {
		String today = WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
		// Opening the screen online preselects today and caches it, so the unseen day must differ
		// from today and from Monday.
		String unseen = today.equals("TUESDAY") ? "WEDNESDAY" : "TUESDAY";
		List<String> monday = show(timetable("anita"), "MONDAY");
		TestSupport.destroyAll();
		TestSupport.offline();
		TestSupport.start();
		// With the login stored, Home goes straight to the dashboard, whose intent is opened here.
		IndexPage page = TestSupport.dashboard(TestSupport.nextStarted());
		ShowTimeTable tt = TestSupport.open(ShowTimeTable.class, TestSupport.click(page, "Time-Table"));
		assertEquals(monday, show(tt, "MONDAY"));
		assertEquals(lastUpdate(), text(tt, R.id.head_time));
		// A day never loaded has no cache: offline, it brings up the connection dialog and a
		// header saying the internet is not connected.
		show(tt, unseen);
		AlertDialog dialog = TestSupport.dialog();
		assertEquals("Please check your internet connection.", shadowOf(dialog).getMessage().toString());
		assertEquals("Internet is not connected", text(tt, R.id.head_time));
	}
}
