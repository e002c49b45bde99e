/*
 * Refreshes snapshots off the main thread. onPreExecute shows the action bar spinner.
 * doInBackground forces a portal snapshot and saves it, returning 201 on success or 202 when the
 * fetch throws. onPostExecute hides the spinner and reloads the list only for 201. Progress
 * strings, including a failed fetch's message, appear as short toasts.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lorvora.calleasier.ui.SnapshotsFragment;

import java.io.IOException;

/**
 * Refresh of the snapshots list (200): takes a forced snapshot from the portal, saves it and
 * reloads the list.
 */
public class SnapshotRefreshTask extends AsyncTask<Integer, String, Integer> {
	final SnapshotsFragment fragment;

	public SnapshotRefreshTask(SnapshotsFragment fragment, Object source) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		publishProgress("Getting all details from Vonage. Please wait.");
		try {
			SnapshotsFragment.getFeaturesHelper(fragment).refreshSnapshot(true);
		} catch (IOException e) {
			Log.e("CallEasier", "SnapshotsFragment : doInBackground : " + e.getMessage());
			publishProgress(e.getMessage());
			// Returning here skips saveSnapshot, so nothing is stored after a failed fetch.
			return 202;
		}
		SnapshotsFragment.getFeaturesHelper(fragment).saveSnapshot();
		return 201;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		Toast.makeText(SnapshotsFragment.getAppContext(fragment), values[0], Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPostExecute(Integer result) {
		// By the time the task ends the fragment may be detached and have no activity, so the
		// spinner is hidden only when one is still there.
		if (fragment.getSherlockActivity() != null)
			fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		if (result == 201)
			SnapshotsFragment.reloadSnapshots(fragment);
	}
}
