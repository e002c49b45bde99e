/*
 * Runs an account command for CallEasierActivity in the background while the activity's
 * indeterminate progress spinner is shown. Request 100 forces a fresh snapshot through the
 * features helper, saves it and returns 101. Request 200 logs out through the login helper and
 * returns 201. onCommandResult then hides the spinner, and after a logout it also finishes the
 * activity.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lorvora.calleasier.ui.CallEasierActivity;

import java.io.IOException;

public class CallEasierTask extends AsyncTask<Integer, String, Integer> {

	final CallEasierActivity activity;
	
	private CallEasierTask(CallEasierActivity activity) {
		
		this.activity = activity;
	}
	public CallEasierTask(CallEasierActivity callEasierActivity,
			GcmRegistrationListener gcmRegistrationListener) {
		this(callEasierActivity);
	}
	@Override
	protected Integer doInBackground(final Integer... params) {

		return(runCommand(params));	
	}
	
	@Override
	protected void onProgressUpdate(String... progress) {
		
		showProgressToast(progress);
	}
	
	@Override
	protected void onPreExecute() {
		
		activity.setSupportProgressBarIndeterminateVisibility(true);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		
		onCommandResult(result);
	}

	protected Integer runCommand(Integer... params) {

		switch(params[0]){
		
		case 100:

			publishProgress("Getting all details from Vonage. Please wait.");
			Log.d("CallEasier", "CallEasierActivity : doInBackground : Getting a forced snapshot");
			// A failed refresh is only printed; saveSnapshot still runs and 101 is still returned.
			try {
				CallEasierActivity.getFeaturesHelper(activity).refreshSnapshot(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			CallEasierActivity.getFeaturesHelper(activity).saveSnapshot();
			return(101);

		
		case 200:
			
			publishProgress("Logging out.");
			Log.d("CallEasier", "CallEasierActivity : doInBackground : Logging out");
			try {
				CallEasierActivity.getLoginHelper(activity).logout();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return(201);
		
		case 300:
			
			// Both 401 and the fallback 0 for unknown codes reach onCommandResult's default
			// branch. That branch only logs a warning and leaves the spinner visible.
			return(401);
			
		}
		return 0;
	}
	
	protected void showProgressToast(String... progress){
		Toast.makeText(CallEasierActivity.getActivityContext(activity), progress[0], Toast.LENGTH_SHORT).show();
	}
	
	protected void onCommandResult(Integer result){
		
		switch(result){
		
		case 101:
			activity.setSupportProgressBarIndeterminateVisibility(false);
			break;

		case 201:
			activity.setSupportProgressBarIndeterminateVisibility(false);
			activity.finish();
			break;

		default:
			Log.w("CallEasier", "CallEasierActivity : onPostExecute : Unknown return code : " + result );
		}

	}

}
