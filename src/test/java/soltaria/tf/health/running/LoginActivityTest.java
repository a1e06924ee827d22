/*
 * Checks both outcomes of the sign-in button. With a Google account on the host, the account name
 * is stored as the nickname and the record screen opens in place of this one. Without an account a
 * toast reports the failure, nothing is stored, and the screen stays open.
 */
package soltaria.tf.health.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends HostTest {

	@Test
	public void signInStoresTheAccountNameAsNickname() {
		addGoogleAccount("Kim Runner");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The click starts the connection, which completes under the host before the next line
		// runs.
		login.findViewById(R.id.sign_in_button).performClick();
		assertEquals("Kim Runner", app.getSharedPreferences("userPref", 0).getString("userPref", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void signInWithoutAGoogleAccountFailsAndStays() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.sign_in_button).performClick();
		assertEquals(app.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		// The empty default comes back, so the key was never written.
		assertEquals("", app.getSharedPreferences("userPref", 0).getString("userPref", ""));
	}
}
