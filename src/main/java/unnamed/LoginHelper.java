package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Date;

/**
 * Class to handle User login to Vonage web portal
 * 
 * 
 */
public class LoginHelper {

	// Strings
	private String lineNumber;
	private String accountNumber;

	// Constants
	private final String loginUrl = "https://secure.vonage.com/account/login.html";
	private final String doLoginUrl = "https://secure.vonage.com/account/doLogin.json";
	private final String summaryUrl = "https://secure.vonage.com/account/summary.html";
	private final String profileUrl = "https://secure.vonage.com/account/profile.html";

	// Handles
	HttpHelper http;
	LoginDatabaseHelper accountStore;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	// Variables
	private Context context;

	/**
	 * Constructor. Instantiates and opens the HttpHelper class instance, the
	 * login DB helper class instance, and the SharedPreferences editor
	 * 
	 * @param context
	 */
	public LoginHelper(Context context) throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException {
		this.context = context;
		this.http = HttpHelper.getInstance(context, true);
		this.accountStore = new LoginDatabaseHelper(context);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.preferencesEditor = this.preferences.edit();
	}

	/**
	 * Method to log in
	 * 
	 * @param userName
	 * @param passWord
	 * @return true if the login succeeded
	 * @throws IOException
	 */
	public boolean login(String userName, String passWord) throws IOException {
		// Variables
		boolean status = false;
		String postData, redirectUrl;
		BufferedReader reader;

		// Build POST string
		postData = "hasErrors=false&username="
				+ URLEncoder.encode(userName, "UTF-8") + "&password="
				+ URLEncoder.encode(passWord, "UTF-8")
				+ "&cookieExpiryDays=3650&cookieName=voa_lc";

		Log.d("CallEasier", "LoginHelper : login : Posting Data");

		/* READ RESPONSE TO CHECK FOR ERRORS **/
		reader = this.http.postUrl(this.doLoginUrl, postData);

		if (reader == null)
			throw new IOException("Server response for login is null");

		// Extract the redirect target from the JSON response
		redirectUrl = this.http.extractString(reader, "\"redirect\":\"",
				"\"");

		// We should have a redirect
		if (redirectUrl != null
				&& redirectUrl.equalsIgnoreCase("summary.html")) {
			// Access the summary page
			Log.d("CallEasier", "LoginHelper : login : "
					+ "Getting Account Summary");
			reader = this.http.getUrl(this.summaryUrl, null);

			if (reader == null) {
				throw new IOException("Server response for summary is null");
			} else {
				Log.d("CallEasier", "LoginHelper : login : Extracting "
						+ "Account Number");
				this.lineNumber = this.http.extractString(reader,
						"summary.html?lineNumber=", "\"><");
				this.accountNumber = this.http.extractString(reader,
						"accountNumber: \"", "\",");
			}

			// Check if flag is set
			if (lineNumber == null || accountNumber == null) {
				Log.d("CallEasier", "LoginHelper : login : Login "
						+ "Failed. Account Number not found");
				status = false;
			} else {
				// Release the summary page before reading the profile
				this.http.releaseEntity();

				reader = this.http.getUrl(this.profileUrl, null);

				String profileUserName = this.http.extractString(reader,
						"userName_display\">", "</dd>");

				// Save login information if not already present
				if (!this.accountStore.isLoginInfoSaved(profileUserName)) {
					boolean defaultAccount = !this.accountStore
							.isDefaultAccountSaved();
					this.accountStore.saveLoginInfo(profileUserName, passWord,
							this.lineNumber, defaultAccount, "0000");
					Log.d("CallEasier",
							"LoginHelper : login : Saved username and phone number");
				}

				// Save timestamp in preferenca and name of user that logged in
				this.preferencesEditor.putString("lastLoginUserName",
						profileUserName);
				this.preferencesEditor.putLong("lastLoginTimestamp",
						new Date().getTime());
				this.preferencesEditor.commit();

				// All done. Release entity
				this.http.releaseEntity();

				status = true;

			}
		}

		return status;
	}

	/**
	 * Method to silently log in using credentials saved in local DB
	 * 
	 * @param userName
	 * @return
	 * @throws IOException
	 */
	public boolean silentLogin(String userName) throws IOException {
		// Variables
		boolean status = false;
		String postData, redirectUrl;
		BufferedReader reader;
		String[] credentials;

		// Get the credentials for the given user
		credentials = this.accountStore.getLoginInfo(userName);

		if (credentials != null) {
			// Build POST string
			postData = "hasErrors=false&username="
					+ URLEncoder.encode(credentials[0], "UTF-8") + "&password="
					+ URLEncoder.encode(credentials[1], "UTF-8")
					+ "&cookieExpiryDays=3650&cookieName=voa_lc";

			/* READ RESPONSE TO CHECK FOR ERRORS **/
			reader = this.http.postUrl(this.doLoginUrl, postData);

			if (reader == null)
				throw new IOException("Server response for login is null");

			// Extract the redirect target from the JSON response
			redirectUrl = this.http.extractString(reader,
					"\"redirect\":\"", "\"");

			// We should have a redirect
			if (redirectUrl != null
					&& redirectUrl.equalsIgnoreCase("summary.html")) {
				// Access the summary page
				Log.d("CallEasier", "LoginHelper : silentLogin : "
						+ "Getting Account Summary");
				reader = this.http.getUrl(this.summaryUrl, null);

				if (reader == null) {
					throw new IOException("Server response is null");
				} else {
					this.accountNumber = this.http.extractString(reader,
							"accountNumber: \"", "\",");
				}

				// All done. Release entity
				this.http.releaseEntity();

				// Check if flag is set
				if (this.accountNumber != null) {
					// Save the currently logged in user's name and the
					// login timestamp
					this.preferencesEditor.putString("lastLoginUserName",
							userName);
					this.preferencesEditor.putLong("lastLoginTimestamp",
							new Date().getTime());
					this.preferencesEditor.commit();

					status = true;
				}
			}
		}
		return status;
	}

	/**
	 * Method to log out
	 * 
	 * @return
	 */
	public boolean logout() throws IOException {
		// Logout
		this.http.getUrl("https://secure.vonage.com/account/logout.html", "");
		this.http.releaseEntity();
		Log.d("CallEasier", "LoginHelper : logout : Logging out");

		// Clear the currently logged in user's name
		this.preferencesEditor.putString("lastLoginUserName", null);
		this.preferencesEditor.commit();

		return true;
	}
}
