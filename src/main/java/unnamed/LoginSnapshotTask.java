/*
 * Runs one login or snapshot step off the UI thread, then turns its integer result code into UI
 * actions on the main thread. The step passed to execute picks the work: 100 sets default
 * preferences and logs in with the last or default account, 200 refreshes and saves a snapshot,
 * and 400 refreshes the default login. onPostExecute may chain a new task; for example, 1001 can
 * start step 200. Each step reaches its state through the owning DashboardFragment's
 * package-private fields.
 */
package unnamed;

import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.lorvora.calleasier.R;
import com.lorvora.calleasier.ui.LoginFragment;
import com.lorvora.calleasier.ui.SavePINFragment;

import java.io.IOException;
import java.util.Date;

	/* Class to run logins in the background */
	class LoginSnapshotTask extends AsyncTask<Integer, String, Integer>{
		/**
		 * The fragment can be detached before onPostExecute runs, which the null checks there
		 * allow for.
		 */
		final DashboardFragment fragment;
		boolean loggedIn = false;
		
		LoginSnapshotTask(DashboardFragment fragment) {
			super();
			this.fragment = fragment;
		}
		
		@Override
		protected Integer doInBackground(Integer... step) {
			// Only the first argument is read. An unknown step returns 1002, which opens the login
			// screen.
			switch(step[0].intValue()){
			case 100: // initialize the app
				// check preference - is username there?
				// if so then try logging in with it
				fragment.checkAndSetPreferences();
				
				// A null value means no last user is stored, so the default account is tried
				// instead.
				String lastUsername = fragment.prefs.getString("lastLoginUserName", null);

				// check 2 - is default user name there?
				// if so then try logging in with it
				if ( null == lastUsername ){
					if( !fragment.accountStore.isDefaultAccountSaved()){
						Log.d("CallEasier", "DashboardFragment : doInBackground : No default account in the DB");
						return 1002;
					} else {
						try {
							// The first element of the stored login info is the username used to
							// log in and to look up the PIN.
							lastUsername = fragment.accountStore.getLoginInfo("DEFAULTACCOUNT")[0];
							publishProgress("Logging in as " + lastUsername + ". Please wait." );
							if ( fragment.loginHelper.silentLogin(lastUsername) ){
								fragment.tracker.sendView("/dbLoginSuccess");
								// A stored PIN that parses to 0, such as "0000", counts as missing
								// and returns 1005 for the PIN screen. A non-numeric PIN throws
								// NumberFormatException, which the IOException handler does not
								// catch.
								if( Integer.parseInt(fragment.accountStore.getUserPIN(lastUsername)) == 0){
									publishProgress("PIN not found for " + lastUsername);
									return 1005;
								}
								Log.d("CallEasier", "DashboardFragment : doInBackground : We have PIN. Proceeding with snapshot.");
								return 1001;
							} else {
								publishProgress("Login failed. Check your username and password and try again.");							
								fragment.tracker.sendView("/dbLoginFailed");
								return 1002;
							}
						} catch (IOException e) {
							publishProgress(e.getMessage());
							e.printStackTrace();
						}
					}
				} else {
					// A last username with no saved login info returns 1002, which leads to the
					// login screen.
					if(fragment.accountStore.isLoginInfoSaved(lastUsername)){
						try {
							long current = new Date().getTime();
							long lastLogin = fragment.prefs.getLong("lastLoginTimestamp", 0);
							Log.d("CallEasier", "DashboardFragment : doInBackground : Logging in as " + lastUsername + ". Please wait." );
							publishProgress("Logging in as " + lastUsername + ". Please wait." );
							if ( fragment.loginHelper.silentLogin(lastUsername) ) {
								fragment.tracker.sendView("/prefLoginSuccess");
								if( Integer.parseInt(fragment.accountStore.getUserPIN(lastUsername)) == 0){
									publishProgress("PIN not found for " + lastUsername);
									return 1005;
								}							
								return 1001;
							} else {
								publishProgress("Login failed. Check your username and password and try again.");	
								fragment.tracker.sendView("/prefLoginFailed");
								return 1002;
							}
						} catch (IOException e) {
							publishProgress(e.getMessage());
							e.printStackTrace();
						}
					} else {
						return 1002;
					}
				}
				// on a login error, fall through to taking a snapshot
			case 200: // take a snapshot
				Log.d("CallEasier", "DashboardFragment : doInBackground : Taking a snapshot");
				try {
					// A failed refresh is only printed. saveSnapshot still runs and the step
					// reports 2001 anyway, so onPostExecute runs the conflict checks after a
					// failed refresh too.
					fragment.featuresHelper.refreshSnapshot(false);
				} catch (IOException e) {
					e.printStackTrace();
				}
				fragment.featuresHelper.saveSnapshot();
				return 2001;
			case 400: // refresh login
				publishProgress("Logging in, please wait.");
				try {
					// Logs in with the literal account key DEFAULTACCOUNT. A false result and an
					// IOException both map to 300, which shows a toast in onPostExecute.
					if (!fragment.loginHelper.silentLogin("DEFAULTACCOUNT")) return 300;
				} catch (IOException e) {
					Log.e("CallEasier", "DashboardFragment : doInBackground : Exception trying to silentLogin " + e.getMessage());
					publishProgress(e.getMessage());
					e.printStackTrace();
					return 300;
				}
				return 4001;
			default:
				return 1002;
			}
		}

		@Override
		protected void onProgressUpdate(String... message) {
			Log.d("CallEasier", "DashboardFragment : onProgressUpdate : " + message[0]);
			Toast.makeText(fragment.context, message[0], Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onPreExecute() {
			// onPostExecute turns this spinner off again, and a task chained from there turns it
			// back on.
			fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			// The activity can be gone by the time the task finishes.
			if( fragment.getSherlockActivity() != null )
				fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			
			switch(result){
			case 2001: // snapshot complete
				fragment.checkConflictingPackage("com.yaseriesapps.vonageam");
				fragment.checkConflictingPackage("com.yaseriesapps.calleasier");
				break;
			case 1001: // app initialized
				Log.d("CallEasier", "DashboardFragment : onPostExecute : Initializing app complete, getting snapshot");
				long currentTimestamp = new Date().getTime();
				long lastSnapshot = fragment.prefs.getLong("lastDataRefresh", 0);
				// 10 * 60 * 1000 = 600,000 ms, and a stored 0 means no snapshot yet. Example: a
				// refresh 7 minutes ago is 420,000 ms old, under the limit, so no new task starts.
				if( lastSnapshot <= 0 || currentTimestamp - lastSnapshot >= (10 * 60 * 1000) ){
					Toast.makeText(fragment.context, "Getting all details from Vonage. Please wait.", Toast.LENGTH_SHORT).show();
					fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
					new LoginSnapshotTask(fragment).execute(200);
				} else {
					Log.d("CallEasier", "DashboardFragment : onPostExecute : " +
							"Last snapshot taken less than 10 minutes ago. No snapshot for now.");
				}
				break;
			case 4001: // logged in
				Toast.makeText(fragment.context, "Logged in.", Toast.LENGTH_SHORT).show();
				break;
			case 1002: // not logged in
				fragment.tracker.sendView("/newLogin");
				// A detached fragment has no fragment manager and no pane left to replace.
				if (fragment.getFragmentManager() == null) break;
				// Replaces the current screen with the login fragment without adding it to the
				// back stack.
				fragment.transaction = fragment.getFragmentManager().beginTransaction();
				if ( fragment.twoPane ){
					fragment.transaction.replace(R.id.pane2_fragment, new LoginFragment());
				} else {
					fragment.transaction.replace(R.id.pane1_fragment, new LoginFragment());
				}
		        fragment.transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		        fragment.transaction.commit();
				break;
			// No step returns 1004; that case runs only if such a code is produced.
			case 300: // login failed
				Toast.makeText(fragment.context, "Login failed", Toast.LENGTH_SHORT).show();
				break;
			case 1004: // reinitialize the app
				// Storing null clears the last username, so the restarted step 100 takes the
				// default-account branch.
				fragment.prefsEditor.putString("lastLoginUserName", null );
				fragment.prefsEditor.commit();
				new LoginSnapshotTask(fragment).execute( 100 );
				break;
				
			case 1005: // no PIN found
				Log.d("CallEasier", "DashboardFragment : onPostExecute : No PIN found. Getting one.");
				if (fragment.getFragmentManager() == null) break;
				fragment.transaction = fragment.getFragmentManager().beginTransaction();
				if( fragment.twoPane ){
					fragment.transaction.replace(R.id.pane2_fragment, new SavePINFragment());
				} else {
					fragment.transaction.replace(R.id.pane1_fragment, new SavePINFragment());
				}
        		fragment.transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		        // Unlike the login screen, the PIN screen is added to the back stack in both
		        // layouts.
		        fragment.transaction.addToBackStack(null);
		        fragment.transaction.commit();
				break;
			default:
				break;
				
			}
		}
		
	}
