/*
 * Drives the Assignment screen from the dashboard button for a student, a teacher and a parent of
 * two. It checks the listed work, downloads an attached file and compares it byte for byte with
 * the server's copy. The parent first passes the child picker, and a child with no pending work
 * gets a dialog that closes the screen. Offline, the list and its last-update time come from the
 * cache, and a download only shows a connection toast.
 */
package com.welvotix;

import static com.welvotix.TimetableJobsTest.done;
import static com.welvotix.TimetableJobsTest.lastUpdate;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: assignments (Assignment) and their file download. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentJobsTest {

	@After
	public void tearDown() {
		TestSupport.destroyAll();
	}

	/** Taps the dashboard's Assignment button and opens the screen it starts, once its list is loaded. */
	private static Assignment assignments(IndexPage page) {
		Assignment a = TestSupport.open(Assignment.class, TestSupport.click(page, "Assignment"));
		// Both the student and the faculty loads must have finished before the list is read.
		TestSupport.waitFor(() -> done(a.worker) && done(a.workerFaculty));
		return a;
	}

	/** The rows shown (paper, type, dates). */
	private static List<String> rows(Assignment a) {
		ListView list = a.findViewById(R.id.mylist);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			// train, from and to are the adapter's row keys; they hold paper, type and dates.
			rows.add(row.get("train") + "|" + row.get("from") + "|" + row.get("to"));
		}
		return rows;
	}

	/** "From To To" for the dates days away from today, as the server gives them. */
	private static String dates(int from, int to) {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, from);
		String first = format.format(c.getTime());
		// Moves by the difference, so dates(-2, 5) gives the day two days ago and then, 7 days
		// later, the day five days ahead.
		c.add(Calendar.DATE, to - from);
		return first + " To " + format.format(c.getTime());
	}

	/** Taps row's download icon and waits until the download's progress dialog is gone. */
	private static void download(Assignment a, int row) {
		((ListView) a.findViewById(R.id.mylist)).getChildAt(row).findViewById(R.id.rpl).performClick();
		// Taken right after the tap so that the wait watches this download's own progress dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !progress.isShowing());
	}

	@Test
	public void studentSeesPendingWorkAndDownloadsItsFile() throws Exception {
		Assignment a = assignments(TestSupport.login("kiran@gvs", "kiran123"));
		assertEquals(Arrays.asList("Fractions worksheet|Homework (Mathematics)|" + dates(-2, 5),
				"Science fair model|Project|" + dates(-1, 10)), rows(a));
		File downloads = new File(Environment.getExternalStorageDirectory(), "Download");

		download(a, 1); // no file attached
		// Zero toasts confirms that tapping a row with no file stays silent.
		assertEquals(0, ShadowToast.shownToastCount());
		download(a, 0);
		assertEquals("File downloaded.", ShadowToast.getTextOfLatestToast());
		// The saved file in the public Download folder must equal the server's copy byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/assignments/fractions-worksheet.txt")),
				Files.readAllBytes(new File(downloads, "fractions-worksheet.txt").toPath()));
		TestSupport.leaveAndReturn(a);
		assertFalse("the assignments closed on return", a.isFinishing());
	}

	@Test
	public void facultySeesTheWorkTheySet() {
		Assignment a = assignments(TestSupport.login("meena@gvs", "meena123"));
		assertEquals(Arrays.asList("Class 5A:- Science fair model ( )|Project|" + dates(-1, 10),
				"Class 5A:- Fractions worksheet (Mathematics)|Homework|" + dates(-2, 5),
				"Class 5A:- Tables 2 to 10 (Mathematics)|Homework|" + dates(-20, -10)), rows(a));
	}

	@Test
	public void parentOfTwoPicksAChildWithNoPendingWork() {
		IndexPage page = TestSupport.login("vikram@gvs", "vikram123");
		ParentChildPage children = TestSupport.open(ParentChildPage.class, TestSupport.click(page, "Assignment"));
		// View id 1 is the second child's button, the child with nothing pending.
		children.findViewById(1).performClick();
		Assignment a = TestSupport.open(Assignment.class, TestSupport.nextStarted());
		AlertDialog dialog = TestSupport.dialog();
		assertEquals("NO Assignment Pending", shadowOf(dialog).getMessage().toString());
		TestSupport.press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void offlineShowsTheWorkLastSeenAndNoDownload() {
		List<String> online = rows(assignments(TestSupport.login("anita@gvs", "anita123")));
		// The online visit fills the cache; the app is then restarted from the launcher with the
		// stored login but no network.
		TestSupport.destroyAll();
		TestSupport.offline();
		TestSupport.start();
		Assignment a = assignments(TestSupport.dashboard(TestSupport.nextStarted()));
		assertEquals(online, rows(a));
		// The header shows the time the cached list was stored.
		assertEquals(lastUpdate(), ((TextView) a.findViewById(R.id.head_time)).getText().toString());
		// Counted first so that exactly one new toast can be asserted.
		int toasts = ShadowToast.shownToastCount();
		((ListView) a.findViewById(R.id.mylist)).getChildAt(0).findViewById(R.id.rpl).performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
	}
}
