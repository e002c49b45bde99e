/*
 * Robolectric tests of the login form. Each test starts the main activity after the shared setup
 * and settles its startup tasks. login then fills the form, clicks, and settles the login's tasks,
 * so the assertions see stored data and toasts. Successful logins use bob, whose portal data stays
 * fixed; failures use alice.
 */
package com.lorvora.calleasier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.lorvora.calleasier.ui.CallEasierActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginDatabaseHelper;
import unnamed.SnapshotDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private CallEasierActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
		activity = Robolectric.buildActivity(CallEasierActivity.class).setup().get();
		AppTestSupport.settle();
	}

	/**
	 * Sets both fields, clicks login and settles, so toasts and screen changes have happened when
	 * this returns.
	 */
	private void login(String username, String password) {
		((EditText) activity.findViewById(R.id.usernameedittext)).setText(username);
		((EditText) activity.findViewById(R.id.passwordedittext)).setText(password);
		activity.findViewById(R.id.loginbutton).performClick();
		AppTestSupport.settle();
	}

	@Test
	public void loginSavesAccountAndSnapshotThenAsksForPin() {
		// bob's portal data is changed by no test.
		login("bob", "bob-pass2");

		// The saved account is read back under the DEFAULTACCOUNT key.
		String[] account = new LoginDatabaseHelper(activity).getLoginInfo("DEFAULTACCOUNT");
		assertEquals("bob", account[0]);
		assertEquals("9085550142", account[2]);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("bob", prefs.getString("lastLoginUserName", null));
		// Only checks that some positive timestamp was written.
		assertTrue(prefs.getLong("lastLoginTimestamp", 0) > 0);
		String[] snapshot = SnapshotDatabaseHelper.getInstance(activity).getLatestSnapshot();
		assertEquals("bob", snapshot[2]);
		assertEquals("87", snapshot[5]);
		assertEquals("19735550199", snapshot[6]);
		assertEquals("1,1", snapshot[9]);
		// Finding the PIN field shows the screen moved on from the form.
		assertNotNull(activity.findViewById(R.id.newpin));
	}

	@Test
	public void menuLoginRightAfterASnapshotTakesAnotherOne() {
		login("bob", "bob-pass2");
		shadowOf(activity).clickMenuItem(R.id.dashboard_login);
		AppTestSupport.settle();
		// Two rows show that the menu login took a fresh snapshot even though one was just taken.
		assertEquals(2, SnapshotDatabaseHelper.getInstance(activity).getAllSnapshots().getCount());
		assertNotNull(activity.findViewById(R.id.newpin));
	}

	@Test
	public void wrongPasswordFails() {
		login("alice", "wrong-password");
		assertEquals("Login failed. Please try again", ShadowToast.getTextOfLatestToast());
		// A rejected password must leave no default account behind.
		assertNull(new LoginDatabaseHelper(activity).getLoginInfo("DEFAULTACCOUNT"));

		// Without a network the login fails too, and the form stays.
		AppTestSupport.network(false);
		login("alice", "alice-pass1");
		// showedToast searches the whole toast history, because the offline toast comes before the
		// final failure toast.
		assertTrue(ShadowToast.showedToast("Not connected to the Internet"));
		assertEquals("Login failed. Please try again", ShadowToast.getTextOfLatestToast());
		assertNull(activity.findViewById(R.id.newpin));
		// Both checks together show the form is still on screen and no PIN step appeared.
		assertNotNull(activity.findViewById(R.id.loginbutton));
	}

	@Test
	public void shortFieldsAreRefused() {
		login("a", "alice-pass1");
		// A one-letter user name gets this prompt instead of the failure toast.
		assertEquals("Enter your username and password", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelReturnsToDashboard() {
		activity.findViewById(R.id.cancelbutton).performClick();
		AppTestSupport.settle();
		// The dashboard is recognised by its list view, and the login button must be gone.
		assertNotNull(activity.findViewById(android.R.id.list));
		assertNull(activity.findViewById(R.id.loginbutton));
	}
}
