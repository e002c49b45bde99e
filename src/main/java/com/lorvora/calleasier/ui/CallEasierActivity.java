/*
 * Main screen of the app. onCreate sets up the progress indicator, error reporting and the login
 * and feature helpers. It then registers the device for cloud messaging and places a
 * DashboardFragment in the first pane. Dual-pane mode is detected from whether the second pane is
 * visible, and it decides where the login fragment goes. The options menu opens settings, login,
 * logout (a CallEasierTask with code 200) and help. Every resume checks for Google Play Services
 * and closes the activity if they are missing. Static getters expose the helpers and the
 * application context to code holding the activity.
 */
package com.lorvora.calleasier.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lorvora.beacon.Beacon;
import com.lorvora.beacon.BeaconSettings;
import com.lorvora.beacon.Helper;
import com.lorvora.calleasier.R;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CallEasierTask;
import unnamed.DashboardFragment;
import unnamed.DebugFlags;
import unnamed.ErrorReporter;
import unnamed.FeaturesHelper;
import unnamed.GcmRegistrationListener;
import unnamed.LoginHelper;

/**
 * Main activity class that provides the menu bar along with starting the fragment displaying
 * all available options.
 */
public class CallEasierActivity extends SherlockFragmentActivity {

	private LoginHelper loginHelper;
	private FeaturesHelper featuresHelper;
	private boolean isDualPane;
	private Context appContext;
	private SharedPreferences prefs;
	/**
	 * Integer codes given to CallEasierTask. Logout sends codeStandard (200).
	 */
	private final int codeBasic = 100;
	private final int codeStandard = 200;
	private final int codePremium = 300;
	private final int codeBasicAlt = 101;
	private final int codeStandardAlt = 201;
	/**
	 * Request code passed with the Play Services error PendingIntent.
	 */
	private final int playServicesRequestCode = 400;

	@Override
	public void onCreate(Bundle savedInstanceState){
		// Request enhanced UI
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// The window feature must be requested before the content view is set. The spinner is made
		// indeterminate but stays hidden until something shows it.
		setSupportProgressBarIndeterminate(true);
		setSupportProgressBarIndeterminateVisibility(false);
		super.onCreate(savedInstanceState);
		// Setup error report
		ErrorReporter.initialize(this);
		setContentView(R.layout.ce_main);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		appContext = getApplicationContext();
		// If either constructor throws, the exception is only logged, so the later getters may
		// return null.
		try {
			loginHelper = new LoginHelper(appContext);
			featuresHelper = new FeaturesHelper(appContext);
		} catch (CertificateException e1) {
			Log.e("CallEasier", "CallEasierActivity : onCreate : "+e1.getMessage());
			e1.printStackTrace();
		} catch (UnrecoverableKeyException e1) {
			Log.e("CallEasier", "CallEasierActivity : onCreate : "+e1.getMessage());
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			Log.e("CallEasier", "CallEasierActivity : onCreate : "+e1.getMessage());
			e1.printStackTrace();
		} catch (IOException e1) {
			Log.e("CallEasier", "CallEasierActivity : onCreate : "+e1.getMessage());
			e1.printStackTrace();
		} catch (KeyManagementException e1) {
			Log.e("CallEasier", "CallEasierActivity : onCreate : "+e1.getMessage());
			e1.printStackTrace();
		} catch (KeyStoreException e1) {
			Log.e("CallEasier", "CallEasierActivity : onCreate : "+e1.getMessage());
			e1.printStackTrace();
		} 

		// check to see if the fragment is to be shown in dual panes
		View pane = findViewById(R.id.pane2_fragment);
		// Should we have a 2-pane layout?
		isDualPane = pane != null && pane.getVisibility() == View.VISIBLE;

		// Setup GCM
		setup_GCM();

		// Setup the fragment
		SherlockListFragment dashboard = new DashboardFragment();
		// Tells the dashboard it was opened from this activity.
		Bundle args = new Bundle();
		args.putBoolean("openFromActivity", true);
		dashboard.setArguments(args);
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		// In both layouts the dashboard goes into pane1. Pane2, when present, is used for the
		// login fragment.
		if(isDualPane){

			tx.replace(R.id.pane1_fragment, dashboard);
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			tx.commit();
		}else{

			tx.replace(R.id.pane1_fragment, dashboard);
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			tx.commit();
		}

	}

