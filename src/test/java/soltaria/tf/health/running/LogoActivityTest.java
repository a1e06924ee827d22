/*
 * Checks the intro screen. On opening, both frame animations and the tap hint's animation are
 * running. A tap finishes the screen and opens sign-in or the record screen, depending on whether
 * a nickname is stored.
 */
package soltaria.tf.health.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LogoActivityTest extends HostTest {

	/**
	 * Returns the class of the activity the tap started, after checking the animations and that
	 * the intro finished.
	 */
	String tapIntro() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertTrue(((AnimationDrawable) logo.findViewById(R.id.animate_logo_mio).getBackground()).isRunning());
		assertTrue(((AnimationDrawable) logo.findViewById(R.id.animate_logo_man).getBackground()).isRunning());
		assertNotNull(((ImageView) logo.findViewById(R.id.touch_screen_logo)).getAnimation());
		logo.findViewById(R.id.runnable_logo).performClick();
		assertTrue(logo.isFinishing());
		return shadowOf(logo).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void aTapOpensSignInWithoutANickname() {
		assertEquals(LoginActivity.class.getName(), tapIntro());
	}

	@Test
	public void aTapOpensTheRecordScreenWithANickname() {
		// Writes the nickname as sign-in would, so the tap skips sign-in.
		storeNickname("runner");
		assertEquals(MainActivity.class.getName(), tapIntro());
	}
}
