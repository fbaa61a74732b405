package com.welvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the launcher's splash screen opens Home's login form. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@Test
	public void splashOpensLoginForm() throws Exception {
		ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class).setup();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash.get()).getNextStartedActivity();
		}
		assertNotNull("splash screen started nothing", next);
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		ActivityController<Home> home = Robolectric.buildActivity(Home.class, next).setup();
		assertNotNull(home.get().findViewById(R.id.editText1));
		assertEquals(EditText.class, home.get().findViewById(R.id.editText2).getClass());
		assertNotNull((ImageView) home.get().findViewById(R.id.imageView1));
		home.destroy();
		splash.destroy();
	}
}
