/*
 * Drives each dashboard screen of a logged-in CallEasierActivity as a user would, and checks the
 * toasts, view texts, started intents and the portal replacement's account record that result.
 * setUp logs alice in through SessionTest.loggedIn and saves her PIN, so every test starts on the
 * dashboard list with a usable PIN. The helpers open rows by position, hand menu items straight to
 * the fragment in pane1, type and click views, and call AppTestSupport.settle after each action.
 * portal reads one field of alice's record, so a test can check what the app sent.
 */
package com.lorvora.calleasier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.lorvora.calleasier.ui.BWSaverActivity;
import com.lorvora.calleasier.ui.CallEasierActivity;
import com.lorvora.calleasier.ui.SnapshotViewerFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginDatabaseHelper;
import unnamed.SnapshotDatabaseHelper;

/** The dashboard's screens, opened from the dashboard after a login, as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Replaced for each test by setUp; the helpers below all look views up through it.
	 */
	private CallEasierActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
		activity = SessionTest.loggedIn("alice", "alice-pass1");
		// The PIN is saved after the login, and the call tests expect it in the dial string as
		// ",1234,"; 0000 would count as no PIN (see callNumberWithoutPinAsksForIt).
		new LoginDatabaseHelper(activity).saveUserPIN("alice", "1234");
		// Leaves the PIN screen the login opened, so openRow finds the dashboard list.
		activity.findViewById(R.id.cancelpinbtn).performClick();
		AppTestSupport.settle();
	}

	/**
	 * Positions follow the dashboard with telephony: 0 call, 1 voicemail, 2 call forwarding, 3
	 * NAN, 4 extension, 5 bandwidth saver, 6 PIN, 7 snapshots. Without telephony the call row is
	 * left out and every later position shifts down by one (see StartTest).
	 */
	private void openRow(int position) {
		ListView dashboard = (ListView) activity.findViewById(android.R.id.list);
		shadowOf(dashboard).performItemClick(position);
		AppTestSupport.settle();
	}

	private Fragment shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.pane1_fragment);
	}

	/**
	 * The item is delivered to the fragment's onOptionsItemSelected rather than through the
	 * activity's menu; android.R.id.home acts as the up button. A fragment that is neither kind of
	 * Sherlock fragment makes the cast throw ClassCastException.
	 */
	private void menu(int id) {
		ActionMenuItem item = new ActionMenuItem(activity, 0, id, 0, 0, "");
		if (shown() instanceof SherlockListFragment) ((SherlockListFragment) shown()).onOptionsItemSelected(item);
		else ((SherlockFragment) shown()).onOptionsItemSelected(item);
		AppTestSupport.settle();
	}

	private void back() {
		activity.onBackPressed();
		AppTestSupport.settle();
	}

	/**
	 * No settle here, since setting text starts nothing; the following click settles.
	 */
	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		AppTestSupport.settle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The key is matched together with its "=", so "forward" matches only a line "forward=…" and
	 * skips "forwarding=true". For that line, key "forwarding" gives substring(11), which is
	 * "true". A key with no line gives null.
	 */
	private String portal(String key) throws Exception {
		for (String line : SessionTest.portalState("alice").split("\n")) {
			if (line.startsWith(key + "=")) return line.substring(key.length() + 1);
		}
		return null;
	}

	/** Takes a snapshot from the snapshots screen's refresh, as a user would, and goes back to the dashboard. */
	private String[] refreshSnapshot() {
		// Row 7 is the snapshots list; refresh adds a snapshot, and up returns to the dashboard
		// before the newest row is read.
		openRow(7);
		menu(R.id.snapshots_refresh);
		menu(android.R.id.home);
		return SnapshotDatabaseHelper.getInstance(activity).getLatestSnapshot();
	}

	/**
	 * Takes the last line the portal replacement wrote and returns its second space-separated
	 * field, so a line "a b" gives "b". An empty file makes get(-1) throw, and a line without a
	 * space makes [1] throw.
	 */
	private static String lastCaptchaWord() throws Exception {
		List<String> words = Files.readAllLines(Paths.get("target/portal/captcha-words.txt"), StandardCharsets.UTF_8);
		return words.get(words.size() - 1).split(" ")[1];
	}

	@Test
	public void snapshotsListRefreshOpenAndUp() {
		openRow(7);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The login in setUp took the one snapshot there is.
		assertEquals(1, list.getAdapter().getCount());

		menu(R.id.snapshots_refresh);
		assertEquals(2, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());

		shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(0);
		AppTestSupport.settle();
		assertTrue(shown() instanceof SnapshotViewerFragment);
		assertTrue(text(R.id.usernametxtview).contains("alice"));
		// The viewer shows the values of the snapshot that was clicked, here minutes used from the
		// portal's account.
		assertTrue(text(R.id.minutesusedtxtview).contains("1290"));

		// Up from the viewer returns to the snapshots list (snapshotsstatus), and a second up
		// returns to the dashboard (row_heading).
		menu(android.R.id.home);
		assertNotNull(activity.findViewById(R.id.snapshotsstatus));
		menu(android.R.id.home);
		assertNotNull(activity.findViewById(R.id.row_heading));
	}

	@Test
	public void callNumberDialsThroughTheAccessNumber() {
		openRow(0);
		click(R.id.callnumberbtn);
		assertEquals("Phone number cannot be blank", ShadowToast.getTextOfLatestToast());

		type(R.id.callusingextnnumber, "+44 20 1234 5678");
		click(R.id.callnumberbtn);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dial string is the access number, the saved PIN and the number, with commas between
		// the parts and a closing '#'. "+44 20 1234 5678" loses its spaces and its '+' becomes
		// 011, giving 011442012345678.
		assertEquals("//16465586920,1234,,,,011442012345678#", call.getData().getSchemeSpecificPart());
	}

	@Test
	public void callNumberPickedFromContacts() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		openRow(0);
		click(R.id.callcontactsbtn);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked contact comes back as the pick URI with "1" appended, and its number fills
		// the number field.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
		assertEquals(ContactsProvider.NUMBER, text(R.id.callusingextnnumber));
		click(R.id.callnumberbtn);
		// The contact's number is dialled as it stands, with no 011 added.
		assertEquals("//16465586920,1234,,,,2015550134#", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
	}

	@Test
	public void callNumberWithoutPinAsksForIt() {
		// Saving 0000 makes the call row open the PIN screen rather than the call form.
		new LoginDatabaseHelper(activity).saveUserPIN("alice", "0000");
		openRow(0);
		assertNotNull(activity.findViewById(R.id.newpin));
	}

	@Test
	public void voicemailRefreshDownloadsAndPlays() throws Exception {
		openRow(1);
		// Without storage nothing is saved, and the next refresh downloads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		menu(R.id.voicemail_refresh);
		// The refresh still reports its count; nothing is stored, so the next refresh downloads
		// the voicemails again.
		assertEquals("Downloaded 0 new voicemails", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		menu(R.id.voicemail_refresh);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		File wav = new File(Environment.getExternalStorageDirectory(), "data/com.lorvora.calleasier/voicemail-vm1001.wav");
		// 44 bytes is the size of a plain WAV header, so a longer file holds audio after the
		// header.
		assertTrue(wav.length() > 44);

		// Gives the list a size so its rows are laid out before the item click.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		shadowOf(list).performItemClick(0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("audio/*", play.getType());
		assertTrue(play.getData().getPath().endsWith("/data/com.lorvora.calleasier/voicemail-vm1001.wav"));
	}

	@Test
	public void voicemailWithoutSnapshotCannotCheck() {
		SnapshotDatabaseHelper.getInstance(activity).deleteAllSnapshots();
		openRow(1);
		// With no snapshot, the voicemail screen reports that it cannot check.
		assertEquals("Cannot check voicemails right now", text(R.id.voicemailstatus));
	}

	@Test
	public void callForwardingSetWithCaptchaAndDisable() throws Exception {
		openRow(2);
		click(R.id.fetchimagesbtn);
		assertEquals("You have about 20 seconds to complete the verification", text(R.id.cfhelp));
		// Fetching shows the captcha image together with the time hint.
		assertNotNull(((ImageView) activity.findViewById(R.id.captchaimage)).getDrawable());

		type(R.id.cfnumber, "2125550199");
		// The correct answer is the last word the portal replacement served.
		type(R.id.captchaentry, lastCaptchaWord());
		click(R.id.setcallfwdbtn);
		assertEquals("true", portal("forwarding"));
		// A ten-digit number is stored with a leading 1: 2125550199 becomes 12125550199.
		assertEquals("12125550199", portal("forward"));

		openRow(2);
		click(R.id.fetchimagesbtn);
		((CheckBox) activity.findViewById(R.id.disablecf)).setChecked(true);
		// The user goes back before the portal answers.
		activity.findViewById(R.id.setcallfwdbtn).performClick();
		// Going back right after the click, with no settle, checks that the disable still reaches
		// the portal and that the dashboard comes back.
		back();
		assertEquals("false", portal("forwarding"));
		assertNotNull(activity.findViewById(R.id.row_heading));
	}

	@Test
	public void callForwardingMistakes() throws Exception {
		openRow(2);
		// The checks run in order: a blank number is reported before a missing captcha word.
		click(R.id.setcallfwdbtn);
		assertEquals("Phone number cannot be blank", ShadowToast.getTextOfLatestToast());
		type(R.id.cfnumber, "2125550199");
		click(R.id.setcallfwdbtn);
		assertEquals("Please enter the word in the image", ShadowToast.getTextOfLatestToast());

		click(R.id.fetchimagesbtn);
		type(R.id.captchaentry, lastCaptchaWord() + "x");
		click(R.id.setcallfwdbtn);
		// showedToast matches any toast shown so far, not only the latest.
		assertTrue(ShadowToast.showedToast("The characters you entered do not match the image"));
		assertEquals("false", portal("forwarding"));
	}

	@Test
	public void nanStatusSetAndDisable() throws Exception {
		openRow(3);
		assertEquals("Currently disabled", text(R.id.nanhelp));
		click(R.id.setnanbtn);
		// On this screen the mistake is shown in the help text, not in a toast.
		assertEquals("Phone number cannot be blank", text(R.id.nanhelp));

		type(R.id.setnannumber, "732-555-0123");
		click(R.id.setnanbtn);
		assertEquals("Settings successfully saved", ShadowToast.getTextOfLatestToast());
		// Dashes are dropped and a leading 1 is added: 732-555-0123 becomes 17325550123.
		assertEquals("17325550123", portal("nan"));
		assertEquals("true", portal("nanOn"));

		// The help text only shows the new number after a fresh snapshot.
		refreshSnapshot();
		openRow(3);
		assertEquals("Currently set to 17325550123", text(R.id.nanhelp));
		((CheckBox) activity.findViewById(R.id.disablenanckbx)).setChecked(true);
		click(R.id.setnanbtn);
		assertEquals("false", portal("nanOn"));
	}

	@Test
	public void registerExtension() throws Exception {
		openRow(4);
		click(R.id.registerextnbtn);
		assertEquals("Phone number cannot be blank", ShadowToast.getTextOfLatestToast());
		type(R.id.newextensionnumber, "(908) 555-0177");
		click(R.id.registerextnbtn);
		assertEquals("Settings have been successfully saved", ShadowToast.getTextOfLatestToast());
		// Brackets, spaces and dashes are dropped and a 1 is added: (908) 555-0177 becomes
		// 19085550177.
		assertEquals("19085550177", portal("extension"));
		// Index 6 of a snapshot holds the registered extension.
		assertEquals("19085550177", refreshSnapshot()[6]);
		assertNotNull(activity.findViewById(R.id.row_heading));

		// A number written with +1 is registered as it is dialled, also when the user goes back
		// before the portal answers.
		openRow(4);
		type(R.id.newextensionnumber, "+1 973 555 0188");
		activity.findViewById(R.id.registerextnbtn).performClick();
		back();
		// A number already starting with +1 gets no second 1: +1 973 555 0188 becomes 19735550188.
		assertEquals("19735550188", portal("extension"));
		assertNotNull(activity.findViewById(R.id.row_heading));
	}

	@Test
	public void savePinChecksAndResetsOnThePortal() throws Exception {
		openRow(6);
		// Each pair is a typed PIN and the message it must produce, in the order the checks run.
		String[][] mistakes = { { "", "PIN cannot be blank" }, { "12", "Your PIN should be exactly 4 digits long" },
				{ "0000", "PIN cannot be 0000" }, { "5555", "All the digits in the PIN cannot be the same" } };
		for (String[] mistake : mistakes) {
			type(R.id.newpin, mistake[0]);
			click(R.id.savepinbtn);
			assertEquals(mistake[1], text(R.id.newpinsummary));
		}
		String portalPin = portal("pin");
		// A PIN that differs from the portal's, so each save below is a change the test can
		// observe.
		String pin = portalPin.equals("2468") ? "1357" : "2468";
		type(R.id.newpin, pin);
		click(R.id.savepinbtn);
		assertEquals(pin, new LoginDatabaseHelper(activity).getUserPIN("alice"));
		// Without reset checked, only the local PIN changes and the portal keeps its own.
		assertEquals(portalPin, portal("pin"));

		// The user goes back before the portal answers; the reset still goes through.
		openRow(6);
		type(R.id.newpin, pin);
		((CheckBox) activity.findViewById(R.id.resetpin)).setChecked(true);
		activity.findViewById(R.id.savepinbtn).performClick();
		back();
		assertEquals(pin, portal("pin"));

		// A reset that fails leaves the saved PIN as the account's.
		openRow(6);
		AppTestSupport.network(false);
		type(R.id.newpin, portalPin);
		((CheckBox) activity.findViewById(R.id.resetpin)).setChecked(true);
		// With the network off, the reset fails and the local PIN is not changed.
		click(R.id.savepinbtn);
		assertEquals("Settings could not be saved. Try again later.", ShadowToast.getTextOfLatestToast());
		assertEquals(pin, new LoginDatabaseHelper(activity).getUserPIN("alice"));

		AppTestSupport.network(true);
		// The field still holds portalPin and reset stays checked, so the same click retries, and
		// its success updates the portal and the local PIN.
		click(R.id.savepinbtn);
		assertEquals(portalPin, portal("pin"));
		assertEquals(portalPin, new LoginDatabaseHelper(activity).getUserPIN("alice"));
	}

	@Test
	public void savePinWithNobodyLoggedInShowsLogin() {
		// "*" is passed to remove the saved logins, and the last user name is cleared, so no
		// account is known.
		new LoginDatabaseHelper(activity).deleteLoginInfo("*");
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("lastLoginUserName", null).commit();
		openRow(6);
		assertNotNull(activity.findViewById(R.id.loginbutton));
	}

	@Test
	public void bandwidthSaverSavesEachQuality() throws Exception {
		openRow(5);
		// Row 5 starts a separate activity by action rather than showing a fragment in pane1.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.lorvora.calleasier.bwsaver", open.getAction());
		String[] qualities = { "NORMAL", "HIGHER", "HIGHEST" };
		// List positions 2, 1 and 0 save HIGHEST, HIGHER and NORMAL; each save finishes its
		// activity, so a new one is built for each position.
		for (int position = 2; position >= 0; position--) {
			BWSaverActivity saver = Robolectric.buildActivity(BWSaverActivity.class, open).setup().get();
			shadowOf(saver.getListView()).performItemClick(position);
			AppTestSupport.settle();
			assertEquals(qualities[position], portal("quality"));
			assertTrue(saver.isFinishing());
		}
		assertEquals("Saving call quality successful", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowsAfterTwentyMinutesLogInAgainOrAskForLogin() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// 21 minutes is past the twenty-minute login age, so opening a row logs in again and
		// renews the timestamp.
		prefs.edit().putLong("lastLoginTimestamp", System.currentTimeMillis() - 21 * 60 * 1000).commit();
		openRow(4);
		assertTrue(ShadowToast.showedToast("Logged in."));
		assertTrue(prefs.getLong("lastLoginTimestamp", 0) > System.currentTimeMillis() - 60 * 1000);

		// A login again that cannot reach the portal says so.
		menu(android.R.id.home);
		prefs.edit().putLong("lastLoginTimestamp", System.currentTimeMillis() - 21 * 60 * 1000).commit();
		AppTestSupport.network(false);
		openRow(4);
		assertEquals("Login failed", ShadowToast.getTextOfLatestToast());

		menu(android.R.id.home);
		new LoginDatabaseHelper(activity).deleteLoginInfo("*");
		// With no saved login and the timestamp reset to 0, the row cannot log in again and asks
		// for the login form instead.
		prefs.edit().putLong("lastLoginTimestamp", 0).commit();
		openRow(4);
		assertEquals("Not logged in. Please login and try again", ShadowToast.getTextOfLatestToast());
		assertNotNull(activity.findViewById(R.id.loginbutton));
	}
}