	/**
	 * Setup Google Cloud Messaging for the Beacon class
	 */
	private void setup_GCM() {
		try{
			// Device and app details sent along with the registration request.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			final String packageName = appContext.getPackageName();
			
			Helper.checkPlayServices(appContext, this);
			BeaconSettings.setNotificationTitle(appContext, "Call Easier : Server Message");
			Log.d("CallEasier", "CallEasierActivity : setup_GCM : Setting up and registering for Google Cloud Messaging");
			
			params.add(new BasicNameValuePair("ApplicationName", packageName));
			// Throws NameNotFoundException if the package lookup fails, which is caught below.
			params.add(new BasicNameValuePair("AppVersion", appContext.getPackageManager().getPackageInfo(packageName, 0).versionName));
			params.add(new BasicNameValuePair("DeviceMake", Build.MANUFACTURER));
			params.add(new BasicNameValuePair("DeviceModel", Build.MODEL));
			params.add(new BasicNameValuePair("DeviceOSVersion", Build.VERSION.RELEASE+", "+Build.VERSION.SDK_INT));
			params.add(new BasicNameValuePair("DeviceID", Beacon.getSavedDeviceId(appContext)));
			// Sent as null if no email has been stored.
			params.add(new BasicNameValuePair("UserEMail", prefs.getString("userEmail", null)));
			
			GcmRegistrationListener gcmRegListener = new GcmRegistrationListener(this);

			BeaconSettings.setupConnection("https://server.example/calleasier/gcm/register/", BeaconSettings.HTTP, null, params);
			BeaconSettings.setUnregisterUrl("https://server.example/calleasier/gcm/unregister/");
			BeaconSettings.setHttpActivityListener(gcmRegListener);
			// Registration comes last, after the URLs, parameters and listener it may use have
			// been configured.
			Beacon.registerAndSave(appContext, "YOUR_GCM_SENDER_ID");
		}catch(PackageManager.NameNotFoundException e){
			Log.e("CallEasier", "TeleportActivity : Setup GCM : Package Name Not Found Exception : "+e.getMessage());
			e.printStackTrace();
		}catch(Exception e){
			Log.e("CallEasier", "TeleportActivity : Setup GCM : Exception : "+e.getMessage());
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Called from onResume, so it runs at startup and again after returning from a Play Services
	 * install. Whenever the services are unavailable, the activity finishes.
	 */
	private void checkPlayServices() {
		try {
			// check to make sure Google Play Services is on
			int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(appContext);
			if(resultCode != ConnectionResult.SUCCESS){
				Log.d("CallEasier", "TeleportActivity : onCreate : Play Services not present, error code "+
						GooglePlayServicesUtil.getErrorString(resultCode)+", exiting");
				ErrorReporter.logMessage("Play Services not present on device, error code "+GooglePlayServicesUtil.getErrorString(resultCode));
				PendingIntent pIntent = GooglePlayServicesUtil.getErrorPendingIntent(resultCode, this, playServicesRequestCode);
				// A null PendingIntent means the error cannot be resolved by the user, so only a
				// message is shown.
				if (pIntent == null) {
					Toast.makeText(CallEasierActivity.this,
							"Teleport is unable to run on this device due to invalid Play Services. The application will now exit.",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(CallEasierActivity.this,
							"Play Services not found on this device. Please install Google Play Services and restart this application",
							Toast.LENGTH_LONG).show();
					// Launches the Play Services resolution screen. If the intent was cancelled,
					// the exception is caught below.
					pIntent.send();
				}
				// Reached in both failure cases, after any resolution intent has been sent.
				finish();
			}else{
				if (DebugFlags.enabled) {
					Log.d("CallEasier", "TeleportActivity : onCreate : Play Services present, continuing");
				}
			}
		} catch (PendingIntent.CanceledException e) {
			Log.e("CallEasier", "TeleportActivity : Setup GCM : Package Name Not Found Exception : "+e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.ce_dashboard_options, menu);
		return super.onCreateOptionsMenu(menu);
	}


	/**
	 * Only forwards to the superclass.
	 */
	@Override
	public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
		super.setSupportProgressBarIndeterminateVisibility(visible);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.dashboard_settings:
			Intent i = new Intent("com.lorvora.calleasier.settings");
			startActivity(i);
			break;
		case R.id.dashboard_login:
			// Show the fancy login fragment
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			// In dual-pane mode the login form opens beside the dashboard. Otherwise it replaces
			// the dashboard.
			if(isDualPane){		
				LoginFragment loginFragment = new LoginFragment();
				tx.replace(R.id.pane2_fragment, loginFragment);
			}else{
				LoginFragment loginFragment = new LoginFragment();
				tx.replace(R.id.pane1_fragment, loginFragment);
			}
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			tx.commit();
			// Shown as soon as the fragment is committed, before any login result exists.
			Toast.makeText(appContext, "Logging in. Please Wait...", Toast.LENGTH_LONG).show();
			break;
		case R.id.dashboard_logout:
			// Logout runs CallEasierTask with codeStandard (200).
			new CallEasierTask(CallEasierActivity.this, null).execute(codeStandard);    		
			break;
		case R.id.dashboard_about:
			Intent helpIntent = new Intent("com.lorvora.calleasier.help");
			startActivity(helpIntent);
			break;
		}

		// Returns false even for handled items.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// check to make sure Google Play Services is on
		checkPlayServices();
	}

	/**
	 * Static accessor for the activity's private helper, which is null if construction failed in
	 * onCreate.
	 */
	public static FeaturesHelper getFeaturesHelper(CallEasierActivity activity) {
		return activity.featuresHelper;
	}

	public static LoginHelper getLoginHelper(CallEasierActivity activity) {
		return activity.loginHelper;
	}

	public static Context getActivityContext(CallEasierActivity activity) {
		return activity.appContext;
	}


	

}
