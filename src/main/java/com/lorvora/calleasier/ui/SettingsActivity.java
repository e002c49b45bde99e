/*
 * Binds each entry of the ce_settings_fragment preference screen to a listener: four checkbox
 * settings get change listeners and four delete actions get click listeners. onCreate requests the
 * progress-bar window feature, inflates the preferences, looks each one up by key and attaches its
 * listener. It then opens the login, snapshot and voicemail databases and builds the
 * FeaturesHelper. The listeners receive this activity and reach its stores, context and
 * shared preferences editor through the static accessors, and Up simply finishes the activity.
 */
package com.lorvora.calleasier.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.lorvora.calleasier.R;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import unnamed.CallerIdPreferenceListener;
import unnamed.DeleteCredentialsClickListener;
import unnamed.DeleteDownloadedVoicemailsClickListener;
import unnamed.DeleteSnapshotsClickListener;
import unnamed.DeleteVoicemailsClickListener;
import unnamed.DoNotDisturbPreferenceListener;
import unnamed.FeaturesHelper;
import unnamed.GcmPreferenceChangeListener;
import unnamed.InternationalCallingPreferenceListener;
import unnamed.LoginDatabaseHelper;
import unnamed.SnapshotDatabaseHelper;
import unnamed.VoicemailDatabaseHelper;

public class SettingsActivity extends SherlockPreferenceActivity {
	
	// Member UI Views
	private CheckBoxPreference internationalCallsPref, gcmPref, callerIdPref, doNotDisturbPref;
	private Preference deleteCredentialsPref, deleteVoicemailsPref, deleteDownloadedVoicemailsPref, deleteSnapshotsPref;

	// Private class variables
	private Context context;
	private SharedPreferences preferences;
	/**
	 * One editor, created in onCreate and handed to every caller of getPreferencesEditor; changes
	 * made through it take effect only after commit or apply.
	 */
	private SharedPreferences.Editor preferencesEditor;
	private FeaturesHelper featuresHelper;
	private LoginDatabaseHelper accountStore;
	private SnapshotDatabaseHelper snapshotStore;
	private VoicemailDatabaseHelper voicemailStore;
	private final String gcmSenderId = "YOUR_GCM_SENDER_ID";

	/**
	 * The accessors return null until onCreate has assigned the field.
	 */
	public FeaturesHelper getFeaturesHelper() {
		return featuresHelper;
	}

	public SharedPreferences.Editor getPrefsEditor() {
		return preferencesEditor;
	}

	public LoginDatabaseHelper getAccountStore() {
		return accountStore;
	}

	public VoicemailDatabaseHelper getVoicemailStore() {
		return voicemailStore;
	}

	public SnapshotDatabaseHelper getSnapshotStore() {
		return snapshotStore;
	}

	public Context getContext() {
		return context;
	}

	// OnPreferenceChangeListeners
	Preference.OnPreferenceChangeListener gcmChangeListener = new GcmPreferenceChangeListener(this);
	Preference.OnPreferenceChangeListener internationalCallsChangeListener = new InternationalCallingPreferenceListener(this);
	Preference.OnPreferenceChangeListener callerIdChangeListener = new CallerIdPreferenceListener(this);
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so the listeners
	 * hold this activity but no stores yet. By the time a preference is changed or clicked,
	 * onCreate has returned and the accessors give the opened stores.
	 */
	Preference.OnPreferenceChangeListener doNotDisturbChangeListener = new DoNotDisturbPreferenceListener(this);

	// OnPreferenceClickListeners
	Preference.OnPreferenceClickListener deleteCredentialsClickListener = new DeleteCredentialsClickListener(this);
	Preference.OnPreferenceClickListener deleteVoicemailsClickListener = new DeleteVoicemailsClickListener(this);
	Preference.OnPreferenceClickListener deleteDownloadedClickListener = new DeleteDownloadedVoicemailsClickListener(this);
	Preference.OnPreferenceClickListener deleteSnapshotsClickListener = new DeleteSnapshotsClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Enable indeterminate progress bar
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// The window feature must be requested before any content is added, so it and the
		// progress-bar setup come before super.onCreate and addPreferencesFromResource; the
		// spinner starts hidden.
		setSupportProgressBarIndeterminate(true);
		setSupportProgressBarIndeterminateVisibility(false);
		super.onCreate(savedInstanceState);

		// Inflate the layout
		addPreferencesFromResource(R.xml.ce_settings_fragment);

		// Get preferences file
		context = getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferencesEditor = preferences.edit();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Get references to UI views via key
		gcmPref = (CheckBoxPreference) findPreference("gcmsetting_pref");
		// Each key must exist in ce_settings_fragment, the first four as CheckBoxPreference, or
		// the cast fails; a missing key gives null and the listener call below throws.
		internationalCallsPref = (CheckBoxPreference) findPreference("v_intlcalls_pref");
		callerIdPref = (CheckBoxPreference) findPreference("v_callerid_pref");
		doNotDisturbPref = (CheckBoxPreference) findPreference("v_dnd_pref");
		deleteCredentialsPref = (Preference) findPreference("deletecreds_pref");
		deleteVoicemailsPref = (Preference) findPreference("deletevoicemails_pref");
		deleteDownloadedVoicemailsPref = (Preference) findPreference("deletedownloadedvoicemails_pref");
		deleteSnapshotsPref = (Preference) findPreference("deletesnapshots_pref");

		// Set listeners
		gcmPref.setOnPreferenceChangeListener(gcmChangeListener);
		internationalCallsPref.setOnPreferenceChangeListener(internationalCallsChangeListener);
		callerIdPref.setOnPreferenceChangeListener(callerIdChangeListener);
		doNotDisturbPref.setOnPreferenceChangeListener(doNotDisturbChangeListener);
		deleteCredentialsPref.setOnPreferenceClickListener(deleteCredentialsClickListener);
		deleteVoicemailsPref.setOnPreferenceClickListener(deleteVoicemailsClickListener);
		deleteDownloadedVoicemailsPref.setOnPreferenceClickListener(deleteDownloadedClickListener);
		deleteSnapshotsPref.setOnPreferenceClickListener(deleteSnapshotsClickListener);

		// Open database handles for stores
		accountStore = new LoginDatabaseHelper(context);
		// The snapshot and voicemail helpers come from getInstance, while the login helper is a
		// new object built for this activity.
		snapshotStore = SnapshotDatabaseHelper.getInstance(context);
		voicemailStore = VoicemailDatabaseHelper.getInstance(context);
		
		// Create the features helper
		try {
			// Checked exceptions are printed and swallowed, so featuresHelper stays null and getFeaturesHelper
			// returns null.
			featuresHelper = new FeaturesHelper(context);
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds no items of its own and passes on the superclass result.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items in this activity
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up closes this activity, which returns to whatever started it, with no fragment
		// transaction; the superclass result is still returned.
		switch (item.getItemId()) {
    default:
        break;
    case android.R.id.home:
        // Up selected. Go back
        finish();
        break;
  	}
		return super.onOptionsItemSelected(item);
	}
}
