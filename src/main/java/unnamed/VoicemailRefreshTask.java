/*
 * Refreshes voicemails off the main thread. The portal's voicemail list is fetched and saved
 * first, and only then are new messages downloaded, so downloads see the saved rows. The returned
 * download count drives onPostExecute, which hides the spinner and, for counts of zero or more,
 * toasts the count and reloads the list.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lorvora.calleasier.ui.VoicemailFragment;

import java.io.IOException;

/**
 * Refresh of the voicemail list (200): saves the portal's voicemails, downloads the new ones and
 * reloads the list.
 */
public class VoicemailRefreshTask extends AsyncTask<Integer, String, Integer> {
	final VoicemailFragment fragment;

	public VoicemailRefreshTask(VoicemailFragment fragment, Object source) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		try {
			int saved = VoicemailFragment.getFeaturesHelper(fragment).getVoicemailInfo();
			Log.d("CallEasier", "VoicemailFragment : doInBackground : Saved " + saved + " voicemails");
		} catch (IOException e) {
			Log.e("CallEasier", "VoicemailFragment : doInBackground : " + e.getMessage());
			publishProgress(e.getMessage());
			// -1 marks a failed fetch; any valid count is zero or more, so onPostExecute skips the
			// toast and reload.
			return -1;
		}
		return VoicemailFragment.getFeaturesHelper(fragment).downloadNewVoicemails();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		Toast.makeText(VoicemailFragment.getAppContext(fragment), values[0], Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPostExecute(Integer downloaded) {
		if (fragment.getSherlockActivity() != null)
			fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		if (downloaded >= 0) {
			// For example, a count of 3 shows "Downloaded 3 new voicemails", and 0 still shows a
			// toast and reloads.
			Toast.makeText(VoicemailFragment.getAppContext(fragment), "Downloaded " + downloaded + " new voicemails", Toast.LENGTH_SHORT).show();
			VoicemailFragment.reloadVoicemails(fragment);
		}
	}
}
