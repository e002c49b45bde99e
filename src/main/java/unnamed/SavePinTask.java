package unnamed;

import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.lorvora.calleasier.R;
import com.lorvora.calleasier.ui.SavePINFragment;
import com.lorvora.calleasier.ui.SnapshotViewerFragment;

import java.io.IOException;

/**
 * Resets the PIN through the PIN service, then saves it locally; 1001 means success and 1002 means
 * failure.
 */
public class SavePinTask extends AsyncTask<Integer, String, Integer> {
	
	final SavePINFragment fragment;
	
	SavePinTask (SavePINFragment fragment){ 
		this.fragment = fragment;
	}
		
	@Override
	protected void onPreExecute() {
		Toast.makeText(fragment.getContext(), "Updating your PIN", Toast.LENGTH_SHORT).show();
		fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {
		// Defaults to failure, so an IOException or a code other than 100 yields 1002.
		Integer result = 1002;
		
		switch(arg0[0]){
		case 100:
			// Reset the pin
			Log.d(" CallEasier", "SavePINFragment : doInBackground : Resetting and saving PIN for user " + fragment.getUsername());

			try {
				if (fragment.getFeaturesHelper().resetPin(fragment.getPin())) {
					// Save PIN locally once the account has it too, so both keep the same PIN
					fragment.getAccountStore().saveUserPIN(fragment.getUsername(), fragment.getPin());
					result = 1001;
				} else
					result = 1002;
			} catch (IOException e) {
				// Shows the exception message on the UI thread; the local PIN stays as it was.
				publishProgress(e.getMessage());
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	@Override
	protected void onProgressUpdate(String... args){
		Toast.makeText(fragment.getContext(), args[0], Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// The activity may be null if the fragment was detached before the task finished.
		if (fragment.getSherlockActivity() != null)
			fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		FragmentTransaction fragmentTrans;
		switch (result){
		case 1001: // Success
			Toast.makeText(fragment.getContext(), "Settings have been successfully saved", Toast.LENGTH_SHORT).show();
			
			// In two-pane layout only pane 2 is swapped; in single-pane layout the whole activity
			// is closed. A detached fragment has no screen left to change.
			if (fragment.getSherlockActivity() == null) break;
			if (fragment.isPane2()){
				fragmentTrans = fragment.getFragmentManager().beginTransaction();
				fragmentTrans.replace(R.id.pane2_fragment, new SnapshotViewerFragment());
				fragmentTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				fragmentTrans.commit();
			} else {
				fragment.getSherlockActivity().finish();
			}
			break;
		case 1002: // Error, try again later
			Toast.makeText(fragment.getContext(), "Settings could not be saved. Try again later.", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
