/*
 * Drives the photo-gallery screens end to end under Robolectric, from a dashboard login down to
 * the ViewPager of one album's images. Each test taps a gallery button, then walks a chain of
 * radio-choice screens whose order depends on the client, and ends at the pager. The helpers chain
 * through Intents: pick and pages each take the Intent the previous screen started, and pick
 * returns the next one. Every image check compares two things with the stub server's file of the
 * same name: the width of the shown bitmap and the bytes stored in the FileCache.
 */
package com.welvotix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20: the photo gallery, by the school's client id, down to the pager of an album's images. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {
	/**
	 * Prefix of every gallery image URL: an album number, a dash, the image index and ".png"
	 * complete it. For example, album 301's second image ends in "g301-2.png", which is also the
	 * name of the stub file served for it.
	 */
	private static final String IMAGES = "http://m.schoolportal.example/gallery/g";

	@After
	public void tearDown() {
		// Destroys every activity TestSupport opened, so no screen from one test is still open in
		// the next.
		TestSupport.destroyAll();
	}

	/** Opens the screen the intent starts (of that class), checks its choices, taps one and returns what it starts. */
	private static Intent pick(Intent intent, Class<? extends Activity> screen, String choice, String... choices) {
		// Checks the route first, so a wrong next screen fails here rather than later as a missing
		// view.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		RadioGroup group = TestSupport.open(screen, intent).findViewById(R.id.optionRadioGroup);
		// The radio buttons are added only after the screen's data arrives, so the labels are read
		// once at least one button exists.
		TestSupport.waitFor(() -> group.getChildCount() > 0);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			labels.add(((RadioButton) group.getChildAt(i)).getText().toString());
		}
		// The buttons must match choices exactly and in order: a missing, extra or reordered
		// option fails.
		assertEquals(Arrays.asList(choices), labels);
		// Every caller passes a choice that is also in choices, so the assert above guarantees
		// that indexOf finds it.
		group.getChildAt(labels.indexOf(choice)).performClick();
		// The tap starts the next screen, and its Intent is returned for the following pick or
		// pages call.
		return TestSupport.nextStarted();
	}

	/** Opens the pager the intent starts and waits for its pages: the adapter of that type, one page per image. */
	private static ViewPager pages(Intent intent, Class<? extends PagerAdapter> type, int images) {
		// Every album route ends at pagermainactivity, whichever adapter it then installs.
		assertEquals(pagermainactivity.class.getName(), intent.getComponent().getClassName());
		ViewPager view = TestSupport.open(pagermainactivity.class, intent).findViewById(R.id._viewPager);
		// The adapter is set only once the album's data has loaded.
		TestSupport.waitFor(() -> view.getAdapter() != null);
		// The classes are compared exactly, so this tells ViewPagerAdapter apart from
		// ViewPagerAdapter_compress, the class the compress route expects.
		assertEquals(type, view.getAdapter().getClass());
		// A count of zero is allowed, and an empty album passes with no page ever created.
		assertEquals(images, view.getAdapter().getCount());
		return view;
	}

	/** Opens the pager and checks it pages through the album's images (files g<album>-<n>.png) in order. */
	private static void pager(Intent intent, Class<? extends PagerAdapter> type, int album, int images) throws Exception {
		ViewPager view = pages(intent, type, images);
		for (int n = 1; n <= images; n++) {
			// Page n-1 must show image n at 40 + 8n px wide, so image 1 is 48 px and image 3 is 64
			// px. That is why the cache test sees 64 after storing image 3's file under image 1's
			// URL.
			assertImage((ImageView) view.getAdapter().instantiateItem(view, n - 1), IMAGES + album + "-" + n + ".png", 40 + 8 * n);
		}
	}

	/** The intent ShowImagesubCategory gives the pager for an album of client 3's Sports Day 2024-25. */
	private static Intent album(int id, String name) {
		// Only KEYid and KEYNAME vary. The session, category and wing extras are fixed, so this
		// reaches only albums under that one category.
		return new Intent(RuntimeEnvironment.getApplication(), pagermainactivity.class).putExtra("Session", "2024-25")
				.putExtra("KEYid", id).putExtra("KEYNAME", name).putExtra("CATNAME", "31").putExtra("Wing", "Primary Wing");
	}

	/** The image view comes to show the image at url (width px wide), fetched from the server and kept in the FileCache. */
	private static void assertImage(ImageView image, String url, int width) throws Exception {
		// The bitmap arrives asynchronously after the view is created.
		TestSupport.waitFor(() -> image.getDrawable() != null);
		// The URL is used as the failure message, so a mismatch names the image.
		assertEquals(url, width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// The cached bytes must equal the stub file named by the URL's last path segment, e.g. a
		// URL ending "/g301-2.png" is compared with stubs/server/files/gallery/g301-2.png.
		File cached = new FileCache(RuntimeEnvironment.getApplication()).getFile(url);
		assertArrayEquals(Files.readAllBytes(file(url.substring(url.lastIndexOf('/') + 1))),
				Files.readAllBytes(cached.toPath()));
	}

	private static Path file(String name) {
		// A relative path, resolved against the directory the tests run in.
		return Paths.get("stubs/server/files/gallery", name);
	}

	@Test
	public void wingsRouteOfClient3() throws Exception {
		// Client 3's route is wing, then year, then category, then album, then a three-image
		// pager.
		Intent next = TestSupport.click(TestSupport.login("kiran@gvs", "kiran123"), "Photo Gallery");
		next = pick(next, ShowImageGalleryWings.class, "Primary Wing", "Primary Wing", "Senior Wing");
		next = pick(next, ShowImageGalleryYear.class, "2024-25", "2024-25");
		next = pick(next, ShowImagecategory.class, "Sports Day", "Sports Day");
		next = pick(next, ShowImagesubCategory.class, "Relay Race", "Relay Race", "Prize Giving");
		pager(next, ViewPagerAdapter.class, 301, 3);
	}

	@Test
	public void yearThenCategoryRouteOfClient20() throws Exception {
		Intent next = TestSupport.click(TestSupport.login("ravi@sunrise", "ravi123"), "Photo Gallery");
		// Client 20 has no wing screen: year comes first, then category.
		next = pick(next, ShowImageGalleryYear.class, "2023-24", "2024-25", "2023-24");
		next = pick(next, ShowImagecategory.class, "Excursion", "Excursion");
		next = pick(next, ShowImagesubCategory.class, "Zoo Visit", "Zoo Visit");
		pager(next, ViewPagerAdapter.class, 2002, 2);
	}

	@Test
	public void categoryThenYearRouteOfClient48() throws Exception {
		// Client 48's route goes through the compress button but still ends at ViewPagerAdapter;
		// category comes before year.
		Intent next = TestSupport.click(TestSupport.login("tara@hill", "tara123"), "Photo GalleryCompress");
		next = pick(next, ShowImagecategory.class, "Sports", "Sports", "Art");
		next = pick(next, ShowImageGalleryYear.class, "2024-25", "2024-25");
		next = pick(next, ShowImagesubCategory.class, "Football Final", "Football Final");
		pager(next, ViewPagerAdapter.class, 4801, 2);
	}

	@Test
	public void client49StartsOnlyTheCategoryScreen() throws Exception {
		IndexPage page = TestSupport.login("omar@river", "omar123");
		Intent next = TestSupport.click(page, "Photo Gallery");
		// Waits for the dashboard's worker to finish, then checks that nothing beyond the category
		// screen was started. The double cast lets worker be read as an AsyncTask whatever its
		// declared type.
		TestSupport.waitFor(() -> ((AsyncTask<?, ?, ?>) (Object) page.worker).getStatus() == AsyncTask.Status.FINISHED);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		next = pick(next, ShowImagecategory.class, "Green Day", "Green Day");
		next = pick(next, ShowImageGalleryYear.class, "2024-25", "2024-25");
		next = pick(next, ShowImagesubCategory.class, "Tree Planting", "Tree Planting");
		pager(next, ViewPagerAdapter.class, 4901, 2);
	}

	@Test
	public void yearThenAlbumRouteOfClient12AsksTheCompressEndpoint() throws Exception {
		IndexPage page = TestSupport.login("neha@lake", "neha123");
		// This dashboard offers only the compress gallery button.
		assertFalse(TestSupport.buttons(page).contains("Photo Gallery"));
		Intent next = TestSupport.click(page, "Photo GalleryCompress");
		next = pick(next, ShowImageGalleryYear.class, "2024-25", "2024-25", "2023-24");
		next = pick(next, ShowImagesubCategory.class, "Flag Hoisting", "Flag Hoisting");
		// The compress route ends at the compress adapter.
		pager(next, ViewPagerAdapter_compress.class, 1201, 3);
	}

	@Test
	public void pagerUsesTheFileCacheAndShowsAnEmptyAlbumEmpty() throws Exception {
		TestSupport.login("kiran@gvs", "kiran123");
		// Seeds the cache before the pager opens: image 3's file (64 px) is stored under image 1's
		// URL.
		File cached = new FileCache(RuntimeEnvironment.getApplication()).getFile(IMAGES + "301-1.png");
		Files.copy(file("g301-3.png"), cached.toPath());
		ViewPager view = pages(album(301, "Relay Race"), ViewPagerAdapter.class, 3);
		ImageView first = (ImageView) view.getAdapter().instantiateItem(view, 0);
		TestSupport.waitFor(() -> first.getDrawable() != null);
		// the copy in the cache, not fetched again
		assertEquals(64, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		// Image 2 was not seeded, so it is fetched and shows 40 + 8·2 = 56 px.
		assertImage((ImageView) view.getAdapter().instantiateItem(view, 1), IMAGES + "301-2.png", 56);

		// Album 302 must open with zero pages.
		pages(album(302, "Prize Giving"), ViewPagerAdapter.class, 0);
	}

	@Test
	public void anEmptyListIsAServerErrorAndOfflineScreensClose() {
		TestSupport.login("kiran@gvs", "kiran123");
		// The Junior Wing query returns an empty list, which the screen reports as "Server Error".
		ShowImageGalleryYear years = TestSupport.open(ShowImageGalleryYear.class, new Intent().putExtra("Wing", "Junior Wing"));
		AlertDialog error = TestSupport.dialog();
		assertEquals("Server Error", shadowOf(error).getTitle());
		TestSupport.press(error, AlertDialog.BUTTON_POSITIVE);
		// Confirming the error dialog closes the screen.
		assertTrue(years.isFinishing());

		// With the connection off, the pager reports the connection error instead of loading, and
		// confirming the dialog closes it.
		TestSupport.offline();
		pagermainactivity pager = TestSupport.open(pagermainactivity.class, album(301, "Relay Race"));
		AlertDialog offline = TestSupport.dialog();
		assertEquals("Internet Connection Error", shadowOf(offline).getTitle());
		TestSupport.press(offline, AlertDialog.BUTTON_POSITIVE);
		assertTrue(pager.isFinishing());
	}

	@Test
	public void gridShowsTheAlbumsThumbnails() throws Exception {
		TestSupport.login("kiran@gvs", "kiran123");
		GridView grid = TestSupport.open(ShowImageGrid.class, new Intent().putExtra("kId", "301")
				.putExtra("catNAME", "Sports Day").putExtra("catSUBNAME", "Relay Race")).findViewById(R.id.gridview);
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);
		for (int n = 1; n <= 3; n++) {
			// Thumbnail URLs end in "t.png" and are 10 + 2n px wide: 12, 14 and 16 for the three
			// cells.
			assertImage((ImageView) grid.getAdapter().getView(n - 1, null, grid), IMAGES + "301-" + n + "t.png", 10 + 2 * n);
		}
		// an image whose thumbnail is just the site root has no cell
		GridView other = TestSupport.open(ShowImageGrid.class, new Intent().putExtra("kId", "303")).findViewById(R.id.gridview);
		// Album 303 must end up with one cell.
		TestSupport.waitFor(() -> other.getAdapter().getCount() == 1);
	}
}
