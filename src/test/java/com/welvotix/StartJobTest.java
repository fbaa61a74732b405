/*
 * Launches the splash screen, follows the intent it starts into Home and checks that Home's login
 * form has its id field, a plain EditText for the password and the login image.
 */
package com.welvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher's splash screen opens Home's login form (against the stand-in school server). */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@After
	public void tearDown() {
		TestSupport.destroyAll();
	}

	@Test
	public void splashOpensLoginForm() {
		TestSupport.open(Splashscreen.class, null);
		Intent next = TestSupport.nextStarted();
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		Home home = TestSupport.open(Home.class, next);
		assertNotNull(home.findViewById(R.id.editText1));
		// Compares exact classes, so any subclass of EditText in that place fails the check.
		assertEquals(EditText.class, home.findViewById(R.id.editText2).getClass());
		assertNotNull((ImageView) home.findViewById(R.id.imageView1));
	}
}
