/*
 * Runs the login flow's network steps off the UI thread, chosen by a request code: 100 logs in
 * with the entered credentials, 200 refreshes and saves a snapshot, 300 opens the PIN screen and
 * 400 tries a silent login. processRequest returns a result code, and handleResult, on the UI
 * thread, chains the next step by starting a new LoginTask: 1001 leads to 200, and 2001 leads to
 * 300. Progress text from publishProgress appears as toasts through showMessage.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.lorvora.calleasier.R;
import com.lorvora.calleasier.ui.LoginFragment;
import com.lorvora.calleasier.ui.SavePINFragment;

import java.io.IOException;

public class LoginTask extends AsyncTask<Integer, String, Integer> {
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	boolean loggedIn;
	final LoginFragment fragment;
	/**
	 * Result codes returned by processRequest and matched by value in handleResult: 1001 logged
	 * in, 1002 failed, 1003 PIN screen shown, 1004 silent login failed, 2001 snapshot taken.
	 */
	final int RESULT_LOGGED_IN;
	final int RESULT_LOGIN_FAILED;
	final int RESULT_PIN_SAVED;
	final int RESULT_LOGIN_SILENT_FAILED;
	final int RESULT_SNAPSHOT_TAKEN;

	public LoginTask(LoginFragment fragment) {
		super();
		this.fragment = fragment;
		this.RESULT_LOGGED_IN = 1001;
		this.RESULT_LOGIN_FAILED = 1002;
		this.RESULT_PIN_SAVED = 1003;
		this.RESULT_LOGIN_SILENT_FAILED = 1004;
		this.RESULT_SNAPSHOT_TAKEN = 2001;

		this.loggedIn = false;

		preferences = PreferenceManager.getDefaultSharedPreferences(LoginFragment.getAppContext(fragment));
		preferencesEditor = preferences.edit();
	}

	/**
	 * The source argument is ignored; this only delegates to the one-argument constructor.
	 */
	public LoginTask(LoginFragment fragment, LoginClickListener source) {
		this(fragment);
	}

	protected Integer doInBackground(Integer... params) {
		return processRequest(params);
	}

	protected void onPostExecute(Integer result) {
		handleResult(result);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		showMessage(values);
	}

	@Override
	protected void onPreExecute() {
		fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
	}

	protected Integer processRequest(Integer... params) {
		boolean login = false;
		
		switch (params[0]) {
		case 100:
			// Login presed, so we need to log the user in
			try {

				Log.d("CallEasier", "LoginFragment : doInBackground : Logging in as " + LoginFragment.getUsername(fragment));
				publishProgress("Logging in as " + LoginFragment.getUsername(fragment) + ", please wait.");

				// Try logging in
				if (LoginFragment.getLoginHelper(fragment).login(LoginFragment.getUsername(fragment), LoginFragment.getPassword(fragment))) {
					Log.d("CallEasier", "LoginFragment : doInBackground : We are now logged in as "
							+ LoginFragment.getUsername(fragment));
					return this.RESULT_LOGGED_IN;
				} else
					return this.RESULT_LOGIN_FAILED;

			} catch (IOException e) {
				// The exception message is shown as a toast, and the 1002 result then adds the
				// generic login-failed toast.
				Log.e("CallEasier", "LoginFragment : doInBackground : IOException : " + e.getMessage());
				e.printStackTrace();
				publishProgress(e.getMessage());
				return this.RESULT_LOGIN_FAILED;
			}

		case 200:
			Log.d("CallEasier", "LoginFragment : doInBackground : Taking a snapshot now.");
			// Take a snapshot of my existing phone
			try {
				// A failed refresh is only printed; saveSnapshot still runs and the result is 2001
				// either way.
				LoginFragment.getFeaturesHelper(fragment).refreshSnapshot(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			LoginFragment.getFeaturesHelper(fragment).saveSnapshot();
			return this.RESULT_SNAPSHOT_TAKEN;

		case 300:
			// Request 300 leaves the switch and reaches the PIN-screen transaction below, which no
			// other request reaches.
			break;

		case 400:
			login = false;
			try {
				Log.d("CallEasier", "LoginFragment : doInBackground : " + "Logging in as DEFAULTACCOUNT");
				// Try to login
				login = LoginFragment.getLoginHelper(fragment).silentLogin("DEFAULTACCOUNT");
			} catch (IOException e) {
				Log.e("CallEasier", "LoginFragment : onActivityCreated : Exception trying to login : "
						+ e.getMessage());
				e.printStackTrace();
			}

			// login stays false if silentLogin throws, so an I/O error also ends in 1004.
			if (login == true) {
				// If we are logged in, then say we're automatically logged in
				Log.d("CallEasier", "LoginFragment : onActivityCreated : " + "Automatically logged in");
				return this.RESULT_LOGGED_IN;
			}

			// If we reached here, then login failed
			return this.RESULT_LOGIN_SILENT_FAILED;

		default:
			// Unknown request codes report 1002, which handleResult shows as a failed login.
			return this.RESULT_LOGIN_FAILED;
		}

		// A PIN request leads to the PIN screen
		FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
		// Dual-pane layouts show the PIN screen in the second pane; single-pane layouts replace
		// the first pane.
		if (LoginFragment.isDualPane(fragment)) {
			fragmentTransaction.replace(R.id.pane2_fragment, new SavePINFragment());
		} else {
			fragmentTransaction.replace(R.id.pane1_fragment, new SavePINFragment());
		}
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.commit();

		// handleResult has no case for 1003, so the chain ends here.
		return this.RESULT_PIN_SAVED;
	}

	protected void showMessage(String... values) {
		// Only the first string is shown; every publishProgress call in this class passes a single
		// message.
		Toast.makeText(LoginFragment.getAppContext(fragment), values[0], Toast.LENGTH_SHORT).show();
	}

	protected void handleResult(Integer result) {
		// The fragment can lose its activity before the task finishes, so the spinner is hidden
		// only when an activity is still present.
		if (fragment.getSherlockActivity() != null)
			fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		
		// 1004 is only logged and leaves the screen unchanged.
		switch (result) {
		case 1002:
			Log.d("CallEasier", "LoginFragment : onPostExecute : Login failed");
			Toast.makeText(LoginFragment.getAppContext(fragment), "Login failed. Please try again", Toast.LENGTH_SHORT).show();
			break;

		case 1001:
			Log.d("CallEasier", "LoginFragment : onPostExecute : Logged in as " + LoginFragment.getUsername(fragment));
			Log.d("CallEasier", "LoginFragment : onPostExecute : Now getting snapshot");
			// A new task is created because each AsyncTask can execute only once.
			new LoginTask(fragment).execute(200);
			break;

		case 1004:
			Log.d("CallEasier", "LoginFragment : onPostExecute : Login failed, silently");
			break;

		case 2001:
			Log.d("CallEasier", "LoginFragment : onPostExecute : Now getting PIN");
			new LoginTask(fragment).execute(300);
			break;
		}

	}

}
