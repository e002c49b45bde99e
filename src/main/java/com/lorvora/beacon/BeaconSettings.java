package com.lorvora.beacon;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Settings that can be used to set the URL, the post data, and the type of
 * connection to be used to connect to the server and save data on GCM
 * registration or file upload.
 * 
 */
public class BeaconSettings {
	private static final String LOGTAG = "Beacon";

	/**
	 * The connection type is a plain int; values other than HTTP and REST are logged and ignored
	 * when saving.
	 */
	public static final int HTTP = 20;
	public static final int REST = 30;

	private static String url;
	private static String unregisterUrl;
	private static int connectionType;
	private static boolean debugLogging;
	private static boolean printServerResponse;

	private static ArrayList<NameValuePair> headers;
	private static ArrayList<NameValuePair> postData;
	private static HttpActivityListener httpActivityListener;

	static {
		url = "";
		unregisterUrl = "";
		// HTTP is the default until setupConnection or setConnectionType changes it.
		connectionType = BeaconSettings.HTTP;
		debugLogging = false;
		printServerResponse = false;
	}

	/**
	 * Setup the connection details
	 * 
	 * @param setUrl
	 *            Server URL which points to cloud service
	 * @param setConnectionType
	 *            the type of http connection to be used
	 * @param setHeaders
	 * @param setPostData
	 */
	public static void setupConnection(String setUrl, int setConnectionType, ArrayList<NameValuePair> setHeaders,
			ArrayList<NameValuePair> setPostData) {
		url = setUrl;
		connectionType = setConnectionType;

		// Null headers get a form-encoded content type and a fixed user agent; a given list is
		// used as is.
		if (setHeaders == null) {
			headers = new ArrayList<NameValuePair>();
			headers.add(new BasicNameValuePair("Content-Type",
					"application/x-www-form-urlencoded"));
			headers.add(new BasicNameValuePair("User-Agent", "Teleport/UserAgent"));
		} else {
			headers = setHeaders;
		}

		// Post data may be null here, and addPostData would then throw, so a list must be set
		// before registration.
		postData = setPostData;
	}

	/**
	 * Setter method for setting the URL that points to the cloud server
	 * 
	 * @param setURL
	 *            URL that points to the cloud service
	 */
	public static void setUrl(String setURL) {
		url = setURL;
	}

	/**
	 * Getter method to get the server URL value
	 * 
	 * @return Value of the server URL
	 */
	public static String getUrl() {
		return url;
	}

	/**
	 * Setter method for setting the URL that points to the cloud server to
	 * remove an already added GCM Registration ID
	 * 
	 * @param setUnregisterUrl
	 *            URL that points to the cloud service, used to remove an
	 *            already added GCM Registration ID
	 */
	public static void setUnregisterUrl(String setUnregisterUrl) {
		unregisterUrl = setUnregisterUrl;
	}

	/**
	 * Getter method to get the server Unregister URL value
	 * 
	 * @return Value of the server Unregister URL
	 */
	public static String getUnregisterUrl() {
		return unregisterUrl;
	}

	/**
	 * Setter method which enables or disables debug logging to LogCat
	 * 
	 * @param enableDebug
	 *            Parameter to enable or disable logging to LogCat
	 */
	public static void setDebugMode(boolean enableDebug) {
		if (enableDebug)
			Log.d(LOGTAG, "Enabling debug logging");

		debugLogging = enableDebug;
	}

	public static boolean debugLogging() {
		return debugLogging;
	}

	public static void setHeaders(ArrayList<NameValuePair> mHeaders) {
		headers = mHeaders;
	}

	public static ArrayList<NameValuePair> getHeaders() {
		return headers;
	}

	public static void addPostData(String name, String dat) {
		NameValuePair mPostData = new BasicNameValuePair(name, dat);
		// Appends at the end, so repeated calls with the same name add duplicates rather than
		// replacing.
		postData.add(postData.size(), mPostData);
	}

	public static void setPostData(ArrayList<NameValuePair> mPostData) {
		postData = mPostData;
	}

	public static ArrayList<NameValuePair> getPostData() {
		return postData;
	}

	public static void setConnectionType(int type) {
		connectionType = type;
	}

	public static int getConnectionType() {
		return connectionType;
	}

	public static void printServerResponse(boolean enable) {
		printServerResponse = enable;
	}

	public static boolean printServerResponse() {
		return printServerResponse;
	}

	/**
	 * Add a HTTP Activity Listener implementation to get updates about when the
	 * device is connecting to and from the server
	 * 
	 * @param listener
	 *            HttpActivityListener object which listens to state changes
	 *            when the device interfaces with the server for HTTP requests
	 */
	public static void setHttpActivityListener(HttpActivityListener listener) {
		if (listener == null) {
			Log.d(LOGTAG, "HTTP Activity Listener is null. No updates about HTTP requests are possible");
		}
		httpActivityListener = listener;
	}

	/**
	 * Get the HTTP Activity Listener implementation which listens to HTTP
	 * request state changes
	 * 
	 * @return httpActivityListener
	 */
	public static HttpActivityListener getHttpActivityListener() {
		if ( httpActivityListener == null ) {
			Log.d(LOGTAG, "HTTP Activity Listener is null. No updates about HTTP requests are possible");
		}
		return httpActivityListener;
	}
	
	/**
	 * Set the Notification Title to be used in Notifications generated when the onMessage event is fired
	 * @param context		Context from where the setter API has been called
	 * @param title		Title of Notification
	 */
	public static void setNotificationTitle(Context context, String title) {
		SharedPreferences sharedPref = context.getSharedPreferences(
	            context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefsEditor = sharedPref.edit();
		
		sharedPrefsEditor.putString("BeaconNotificationTitle", title);
		sharedPrefsEditor.commit();
		
	}
	
	public static String getNotificationTitle(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
	            context.getPackageName(), Context.MODE_PRIVATE);
		// Returns an empty string when no title was set.
		String getVal = sharedPref.getString("BeaconNotificationTitle", "");
		
		if ( debugLogging )
			Log.d("Beacon", "BeaconSettings : getNotificationTitle : " + getVal);
		
		return getVal;
	}
}
