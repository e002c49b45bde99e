/*
 * Hosts the dashboard list and routes each tap to a screen, in one pane or, when a second pane is
 * visible, into that pane. onCreate builds the preference, analytics and account helpers and
 * records whether the device has telephony. onActivityCreated sets the adapter from that flag,
 * detects the two-pane layout and may start a LoginSnapshotTask with step 100. The package-private
 * fields are shared with LoginSnapshotTask, which reads helpers and preferences from a background
 * thread, writes the transaction field and calls checkAndSetPreferences and
 * checkConflictingPackage. onCreate must run before any click or task, since both read the fields
 * it sets.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorvora.calleasier.R;
import com.lorvora.calleasier.ui.CallForwardFragment;
import com.lorvora.calleasier.ui.CallNumberFragment;
import com.lorvora.calleasier.ui.LoginFragment;
import com.lorvora.calleasier.ui.NANFragment;
import com.lorvora.calleasier.ui.RegisterExtensionFragment;
import com.lorvora.calleasier.ui.SavePINFragment;
import com.lorvora.calleasier.ui.SnapshotViewerFragment;
import com.lorvora.calleasier.ui.SnapshotsFragment;
import com.lorvora.calleasier.ui.VoicemailFragment;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Date;

public class DashboardFragment extends SherlockListFragment {

	private int pane2FragmentId = R.id.pane2_fragment;
	/**
	 * Set once in onCreate from the phone type. It chooses the adapter's entries in
	 * onActivityCreated and the position shift in onListItemClick.
	 */
	private boolean phoneEnabled;
	private final String logTag = "CallEasier";
	/**
	 * True when the layout has a visible second pane. It decides whether screens replace
	 * pane2_fragment or pane1_fragment, both here and in LoginSnapshotTask.
	 */
	boolean twoPane;
	
	Context context;
	SharedPreferences prefs;
	/**
	 * A single editor shared with LoginSnapshotTask. Values put into it take effect only when
	 * commit is called.
	 */
	SharedPreferences.Editor prefsEditor;
	Tracker tracker;
	private GoogleAnalytics analytics;
	
	private Fragment currentFragment = null;
	/**
	 * Queried for the saved default account in onListItemClick, and for stored logins and PINs in
	 * LoginSnapshotTask.
	 */
	LoginDatabaseHelper accountStore;
	LoginHelper loginHelper;
	FeaturesHelper featuresHelper;
	/**
	 * Public so LoginSnapshotTask can build its login and PIN screen transactions through it.
	 * onListItemClick and onActivityCreated use local transactions instead.
	 */
	public FragmentTransaction transaction;
    private Intent pendingIntent = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getActivity().getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();
        analytics = GoogleAnalytics.getInstance(context);
    	tracker = analytics.getTracker("UA-00000000-0");
		
		// The default handler gets a StackTraceParser only when it is the analytics
		// ExceptionReporter. Any other handler is left untouched.
		Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
		if ( currentHandler instanceof ExceptionReporter ){
	        ExceptionReporter exceptionHandler = (ExceptionReporter)currentHandler;
	        exceptionHandler.setExceptionParser(new StackTraceParser());
	    }

		// Created outside the try so accountStore is set even when the helpers below throw.
		// featuresHelper and loginHelper stay null on any failure.
		accountStore= new LoginDatabaseHelper(context);
		// The version name tags analytics hits. The helper constructors may throw the key-store,
		// certificate and I/O exceptions caught below; each is logged and shown as a toast without
		// being rethrown.
		try {
			String packageVersion = getSherlockActivity().getPackageManager().getPackageInfo(getSherlockActivity().getPackageName(), 0).versionName;
			tracker.setAppVersion(packageVersion);
			
			featuresHelper = new FeaturesHelper(context);
			loginHelper = new LoginHelper(context);
		} catch (CertificateException e) {
			Log.e(logTag, "DashboardFragment : onCreate : " + e.getMessage());
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			Log.e(logTag, "DashboardFragment : onCreate : " + e.getMessage());
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			Log.e(logTag, "DashboardFragment : onCreate : " + e.getMessage());
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(logTag, "DashboardFragment : onCreate : " + e.getMessage());
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (KeyManagementException e) {
			Log.e(logTag, "DashboardFragment : onCreate : " + e.getMessage());
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (KeyStoreException e) {
			Log.e(logTag, "DashboardFragment : onCreate : " + e.getMessage());
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (Exception e){
			Log.e(logTag, "DashboardFragment : onCreate : " + e.getMessage());
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		// PHONE_TYPE_NONE means no voice telephony. Each outcome is also sent to analytics as its
		// own view.
		TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tm.getPhoneType();
		if( phoneType == TelephonyManager.PHONE_TYPE_NONE){
			phoneEnabled = false;
			tracker.sendView("/noTelephony");
		} else {
			phoneEnabled = true;
			tracker.sendView("/telephonyAvailable");
		}
		Log.d(logTag, "DashboardFragment : onCreate : phoneEnabled : " + phoneEnabled);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.ce_dashboard, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		// Turns off the indeterminate spinner, which LoginSnapshotTask turns on again while it
		// runs.
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		// Set array adapter to show links in the dashboard
		Resources res = getResources();
		String[] dashboardEntries = null;
		if ( phoneEnabled )
			dashboardEntries = res.getStringArray(R.array.dashboard_entries);
		else
			dashboardEntries = res.getStringArray(R.array.dashboard_entries_nophone);
		// The adapter repeats the phone check itself to pick headings and summaries. This array
		// only fixes the row count and the item that getItem returns.
		setListAdapter(new DashboardAdapter(context, dashboardEntries));

		// check if we are two-pane for tablets
		View v = getActivity().findViewById( R.id.pane2_fragment);
		// A pane2 view that exists but is not VISIBLE still counts as single pane.
		twoPane = (v != null && v.getVisibility() == View.VISIBLE);

		if( twoPane ){
			// initialize the second pane with the snapshot viewer
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			// In two-pane mode the snapshot viewer fills the second pane until a list tap replaces
			// it.
			transaction.replace(R.id.pane2_fragment, new SnapshotViewerFragment());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commit();
		}

		Bundle extras = getArguments();
		if( extras != null ){
			// Only a caller that sets openFromActivity triggers the startup login. Step 100 fills
			// default preferences, logs in and may chain a snapshot.
			boolean openFromActivity = extras.getBoolean("openFromActivity", false);
			Log.d(logTag, "DashboardActivity : onActivityCreated : Open from Activity : " + openFromActivity);
			if( openFromActivity ){
				// initialize the app and log in
				new LoginSnapshotTask(DashboardFragment.this).execute(100);
			}
		}
		// The listed test devices receive test ads rather than live ones.
		AdView adView = (AdView) getSherlockActivity().findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		    .addTestDevice("9B0A8669F3E57B7884FF8A29A168ED22")
		    .addTestDevice("DBF4B2B464EBCBBBE56D0334E41CB037")
		    .addTestDevice("51393379DE07A2F7C5BE44D8FF159AF9")
		    .addTestDevice("5BD0918507EAD52DA644032325387617")
		    .addTestDevice("7CF580191E223F9A953B24CE6DA2D04F")
			.build());
	}

	@Override
	public void onListItemClick(ListView l, View view, int position, long id) {
		final String item = (String) getListAdapter().getItem(position);
		// With no phone, each row maps to the next case. Row 0 opens case 1 (Voicemail), and case
		// 0 (Call Number) is never reached.
		int futurePos = position;
		if ( !phoneEnabled )
			futurePos = position + 1;
		try {
			long lastLoginMillis = prefs.getLong(
					"lastLoginTimestamp", 0);
			Log.w("CallEasier",
					"DashboardFragment : onListItemClick : Last Login "
							+ (((new Date()).getTime() - lastLoginMillis) / 1000)
							+ " seconds ago");
			
			// check if more than 20 minutes ago
			if( lastLoginMillis == 0 || (new Date()).getTime() - lastLoginMillis > (20 * 60 * 1000) ){
				
				// The refresh runs on a background thread and does not block: the chosen screen
				// still opens below at once. The task later reports "Logged in." or "Login failed"
				// by toast.
				if( accountStore.isDefaultAccountSaved() ){
					// refresh login
					new LoginSnapshotTask(this).execute(400);
				} else {		
					// Show message that the user needs to be logged in
					// If the user attempted to go to the next screen while not being logged in
					Toast.makeText(context, "Not logged in. Please login and try again", Toast.LENGTH_SHORT).show();
					Log.w("CallEasier", "DashboardFragment : onListItemClick : Not logged in. Showing login screen");
				    // -1 sends the switch below to the login screen instead of the tapped one.
				    futurePos = -1;
				}
			}
			
		} catch (Exception e) {
			Log.e("CallEasier", "DashboardFragment : onListItemClick : Exception trying to login : " + e.getMessage());
			e.printStackTrace();
		}
			
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		switch (futurePos) {
		case -1: // Login
			if ( twoPane ){
				transaction.replace(R.id.pane2_fragment, new LoginFragment());
			} else {
				transaction.replace(R.id.pane1_fragment, new LoginFragment());
			}
			break;
		case 0: // Call Number
			if ( twoPane ) {
				transaction.replace(R.id.pane2_fragment, new CallNumberFragment());
			} else {
				transaction.replace(R.id.pane1_fragment, new CallNumberFragment());
			}
			break;
		case 1: // Voicemail
			if ( twoPane ) {
				transaction.replace(R.id.pane2_fragment, new VoicemailFragment());
			} else {
				transaction.replace(R.id.pane1_fragment, new VoicemailFragment());
			}
			break;
		case 2: // Call forwarding
			if ( twoPane ) {
				transaction.replace(R.id.pane2_fragment, new CallForwardFragment());
			} else {
				transaction.replace(R.id.pane1_fragment, new CallForwardFragment());
			}
			break;
		case 3:
			if ( twoPane ) {
				transaction.replace(R.id.pane2_fragment, new NANFragment());
			} else {
				transaction.replace(R.id.pane1_fragment, new NANFragment());
			}
			break;
		case 4: // Register extension
			if ( twoPane ) {
				transaction.replace(R.id.pane2_fragment, new RegisterExtensionFragment());
			} else {
				transaction.replace(R.id.pane1_fragment, new RegisterExtensionFragment());
			}
			break;

		case 5: // Bandwidth saver app
			// Opens a separate activity by action name instead of a fragment. For this case, and
			// for any position with no case, the transaction below is committed with no replace in
			// it.
			Intent i = new Intent("com.lorvora.calleasier.bwsaver");
            startActivity(i);
			break;

		case 6: // Save PIN
			if( twoPane ){
				transaction.replace(R.id.pane2_fragment, new SavePINFragment());
			} else {
				transaction.replace(R.id.pane1_fragment, new SavePINFragment());
			}
			break;

		case 7: // View Snapshots
			if ( twoPane ) {
				transaction.replace(R.id.pane2_fragment, new SnapshotsFragment());
			} else {
				transaction.replace(R.id.pane1_fragment, new SnapshotsFragment());
			}
			break;
		}
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Only single-pane screens go on the back stack, so Back from a pane1 screen returns to
        // the dashboard. In two-pane mode each tap just swaps the second pane.
        if( !twoPane )
        	transaction.addToBackStack(null);
        transaction.commit();
	}

	/**
	 * Runs on LoginSnapshotTask's background thread during step 100. A default is written only for
	 * a key missing from the preferences, so stored values are not overwritten here, and all of
	 * them are saved with one commit.
	 */
	final void checkAndSetPreferences(){
		
		if ( !prefs.contains("autointlcalls_pref") ) {
			Log.d("CallEasier", "DashboardFragment : checkAndSetPreferences : Pref autointlcalls_pref doesn't exist. Setting to true");
			prefsEditor.putBoolean("autointlcalls_pref", true);
		}
		
		if ( !prefs.contains("gcmsetting_pref") ) {
			Log.d("CallEasier", "DashboardFragment : checkAndSetPreferences : Pref gcmsetting_pref doesn't exist. Setting to true");
			prefsEditor.putBoolean("gcmsetting_pref", true);
		}
		
		if ( !prefs.contains("checksettings_pref") ) {
			Log.d("CallEasier", "DashboardFragment : checkAndSetPreferences : Pref checksettings_pref doesn't exist. Setting to false");
			prefsEditor.putBoolean("checksettings_pref", false);
		}
		
		if ( !prefs.contains("accessNumber")){
			Log.d("CallEasier", "DashboardFragment : checkAndSetPreferences : Pref accessNumber doesn't exist. Setting to 16465586920");
			prefsEditor.putString("accessNumber", "16465586920");
		}
		
		if ( !prefs.contains("lastLoginUserName")){
			Log.d("CallEasier", "DashboardFragment : checkAndSetPreferences : Pref lastLoginUserName doesn't exist. Setting to null");
			// Android treats putString with a null value as remove, so this key stays absent. Step
			// 100 then reads null and takes the default-account path.
			prefsEditor.putString("lastLoginUserName", null);
		}
		
		if ( !prefs.contains("lastLoginTimestamp")){
			Log.d("CallEasier", "DashboardFragment : checkAndSetPreferences : Pref lastLoginTimestamp doesn't exist. Setting to 0");
			// onListItemClick treats a 0 timestamp as a stale login.
			prefsEditor.putLong("lastLoginTimestamp", 0);
		}

		if ( !prefs.contains("lastDataRefresh")){
			Log.d("CallEasier", "DashboardFragment : checkAndSetPreferences : Pref lastDataRefresh doesn't exist. Setting to 0");
			prefsEditor.putLong("lastDataRefresh", 0);
		}

		if ( !prefs.contains("lastVersionCheck")){
			Log.d("CallEasier", "DashboardFragment : checkAndSetPreferences : Pref lastVersionCheck doesn't exist. Setting to 0");
			prefsEditor.putLong("lastVersionCheck", 0);
		}

		if ( !prefs.contains("isCurrentLineExtension")){
			Log.d("CallEasier", "DashboardFragment : checkAndSetPreferences : Pref isCurrentLineExtension doesn't exist. Setting to false");
			prefsEditor.putBoolean("isCurrentLineExtension", false);
		}
		prefsEditor.commit();

		// The data directory and the empty .nomedia file are made only when external storage is
		// mounted. createNewFile leaves an existing file alone and returns false, so repeated runs
		// change nothing.
		if( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ){
			File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/data/com.lorvora.calleasier/");
			path.mkdirs();
	
			File noMedia = new File(path, ".nomedia");
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				Log.e("CallEasier", "DashboardFragment : Exception " + e.getMessage());
				e.printStackTrace();
			}
		} else {
			Log.d("CallEasier", "DashboardFragment : checkAndSetPreferences : " +
					"sdcard not mounted. No .nomedia set up");
		}
	}
		
	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, so the dialog
	 * appears only for an installed package and the absent case is just logged. LoginSnapshotTask
	 * calls this after a snapshot step reports 2001.
	 */
	final void checkConflictingPackage(String packageName){
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo( packageName, PackageManager.GET_ACTIVITIES);
			tracker.sendView("/previousAppExists");
			showConflictDialog(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(logTag, "DashboardFragment : checkAndSetPreferences : Package not found : " + packageName);
			e.printStackTrace();
		}
	}
	
	private void showConflictDialog(String packageName) {
		// Built on the fragment's activity rather than the stored application context, because a
		// dialog window needs an activity context.
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getSherlockActivity());
		String modifiedMessage = "An existing installation of a conflicting package, " 
				+ packageName
				+ " was detected.\n\n" 
				+ " The conflicting application affects the direct calling feature and a few other features." 
				+ "To use all the features of Call Easier, the conflicting application needs to be uninstalled.\n\n"
				+ " Press UNINSTALL to manage or uninstall the application, or MARKET to see the app in the market";
		alertbox.setMessage(modifiedMessage);
		// The Market listener gets the package name, while the UNINSTALL listener receives only
		// the fragment.
		alertbox.setNegativeButton("Market", new MarketClickListener(this, packageName));
		alertbox.setPositiveButton("UNINSTALL", new UninstallClickListener(this));	
		alertbox.setCancelable(true);
		alertbox.show();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
