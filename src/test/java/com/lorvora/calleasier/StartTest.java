/*
 * Checks what a first start with no saved account does, and that the dashboard drops the call row
 * on a device without telephony. The dashboard list exists as soon as setup returns, while the
 * login form and the stored defaults are checked after settling. The last step closes an activity
 * before its first-start work is done and passes as long as settling afterwards does not throw.
 */
package com.lorvora.calleasier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.lorvora.calleasier.ui.CallEasierActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
	}

	@Test
	public void firstStartShowsDashboardThenLoginForm() {
		CallEasierActivity activity = Robolectric.buildActivity(CallEasierActivity.class).setup().get();
		ListView dashboard = (ListView) activity.findViewById(android.R.id.list);
		// Eight rows with telephony; the call row is at position 0.
		assertEquals(8, dashboard.getAdapter().getCount());

		AppTestSupport.settle();
		assertNotNull(activity.findViewById(R.id.loginbutton));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertTrue(prefs.getBoolean("autointlcalls_pref", false));
		// The first start stores the default access number that the call tests expect in their
		// dial strings.
		assertEquals("16465586920", prefs.getString("accessNumber", null));
		// A .nomedia file makes Android's media scanner skip that folder, where the voicemails are
		// saved.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "data/com.lorvora.calleasier/.nomedia").exists());

		// Closed before the first start's check is done, the app finishes that check quietly.
		Robolectric.buildActivity(CallEasierActivity.class).setup().pause().stop().destroy();
		AppTestSupport.settle();
	}

	@Test
	public void withoutTelephonyTheCallRowIsLeftOut() {
		Context context = RuntimeEnvironment.getApplication();
		// PHONE_TYPE_NONE stands for a device with no telephony.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		CallEasierActivity activity = Robolectric.buildActivity(CallEasierActivity.class).setup().get();
		ListView dashboard = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(7, dashboard.getAdapter().getCount());
		// With the call row dropped, Voicemail moves up to position 0.
		assertEquals("Voicemail", dashboard.getAdapter().getItem(0));
	}
}
