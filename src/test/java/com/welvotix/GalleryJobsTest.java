package com.welvotix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20: the photo gallery, by the school's client id, down to the pager of an album's images. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {
	private static final String IMAGES = "http://m.schoolportal.example/gallery/g";

	@After
	public void tearDown() {
		TestSupport.destroyAll();
	}

	/** Opens the screen the intent starts (of that class), checks its choices, taps one and returns what it starts. */
	private static Intent pick(Intent intent, Class<? extends Activity> screen, String choice, String... choices) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		RadioGroup group = TestSupport.open(screen, intent).findViewById(R.id.optionRadioGroup);
		TestSupport.waitFor(() -> group.getChildCount() == choices.length);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			labels.add(((RadioButton) group.getChildAt(i)).getText().toString());
		}
		assertEquals(Arrays.asList(choices), labels);
		group.getChildAt(labels.indexOf(choice)).performClick();
		return TestSupport.nextStarted();
	}

	/** Opens the pager the intent starts and checks it pages through the album's images (files g<album>-<n>.png) in order. */
	private static pagermainactivity pager(Intent intent, Class<? extends PagerAdapter> type, int album, int images) throws Exception {
		assertEquals(pagermainactivity.class.getName(), intent.getComponent().getClassName());
		pagermainactivity pager = TestSupport.open(pagermainactivity.class, intent);
		ViewPager view = pager.findViewById(R.id._viewPager);
		TestSupport.waitFor(() -> view.getAdapter() != null);
		assertEquals(type, view.getAdapter().getClass());
		assertEquals(images, view.getAdapter().getCount());
		for (int n = 1; n <= images; n++) {
			assertImage((ImageView) view.getAdapter().instantiateItem(view, n - 1), IMAGES + album + "-" + n + ".png", 40 + 8 * n);
		}
		return pager;
	}

	/** The image view comes to show the image at url (width px wide), fetched from the server and kept in the FileCache. */
	private static void assertImage(ImageView image, String url, int width) throws Exception {
		TestSupport.waitFor(() -> image.getDrawable() != null);
		assertEquals(url, width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		File cached = new FileCache(RuntimeEnvironment.getApplication()).getFile(url);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/gallery", url.substring(url.lastIndexOf('/') + 1))),
				Files.readAllBytes(cached.toPath()));
	}

	@Test
	public void wingsRouteOfClient3() throws Exception {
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
		next = pick(next, ShowImageGalleryYear.class, "2023-24", "2024-25", "2023-24");
		next = pick(next, ShowImagecategory.class, "Excursion", "Excursion");
		next = pick(next, ShowImagesubCategory.class, "Zoo Visit", "Zoo Visit");
		pager(next, ViewPagerAdapter.class, 2002, 2);
	}

	@Test
	public void categoryThenYearRouteOfClient48() throws Exception {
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
		assertTrue(!TestSupport.buttons(page).contains("Photo Gallery"));
		Intent next = TestSupport.click(page, "Photo GalleryCompress");
		next = pick(next, ShowImageGalleryYear.class, "2024-25", "2024-25", "2023-24");
		next = pick(next, ShowImagesubCategory.class, "Flag Hoisting", "Flag Hoisting");
		pager(next, ViewPagerAdapter_compress.class, 1201, 3);
	}
}
