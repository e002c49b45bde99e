/*
 * Robolectric tests for screens and receivers outside the login flow, each starting from the
 * shared setup. Logged-in state comes from SessionTest.loggedIn. Results are read back through
 * SessionTest.portalState, the local databases and the server's files under target/portal. Every
 * user action is followed by settle, so background tasks and their toasts finish before the
 * assertions. Preferences are exercised by calling their listeners directly, and outgoing calls go
 * through dial, which returns the result data left by the app's receivers.
 */
package com.lorvora.calleasier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvora.beacon.Beacon;
import com.lorvora.beacon.BeaconIntentService;
import com.lorvora.calleasier.ui.CallEasierActivity;
import com.lorvora.calleasier.ui.HelpActivity;
import com.lorvora.calleasier.ui.NotificationActivity;
import com.lorvora.calleasier.ui.SettingsActivity;
import com.lorvora.calleasier.ui.VersionActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCallLogCalls;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.FeaturesHelper;
import unnamed.LoginDatabaseHelper;
import unnamed.SnapshotDatabaseHelper;
import unnamed.VoicemailDatabaseHelper;

/** Settings, help, feedback, version screen, push messages, outgoing calls and the start's checks. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void settingsChangeThePortalAndDeleteStoredData() throws Exception {
		CallEasierActivity main = SessionTest.loggedIn("alice", "alice-pass1");
		shadowOf(main).clickMenuItem(R.id.dashboard_settings);
		// The menu starts settings by action, so the test builds SettingsActivity from that same
		// intent.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("com.lorvora.calleasier.settings", open.getAction());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();

		// Unchecking caller ID display must turn caller ID blocking on in the portal.
		// International calls below work the same inverse way, while do-not-disturb maps directly.
		change(settings, "v_callerid_pref", false);
		assertTrue(SessionTest.portalState("alice").contains("callerIdBlock=true"));
		change(settings, "v_dnd_pref", true);
		assertTrue(SessionTest.portalState("alice").contains("doNotDisturb=true"));
		change(settings, "v_intlcalls_pref", false);
		assertTrue(SessionTest.portalState("alice").contains("intlBlock=true"));
		assertEquals(" Settings saved succesfully", ShadowToast.getTextOfLatestToast());

		// The saved device ID identifies this device's line in registrations.txt.
		String device = Beacon.getSavedDeviceId(app);
		change(settings, "gcmsetting_pref", false);
		assertEquals("Unregistered from status updates", ShadowToast.getTextOfLatestToast());
		// The ID followed by a space is matched, so that an ID which is only a prefix of a longer
		// one does not match.
		assertFalse(registrations().contains(device + " "));
		change(settings, "gcmsetting_pref", true);
		assertEquals("Now registered for status updates", ShadowToast.getTextOfLatestToast());
		assertTrue(registrations().contains(device + " "));

		// Voicemails are fetched and downloaded here so that the delete preference has a real file
		// to remove.
		FeaturesHelper voicemails = new FeaturesHelper(app);
		voicemails.getVoicemailInfo();
		voicemails.downloadNewVoicemails();
		File downloaded = new File(Environment.getExternalStorageDirectory(), "data/com.lorvora.calleasier/voicemail-vm1001.wav");
		assertTrue(downloaded.exists());
		click(settings, "deletedownloadedvoicemails_pref");
		assertEquals("All downloaded voicemails deleted", ShadowToast.getTextOfLatestToast());
		assertFalse(downloaded.exists());
		Cursor rows = VoicemailDatabaseHelper.getInstance(app).getAllVoicemails();
		rows.moveToFirst();
		// Deleting the files keeps the voicemail rows, but column 8 of the first row must then
		// read 0.
		assertEquals(0, rows.getInt(8));
		click(settings, "deletevoicemails_pref");
		assertEquals(0, VoicemailDatabaseHelper.getInstance(app).getAllVoicemails().getCount());

		// Snapshots and credentials are deleted last, since the steps above need the logged-in
		// account.
		click(settings, "deletesnapshots_pref");
		assertEquals(0, SnapshotDatabaseHelper.getInstance(app).getAllSnapshots().getCount());
		click(settings, "deletecreds_pref");
		assertEquals("All saved credentials deleted", ShadowToast.getTextOfLatestToast());
		assertNull(new LoginDatabaseHelper(app).getLoginInfo("DEFAULTACCOUNT"));
	}

	/**
	 * Runs the checkbox's change listener as a tap would. This call only invokes the listener; it
	 * does not set the checkbox's own checked value.
	 */
	private static void change(SettingsActivity settings, String key, boolean value) {
		CheckBoxPreference preference = (CheckBoxPreference) settings.findPreference(key);
		preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
		AppTestSupport.settle();
	}

	/**
	 * Runs a plain preference's click listener directly, then settles its background work.
	 */
	private static void click(SettingsActivity settings, String key) {
		Preference preference = settings.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		AppTestSupport.settle();
	}

	private static String registrations() throws Exception {
		return new String(Files.readAllBytes(Paths.get("target/portal/registrations.txt")), StandardCharsets.UTF_8);
	}

	@Test
	public void helpTabsLinksAndFeedback() throws Exception {
		// Help is started from its action intent, as the app would open it.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, new Intent("com.lorvora.calleasier.help")).setup().get();
		AppTestSupport.settle();
		ListView about = (ListView) help.findViewById(android.R.id.list);
		assertEquals(4, about.getAdapter().getCount());
		// Item 0 opens the labs page by URL and item 3 starts the version screen by action.
		shadowOf(about).performItemClick(0);
		assertEquals("http://labs.example/calleasier", shadowOf(help).getNextStartedActivity().getDataString());
		shadowOf(about).performItemClick(3);
		assertEquals("com.lorvora.calleasier.version", shadowOf(help).getNextStartedActivity().getAction());

		// Tab 1 holds troubleshooting and tab 2 feedback. Settling lets each tab's fragment attach
		// before its views are looked up.
		help.getSupportActionBar().selectTab(help.getSupportActionBar().getTabAt(1));
		AppTestSupport.settle();
		assertNotNull(help.findViewById(R.id.troubleshoot_text));

		help.getSupportActionBar().selectTab(help.getSupportActionBar().getTabAt(2));
		AppTestSupport.settle();
		EditText text = (EditText) help.findViewById(R.id.feedbacktext);
		// With no feedback type chosen yet, sending is refused with a prompt.
		help.findViewById(R.id.sendfeedback).performClick();
		assertEquals("Please select the type of feedback you're submitting", ShadowToast.getTextOfLatestToast());

		((Spinner) help.findViewById(R.id.feedbacktypespinner)).setSelection(2);
		// Position 2 of the type spinner is recorded as "Feature request" in the server's file.
		AppTestSupport.settle();
		// The nanoTime suffix makes the text unique, so the match in feedback.txt comes from this
		// run.
		String words = "Dial pad please " + System.nanoTime();
		text.setText(words);
		help.findViewById(R.id.sendfeedback).performClick();
		AppTestSupport.settle();
		assertTrue(ShadowToast.showedToast("Feedback has been submitted and emailed to the developer. Thank you !"));
		// A successful send clears the text box.
		assertEquals("", text.getText().toString());
		String stored = new String(Files.readAllBytes(Paths.get("target/portal/feedback.txt")), StandardCharsets.UTF_8);
		assertTrue(stored.contains("issue=Feature request"));
		assertTrue(stored.contains("description=" + words));
	}

	@Test
	public void versionScreenShowsVersionAndAboutPage() {
		VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
		assertEquals("Call Easier, version 1.0", version.getTitle().toString());
		// The about page is loaded into the WebView as data, and its text must mention the app.
		assertTrue(shadowOf((android.webkit.WebView) version.findViewById(R.id.aboutview)).getLastLoadData().data.contains("Call Easier"));
		version.findViewById(R.id.aboutdonebutton).performClick();
		assertTrue(version.isFinishing());
	}

	@Test
	public void pushMessageBecomesNotificationAndScreen() throws Exception {
		// A message extra on the C2DM receive action is what the push receiver forwards to the
		// intent service.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Service update tonight");
		app.sendOrderedBroadcast(message, null);
		AppTestSupport.settle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(BeaconIntentService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records the service start, so the test runs the service on that intent
		// by hand.
		Robolectric.buildIntentService(BeaconIntentService.class, service).handleIntent();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Service update tonight", shown.extras.getString(Notification.EXTRA_TEXT));

		// A message with no text leaves the notification as it was.
		Intent bare = new Intent(service).putExtra("from", "sender-1");
		// The copy keeps the original's component and extras, so removing message leaves only the
		// from extra as new content.
		bare.removeExtra("message");
		Robolectric.buildIntentService(BeaconIntentService.class, bare).handleIntent();
		assertEquals("Service update tonight", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

		// A send_error message type should turn into a notification whose text begins with "Send
		// error : ".
		Intent failed = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "send_error");
		app.sendOrderedBroadcast(failed, null);
		AppTestSupport.settle();
		Robolectric.buildIntentService(BeaconIntentService.class, shadowOf(app).getNextStartedService()).handleIntent();
		shown = shadowOf(notifications).getAllNotifications().get(0);
		String sendError = shown.extras.getString(Notification.EXTRA_TEXT);
		assertTrue(sendError.startsWith("Send error : "));

		// A tap on the notification opens the message screen with the latest message.
		shown.contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		assertEquals(NotificationActivity.class.getName(), tapped.getComponent().getClassName());
		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, tapped).setup().get();
		assertEquals(sendError, ((TextView) screen.findViewById(R.id.nmessage)).getText().toString());
		screen.findViewById(R.id.nactionbtn).performClick();
		assertEquals("market://details?id=com.lorvora.calleasier", shadowOf(screen).getNextStartedActivity().getDataString());
		screen.findViewById(R.id.ncancelbtn).performClick();
		// The cancel button finishes the message screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void internationalCallIsRedialledThroughTheAccessNumber() {
		SessionTest.loggedIn("alice", "alice-pass1");
		// The redial includes the saved PIN, so one is stored first.
		new LoginDatabaseHelper(app).saveUserPIN("alice", "1234");
		// A null result means the original call was cancelled and a new call was started instead.
		assertNull(dial("+44 20 1234 5678"));
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// For example, +44 20 1234 5678 loses its plus and spaces and gains 011, giving
		// 011442012345678. That string follows 16465586920 and PIN 1234, joined by commas, and
		// ends with #.
		assertEquals("//16465586920,1234,,,,011442012345678#", call.getData().getSchemeSpecificPart());

		// The system logs the re-dialled call; when it ends, its row gets the number the user dialled.
		Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
		ContentValues row = new ContentValues();
		String logged = "16465586920,1234,,,,011442012345678#";
		row.put(CallLog.Calls.NUMBER, logged);
		row.put(CallLog.Calls.DATE, System.currentTimeMillis());
		row.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
		// The logged number must match the redial string without the // prefix, so the row can be
		// found and rewritten.
		ShadowCallLogCalls.setLastOutgoingCall(logged);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		// Advances the main looper five seconds, so any work the phone-state receiver posted with
		// up to that delay has run before the log is read.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Cursor calls = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER }, null, null, null);
		calls.moveToFirst();
		// The row now holds the dialled number with spaces removed in place of the redial string.
		assertEquals("+442012345678", calls.getString(0));

		// A +1 number is returned unchanged, so the call goes through as dialled.
		assertEquals("+1 732 555 0100", dial("+1 732 555 0100"));
		// With automatic international calls turned off, even a +44 number is left alone.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("autointlcalls_pref", false).commit();
		assertEquals("+44 20 1234 5678", dial("+44 20 1234 5678"));
		// No call activity may start in either of the last two cases.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void withoutAccountCallsAreLeftAlone() {
		// Without a saved account the number passes through untouched, and the toast asks the user
		// to sign in.
		assertEquals("+44 20 1234 5678", dial("+44 20 1234 5678"));
		assertEquals("Call Easier : Please sign in at least once to call automatically", ShadowToast.getTextOfLatestToast());
	}

	/** Sends the outgoing-call broadcast for a number and returns the number that gets dialled. */
	private String dial(String number) {
		// A one-element array lets the anonymous receiver hand the result back to this method.
		final String[] dialled = new String[1];
		// The final receiver runs after all others, so getResultData shows what the app's
		// receivers left. The number is passed as the initial result data.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				dialled[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		AppTestSupport.settle();
		return dialled[0];
	}

	@Test
	public void conflictingPackageOffersMarketAndUninstall() {
		// A package under this name is installed so that the start-up check finds it.
		PackageInfo conflicting = new PackageInfo();
		conflicting.packageName = "com.yaseriesapps.calleasier";
		shadowOf(app.getPackageManager()).installPackage(conflicting);
		SessionTest.loggedIn("alice", "alice-pass1");
		new LoginDatabaseHelper(app).saveUserPIN("alice", "1234");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("lastDataRefresh", 0).commit();
		CallEasierActivity activity = Robolectric.buildActivity(CallEasierActivity.class).setup().get();
		AppTestSupport.settle();

		// The dialog belongs to the screen's window.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's context wraps the activity itself, not the application.
		assertEquals(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("com.yaseriesapps.calleasier"));
		// The negative button starts the store page for the conflicting package, and the positive
		// button opens the application manager.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppTestSupport.settle();
		assertEquals("market://details?id=com.yaseriesapps.calleasier", shadowOf(app).getNextStartedActivity().getDataString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.settle();
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}
}
