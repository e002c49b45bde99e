/*
 * Applies the network availability number setting off the UI thread. Request 100 cleans the
 * entered number, stores it back in the fragment and sets it; request 200 turns the setting off.
 * processRequest returns 300 on success, 400 when the helper reports failure, and 0 on an I/O
 * error or an unknown code. handleResult hides the progress spinner and, only on 300, confirms
 * with a toast and moves to the next screen.
 */
package unnamed;

import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.lorvora.calleasier.R;
import com.lorvora.calleasier.ui.NANFragment;
import com.lorvora.calleasier.ui.SnapshotViewerFragment;

import java.io.IOException;

public class NANTask extends AsyncTask<Integer, String, Integer> {
	final NANFragment fragment;
	
	NANTask(NANFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		return processRequest(params);
	}

	@Override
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
		
		try {
			switch (params[0]) {
			case 100:

				// The cleaned number replaces the fragment's copy, so the log line, the messages
				// and the setter all use the same value.
				NANFragment.setNumber(fragment, PhoneUtils.cleanNumber(NANFragment.getNumber(fragment)));

				Log.d(" CallEasier", "NANFragment : doInBackground : " + 
						"Setting NAN to " + NANFragment.getNumber(fragment));

				publishProgress("Setting Network Availability Number to " + NANFragment.getNumber(fragment));

				if (NANFragment.getFeaturesHelper(fragment).setNetworkAvailabilityNumber(NANFragment.getNumber(fragment))) {
					return 300;
				} else {
					// A failed set shows both the "Setting" and the "Unable" toasts; handleResult
					// does nothing more for 400.
					publishProgress("Unable to set Network Availability Number to " + NANFragment.getNumber(fragment));
				}

				return 400;

			case 200:

				publishProgress("Disabling Network Availability Number");

				// We want to remove the NAN setting
				if (NANFragment.getFeaturesHelper(fragment).setNetworkAvailabilityNumber("")) {
					return 300;
				} else {
					publishProgress("Unable to disable Network Availability Number");
				}

				return 400;
					
			}
			
		} catch (IOException e) {
			// The exception message is shown as a toast, and the method then returns 0, which
			// handleResult ignores.
			publishProgress(e.getMessage());
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * Show the message text to the user
	 *
	 * @param values String messages
	 */
	protected void showMessage(String... values) {
		Toast.makeText(NANFragment.getAppContext(fragment), values[0], Toast.LENGTH_SHORT).show();
	}
	
	protected void handleResult(Integer result) {
		// The task can outlive the fragment's attachment, so the spinner is hidden only while an
		// activity is still present.
		if (fragment.getSherlockActivity() != null)
			fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		
		switch (result) {
		case 300:
			Toast.makeText(NANFragment.getAppContext(fragment), "Settings successfully saved", Toast.LENGTH_SHORT).show();

			// A detached fragment has no fragment manager and no pane left to replace.
			if (fragment.getFragmentManager() == null) break;
			FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
			// Dual-pane layouts show a SnapshotViewerFragment in the second pane; single-pane
			// layouts go back to a DashboardFragment in the first.
			if (NANFragment.isDualPane(fragment)) {
				fragmentTransaction.replace(R.id.pane2_fragment, new SnapshotViewerFragment());
			} else {
				fragmentTransaction.replace(R.id.pane1_fragment, new DashboardFragment());
			}

			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			fragmentTransaction.commit();
			break;
			
		case 400:
			
			break;

		}
	}
}
