/*
 * Checks startup with a saved account, the upgrade of an old snapshot database and logout, each on
 * the fresh app state from AppTestSupport.setUp. It also provides loggedIn, which ScreensTest uses
 * to reach the dashboard, and portalState, which reads one account's record from the file the
 * portal replacement writes. restart builds a new activity on the same preferences and databases,
 * so a test can see what startup does with the state that earlier steps left behind.
 */
package com.lorvora.calleasier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.lorvora.calleasier.ui.CallEasierActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LoginDatabaseHelper;
import unnamed.SnapshotDatabaseHelper;

/** Startup with a saved account, and logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
	}

	/** Logs in through the login form, as a first start does, and returns that activity. */
	static CallEasierActivity loggedIn(String username, String password) {
		// The settle comes before typing because the login form only appears after the first
		// start's work has settled (see StartTest).
		CallEasierActivity activity = Robolectric.buildActivity(CallEasierActivity.class).setup().get();
		AppTestSupport.settle();
		((EditText) activity.findViewById(R.id.usernameedittext)).setText(username);
		((EditText) activity.findViewById(R.id.passwordedittext)).setText(password);
		activity.findViewById(R.id.loginbutton).performClick();
		AppTestSupport.settle();
		return activity;
	}

	private static CallEasierActivity restart() {
		CallEasierActivity activity = Robolectric.buildActivity(CallEasierActivity.class).setup().get();
		AppTestSupport.settle();
		return activity;
	}

	private static int snapshots() {
		// Counts every stored snapshot, whichever user took it.
		return SnapshotDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getAllSnapshots().getCount();
	}

	@Test
	public void savedAccountLogsInSilentlyAndSnapshotsEveryTenMinutes() {
		loggedIn("bob", "bob-pass2");
		// The login itself takes one snapshot.
		assertEquals(1, snapshots());

		// No PIN saved yet: the PIN screen comes first.
		assertNotNull(restart().findViewById(R.id.newpin));

		new LoginDatabaseHelper(RuntimeEnvironment.getApplication()).saveUserPIN("bob", "2468");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The last refresh is 11 minutes old, which is past ten, so the next start takes a new
		// snapshot.
		prefs.edit().putLong("lastDataRefresh", System.currentTimeMillis() - 11 * 60 * 1000).commit();
		CallEasierActivity activity = restart();
		assertEquals(2, snapshots());
		assertNotNull(activity.findViewById(android.R.id.list));
		assertEquals("bob", prefs.getString("lastLoginUserName", null));

		// The refresh just made is recent, so this start takes no snapshot.
		restart();
		assertEquals(2, snapshots());
	}

	@Test
	public void snapshotsOfAnOlderVersionAreKept() {
		Context app = RuntimeEnvironment.getApplication();
		SQLiteDatabase old = app.openOrCreateDatabase("Snapshot", Context.MODE_PRIVATE, null);
		// The version 1 table has eight columns; opening it through SnapshotDatabaseHelper must
		// upgrade it without losing the row.
		old.execSQL("CREATE TABLE Snapshot (TIMESTAMP TEXT, USERNAME TEXT, ACCOUNTNUMBER TEXT, PHONENUMBER TEXT, "
				+ "MINUTESUSED TEXT, EXTENSIONS TEXT, FORWARDTO TEXT, NETWORKAVAILABILITY TEXT)");
		old.execSQL("INSERT INTO Snapshot VALUES ('1700000000000', 'bob', '100200301', '9085550142', '87', '19735550199', '', '')");
		old.setVersion(1);
		old.close();
		String[] kept = SnapshotDatabaseHelper.getInstance(app).getSnapshotOfId("1");
		assertEquals("bob", kept[2]);
		// Index 9 lies past the old columns, and the upgraded row reads "0,0" there.
		assertEquals("0,0", kept[9]);
	}

	@Test
	public void logoutEndsThePortalSessionAndFinishes() throws Exception {
		CallEasierActivity activity = loggedIn("alice", "alice-pass1");
		assertTrue(portalState("alice").contains("loggedIn=true"));

		// The logout goes through the activity's menu, then the test checks that the activity
		// finished, the saved user name is gone and the portal session is ended.
		shadowOf(activity).clickMenuItem(R.id.dashboard_logout);
		AppTestSupport.settle();

		assertTrue(activity.isFinishing());
		assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("lastLoginUserName", null));
		assertTrue(portalState("alice").contains("loggedIn=false"));
	}

	/** The portal replacement's record of one account. */
	static String portalState(String username) throws Exception {
		// Returns the text from the "[username]" header up to the next blank line. The brackets
		// stop "alice" from matching inside another name. A missing header or a missing blank line
		// makes substring throw.
		String all = new String(Files.readAllBytes(Paths.get("target/portal/accounts.txt")), StandardCharsets.UTF_8);
		int start = all.indexOf("[" + username + "]");
		return all.substring(start, all.indexOf("\n\n", start));
	}
}
