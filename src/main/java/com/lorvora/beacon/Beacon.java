package com.lorvora.beacon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;

/**
 * Main class, handles most activity during a registration or uploading a file
 * to the server
 */
public class Beacon {

	private static final boolean GENERATE_NEW = true;

	private static final String LOGTAG = "Beacon";
	private static Beacon beacon;
	Context mContext;
	String GCMRegistrationId;
	int currentAppVersionCode, exponentialBackoffTimer = 15;
	private int savedAppVersionCode;
	private final int REGISTER_AGAIN = 30;

	private static SharedPreferences sharedPrefs;
	static SharedPreferences.Editor sharedPrefsEditor;
	public GoogleCloudMessaging cloudMessagingClient;
	static String senderID;

	/**
	 * Constructor. Initializes the class, setting up a share preference
	 * editor to save the GCM Registration ID to the device.
	 * 
	 * @param context
	 */
	private Beacon(Context context, String senderID) {
		if (BeaconSettings.debugLogging())
			Log.d(LOGTAG, "Constructor : Setting up Beacon");

		if (this.mContext == null)
			this.mContext = context;

		// The preferences file is named after the package, so every static helper that reopens it
		// with the same name reads the same keys.
		sharedPrefs = this.mContext.getSharedPreferences(this.mContext.getPackageName(),
				Context.MODE_PRIVATE);
		// This editor is shared by saveGCMRegistrationId and the unregister task; saveDeviceId
		// replaces it with a fresh one.
		sharedPrefsEditor = sharedPrefs.edit();

		if (senderID != null)
			this.senderID = senderID;
	}

	/**
	 * This function creates the Beacon object if one isn't already created
	 * starts the process of registering to GCM and if Registration is
	 * successful, saves it to the server specified in BeaconSettings
	 * 
	 * @param context
	 *            Context from which the method is being called
	 * @param senderID
	 *            Sender ID of the GCM Project
	 */
	public static void registerAndSave(Context context, String senderID) {
		if (beacon == null) {
			if (BeaconSettings.debugLogging())
				Log.d(LOGTAG, "setup : Setting up new Beacon");
			beacon = new Beacon(context, senderID);
		}

		// Overwrites any sender ID kept from an earlier call, so the latest caller's value always
		// wins.
		beacon.senderID = senderID;
		beacon.checkAndRegister(context);
	}

	/**
	 * This function creates the Beacon object if one isn't already created and
	 * saves the data to the server specified in BeaconSettings
	 * 
	 * @param context
	 *            Context from which the method is being called
	 */
	public static void sendToServer(Context context) {
		if (beacon == null) {
			if (BeaconSettings.debugLogging())
				Log.d(LOGTAG, "setup : Setting up new Beacon");
			beacon = new Beacon(context, null);
		}

		saveToServer(BeaconSettings.getUrl());
	}

	/**
	 * This function creates the Beacon object if one isn't already created,
	 * unregisters from GCM and removes the device from the server specified in
	 * BeaconSettings
	 * 
	 * @param context
	 *            Context from which the method is being called
	 */
	public static void unregister(Context context) {
		if (beacon == null) {
			beacon = new Beacon(context, null);
		}
		beacon.unregisterInBackground();
	}

