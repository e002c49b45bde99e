/*
 * Registers a new extension number for RegisterExtensionFragment off the UI thread. The number is
 * cleaned and written back to the fragment before it is sent. The activity's spinner shows while
 * the task runs. Result 1001 means success and moves the screen on to the default fragment of the
 * current layout; 1002 means failure and only shows a toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.lorvora.calleasier.R;
import com.lorvora.calleasier.ui.RegisterExtensionFragment;
import com.lorvora.calleasier.ui.SnapshotViewerFragment;

import java.io.IOException;

public class ExtensionRegistrationTask extends AsyncTask<Integer, String, Integer>{
		
		final RegisterExtensionFragment fragment;
		
		ExtensionRegistrationTask (RegisterExtensionFragment fragment){ 
			this.fragment = fragment;
		}
		
		@Override
		protected void onPreExecute() {
			fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			// Stays 1002 when the action is not 100 or when the call throws, so both cases end in
			// the failure toast.
			Integer result = 1002;
			
			switch(arg0[0]){
			case 100:
				// Cleans the entered number and stores it back, so the log line and the call below
				// both use the cleaned value.
				RegisterExtensionFragment.setNumber(fragment, PhoneUtils.cleanNumber(RegisterExtensionFragment.getNumber(fragment)));
				Log.d("CallEasier", "RegisterExtensionFragment : setExtnOnClickListener : Registering new extension " + RegisterExtensionFragment.getNumber(fragment));
				
				try {
					if (RegisterExtensionFragment.getFeaturesHelper(fragment).setExtensionNumber(RegisterExtensionFragment.getNumber(fragment)))
						result = 1001;
					else
						result = 1002;
				} catch (IOException e) {
					// Toasts the exception message on the UI thread; the result remains 1002.
					publishProgress(e.getMessage());
					e.printStackTrace();
				}
			}
			
			return result;
		}
		
		@Override
		protected void onProgressUpdate(String... args){
			Toast.makeText(RegisterExtensionFragment.getAppContext(fragment), args[0], Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// The activity is null once the fragment has been detached during the call, so the
			// spinner is hidden only when the activity still exists.
			if (fragment.getSherlockActivity() != null)
				fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			FragmentTransaction fragmentTrans;
			switch (result){
			case 1001: // Success
				Toast.makeText(RegisterExtensionFragment.getAppContext(fragment), "Settings have been successfully saved", Toast.LENGTH_SHORT).show();
				// A detached fragment has no fragment manager and no pane left to replace.
				if (fragment.getFragmentManager() == null) break;
				fragmentTrans = fragment.getFragmentManager().beginTransaction();

				if (RegisterExtensionFragment.isTwoPane(fragment))
					fragmentTrans.replace(R.id.pane2_fragment, new SnapshotViewerFragment());
				else
					fragmentTrans.replace(R.id.pane1_fragment, new DashboardFragment());
				
				fragmentTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				fragmentTrans.commit();
				break;
			case 1002: // Error, try again later
				Toast.makeText(RegisterExtensionFragment.getAppContext(fragment), "Settings could not be saved. Try again later.", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