	/**
	 * Public function to upload file to the server
	 * 
	 * @param context
	 *            Context of the App
	 * @param filename
	 *            Fully qualified name of the file, on the device, which is to
	 *            be uploaded
	 */
	public static void uploadFileToServer(final Context context, final String filename) {
		if (BeaconSettings.debugLogging())
			Log.d(LOGTAG, "uploadFileToServer : Uploading file from device, " + filename);

		if (beacon == null) {
			if (BeaconSettings.debugLogging())
				Log.d(LOGTAG, "setup : Setting up new Beacon");
			beacon = new Beacon(context, null);
		}

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {

				File fileToUpload = new File(filename);

				if (fileToUpload.exists()) {
					String fileExtension, uploadFilename;

					uploadFilename = fileToUpload.getName();
					// The extension keeps its dot, e.g. "log.txt" gives ".txt"; a name with no dot
					// gives an empty extension.
					int dotIndex = uploadFilename.lastIndexOf(".");
					fileExtension = dotIndex < 0 ? "" : uploadFilename.substring(dotIndex,
							uploadFilename.length());

					// Produces a name like "<device id>-1700000000000.txt" from the saved device
					// ID and the current time in milliseconds.
					uploadFilename = Beacon.getDeviceId(context, !GENERATE_NEW) + "-"
							+ Calendar.getInstance().getTimeInMillis() + fileExtension;

					if (BeaconSettings.debugLogging())
						Log.d(LOGTAG, "uploadFileToServer : doInBackground : Uploading file, "
								+ "uploadName, " + uploadFilename);

					// Uploads from the original path on the device; only the name on the server
					// changes.
					new GcmHttpClient().uploadFile(filename, uploadFilename);
				}
				return null;
			}
		}.execute(null, null, null);
	}

	/**
	 * Function to check the version code of the app to see if the user has
	 * updated to newer version or not
	 * 
	 * @param context
	 */
	private void checkAndRegister(Context context) {
		try {
			currentAppVersionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
			// A missing version defaults to 0, so the first run after install always counts as a
			// version change and takes the unregister-then-register path.
			savedAppVersionCode = sharedPrefs.getInt("AppVersionCode", 0);

			if (BeaconSettings.debugLogging())
				Log.d(LOGTAG, "checkAndRegister : Current App Version : " + currentAppVersionCode
						+ ", saved App Version " + savedAppVersionCode);

			if (currentAppVersionCode != savedAppVersionCode) {
				Log.d(LOGTAG,
						"checkAndRegister : Unregistering and registering again for GCM ID in background");
				registerAgainInBackground();
			} else {

				// An empty saved ID means either never registered or a registration that gave up
				// after backoff.
				if (getSavedGCMRegistrationId(context).isEmpty()) {
					Log.d(LOGTAG, "checkAndRegister : Registering for GCM ID in background");
					registerInBackground();
				} else {
					Log.d(LOGTAG, "Already registered for GCM. Moving on.");
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.e(LOGTAG, "Package Name not found, " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Check the saved preferences for GCM Registration ID. If it isn't
	 * existing, the method will return an empty String.
	 * 
	 * @return The value of the GCM Registration ID, if existing, else an empty String
	 */
	public static String getSavedGCMRegistrationId(Context context) {

		if (sharedPrefs == null) {
			sharedPrefs = context.getSharedPreferences(context.getPackageName(),
					Context.MODE_PRIVATE);
		}

		return sharedPrefs.getString("GCMRegistrationId", "");
	}

	/**
	 * Method to save the GCM Registration Id to the Shared Preferences
	 * 
	 * @param registrationId
	 *            Value of the GCM Registration ID
	 */
	final void saveGCMRegistrationId(String registrationId) {
		Log.d(LOGTAG, "Saving GCM ID to device for App version " + currentAppVersionCode);
		sharedPrefsEditor.putString("GCMRegistrationId", registrationId);
		// Storing the version with the ID is what lets checkAndRegister skip registration until
		// the app version changes.
		sharedPrefsEditor.putInt("AppVersionCode", currentAppVersionCode);
		sharedPrefsEditor.commit();
	}

	/**
	 * Get the saved Device ID of the device from the shared preferences. Will
	 * generate a new ID if no saved ID is found.
	 * 
	 * @param context
	 * @return
	 */
	public static String getSavedDeviceId(Context context) {
		String mId;

		if (sharedPrefs == null) {
			sharedPrefs = context.getSharedPreferences(context.getPackageName(),
					Context.MODE_PRIVATE);
		}

		mId = sharedPrefs.getString("DeviceId", "");

		// An empty saved ID makes a new one, which getDeviceId also saves.
		return mId.length() == 0 ? getDeviceId(context, GENERATE_NEW) : mId;
	}

	/**
	 * Save the device's ID to the shared preferences. Should save to prefs only
	 * when the ID is hashed and ready to be used for identifying the device.
	 * 
	 * @param deviceId
	 * @param context
	 */
	private static void saveDeviceId(String deviceId, Context context) {

		if (sharedPrefs == null) {
			sharedPrefs = context.getSharedPreferences(context.getPackageName(),
					Context.MODE_PRIVATE);
		}
		sharedPrefsEditor = sharedPrefs.edit();

		if (BeaconSettings.debugLogging())
			Log.d(LOGTAG, "saveDeviceId : Saving Device ID to device : " + deviceId);

		sharedPrefsEditor.putString("DeviceId", deviceId);
		sharedPrefsEditor.commit();
	}

	/**
	 * Register with GCM on its own thread
	 */
	private void registerInBackground() {
		new BackgroundRegistrationAsyncTask().execute(null, null, null);
	}

	/**
	 * Unregister from GCM on its own thread
	 */
	private void unregisterInBackground() {
		new BackgroundUnregisterAsyncTask().execute(null, null, null);
	}

	/**
	 * Unregister from GCM and register again with GCM on its own thread
	 */
	private void registerAgainInBackground() {
		// REGISTER_AGAIN tells the unregister task to start a fresh registration instead of
		// clearing the saved ID.
		new BackgroundUnregisterAsyncTask().execute(REGISTER_AGAIN, null, null);
	}

	/**
	 * Keep trying to get a registration ID from Google with an increasing
	 * timeout
	 */
	final void registerWithExponentialBackoff() {
		// run() is called directly, so the sleep happens on the calling thread, which is the
		// registration task's background thread.
		new Runnable() {
			@Override
			public void run() {
				try {
					Log.d(LOGTAG, "Sleeping for " + exponentialBackoffTimer
							+ " seconds for exponential Backoff");
					// The timer is in seconds; it is doubled before each retry, so waits go 30,
					// 60, 120 and so on.
					Thread.sleep(exponentialBackoffTimer * 1000);
					new BackgroundRegistrationAsyncTask().execute(null, null, null);
				} catch (InterruptedException e) {
					Log.e(LOGTAG, "Exception waiting for exponential Backoff, " + e.getMessage());
					e.printStackTrace();
				}
			}
		}.run();
	}

	/**
	 * method used to save server intended data on to the server based on the
	 * connectionType
	 */
	static void saveToServer(final String url) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				switch (BeaconSettings.getConnectionType()) {
				case BeaconSettings.HTTP:
					Log.d(LOGTAG, "Saving data to external server via HTTP");
					new GcmHttpClient().execute(url);
					break;
				case BeaconSettings.REST:
					Log.d(LOGTAG, "Saving data to external server via REST");
					new GcmRestClient().execute(url);
					break;
				default:
					Log.d(LOGTAG, "Unknown Save request. Nothing to do");
					break;
				}

				return null;
			}
		}.execute(null, null, null);
	}

	/**
	 * Generate the Device ID to be used during registration
	 * 
	 * @param context
	 *            Context
	 * @param generateNew
	 *            Setting this parameter to true will generate a new device ID,
	 *            else, returns the previously saved value
	 * @return Device ID of the Phone.
	 */
	static String getDeviceId(Context context, boolean generateNew) {
		String deviceId, retValue, hashToEncode;

		if (!generateNew) {
			// getSavedDeviceId never returns an empty string here, since it generates a new ID
			// when none is saved.
			retValue = getSavedDeviceId(context);
			if (!retValue.isEmpty())
				return retValue;
		}

		do {
			deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();

			if (deviceId == null) {
				// Wi-Fi MAC is tried only when Wi-Fi is on; otherwise it falls through to a random
				// string.
				WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wifiMan.isWifiEnabled()) {
					WifiInfo wifiInf = wifiMan.getConnectionInfo();
					deviceId = wifiInf.getMacAddress();
				}
			}

			if (deviceId == null) {
				// A random fallback differs on each call, so the saved value is what keeps the ID
				// stable afterwards.
				deviceId = getRandomString(10);
				Log.d(LOGTAG, "No Device ID found, using " + deviceId);
			}

			try {
				// Create MD5 Hash
				MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
				// Salting with the package name gives each app a different ID for the same
				// hardware.
				hashToEncode = deviceId + context.getPackageName();
				digest.update(hashToEncode.getBytes());
				byte[] messageDigest = digest.digest();
				StringBuilder hexString = new StringBuilder();
				for (int i = 0; i < messageDigest.length; i++)
					hexString.append(Integer.toHexString(0xFF & messageDigest[i]));

				retValue = hexString.toString();
			} catch (NoSuchAlgorithmException e) {
				Log.e(LOGTAG, e.getMessage());
				e.printStackTrace();
				retValue = null;
			}

			if (BeaconSettings.debugLogging())
				Log.d(LOGTAG, "getDeviceId : Hashed Device ID ready for use : " + retValue);

			// If MD5 is unavailable, a null is saved and returned.
			saveDeviceId(retValue, context);
		} while (false);

		return retValue;
	}

	/**
	 * Return a String where RandomStrings are generated for the length
	 * required. if length provided < 1, creates a random String of
	 * pre-determined lenth
	 * 
	 * @param randomStringLength
	 * @return
	 */
	private static String getRandomString(int randomStringLength) {

		final int SMALL_NUMBERS = 10;
		final int ALL_CHARS = 26;
		final int NUMBER_CHAR_SEPARATION = 10;

		char[] charList = new char[ALL_CHARS + SMALL_NUMBERS];
		char[] returnValue;
		Random rand = new Random();

		// Lengths below 1 fall back to 10 characters.
		if (randomStringLength < 1)
			randomStringLength = 10;

		for (int i = 0; i < SMALL_NUMBERS; i++) {
			charList[i] = (char) (i + '0');
		}

		for (int i = SMALL_NUMBERS; i < (ALL_CHARS + SMALL_NUMBERS); i++) {
			// Index 10 maps to 'a' and 35 to 'z', filling the slots after the digits.
			charList[i] = (char) (i + 'a' - NUMBER_CHAR_SEPARATION);
		}

		returnValue = new char[randomStringLength];

		for (int i = 0; i < returnValue.length; i++) {
			// Characters come from 0-9 and a-z, each equally likely.
			returnValue[i] = charList[rand.nextInt(charList.length)];
		}

		return new String(returnValue);
	}

	/**
	 * Private class derived from AsyncTask to handle registration with Google
	 * 
	 */
	private class BackgroundRegistrationAsyncTask extends AsyncTask<Void, Void, Void> {
		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (BeaconSettings.debugLogging())
					Log.d(LOGTAG, "RegistrationAsyncTask : Starting to register for GCM");

				if (cloudMessagingClient == null) {
					cloudMessagingClient = GoogleCloudMessaging.getInstance(mContext);
				}
				GCMRegistrationId = cloudMessagingClient.register(senderID);

				if (GCMRegistrationId == null || GCMRegistrationId.isEmpty()) {
					exponentialBackoffTimer = exponentialBackoffTimer * 2;
					// Doubling from 15 gives 30, 60 up to 960 as retries; the next value, 1920, is
					// still below the limit, so the last retry waits 1920 seconds before giving up
					// at 3840.
					if (exponentialBackoffTimer < 1950) {
						if (BeaconSettings.debugLogging())
							Log.d(LOGTAG,
									"RegistrationAsyncTask : No GCM ID received from Google, waiting "
											+ exponentialBackoffTimer
											+ " seconds before trying again");
						registerWithExponentialBackoff();
					} else {
						Log.w(LOGTAG, "Failed to register for GCM. Please try again later");
						// Saving an empty ID records the current version, so the next check sees
						// an empty ID and registers again.
						saveGCMRegistrationId("");
					}
				} else {
					if (BeaconSettings.debugLogging())
						Log.d(LOGTAG,
								"RegistrationAsyncTask : Received GCMRegistration ID from Google, saving to device and external server");
					saveGCMRegistrationId(GCMRegistrationId);
					// Also add to cloud server
					BeaconSettings.addPostData("GCMID", GCMRegistrationId);
					saveToServer(BeaconSettings.getUrl());
				}

			} catch (IOException e) {
				Log.e(LOGTAG, "Exception trying to register for Cloud Messaging, " + e.getMessage());
				e.printStackTrace();
			}

			return null;
		}
	}

	private class BackgroundUnregisterAsyncTask extends AsyncTask<Integer, Void, Integer> {
		@SuppressWarnings("deprecation")
		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				if (BeaconSettings.debugLogging())
					Log.d(LOGTAG, "Unregistering GCM ID");

				if (cloudMessagingClient == null) {
					cloudMessagingClient = GoogleCloudMessaging.getInstance(mContext);
				}
				cloudMessagingClient.unregister();

				// Also remove from cloud server, using the unregister URL if one is set
				BeaconSettings.addPostData("GCMID", "");
				if (!BeaconSettings.getUnregisterUrl().isEmpty())
					saveToServer(BeaconSettings.getUnregisterUrl());
				else
					saveToServer(BeaconSettings.getUrl());

				// Comparing with == unboxes params[0]; the null check first avoids a
				// NullPointerException for plain unregister calls.
				if (params[0] != null && params[0] == REGISTER_AGAIN) {
					new BackgroundRegistrationAsyncTask().execute(null, null, null);
				} else {
					// Remove the GCM ID
					sharedPrefsEditor.putString("GCMRegistrationId", "");
					sharedPrefsEditor.putInt("AppVersionCode", currentAppVersionCode);
					sharedPrefsEditor.commit();
				}

			} catch (IOException e) {
				Log.e(LOGTAG, "Exception trying to unregister from Cloud Messaging, "
						+ e.getMessage());
				e.printStackTrace();
			}

			return null;
		}
	}
}
