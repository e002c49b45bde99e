/*
 * Changes the call quality setting off the UI thread and reports the outcome with toasts. The
 * request code passed to execute picks the level: 100 is NORMAL, 200 is HIGHER and 300 is HIGHEST.
 * doInBackground calls the activity's features helper and returns 400 when the save succeeds or
 * 500 when it does not. onPreExecute and onSaveResult turn the activity's indeterminate progress
 * on and off around the work.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lorvora.calleasier.ui.BWSaverActivity;

import java.io.IOException;

public class BWSaverTask extends AsyncTask<Integer, String, Integer> {
	
	final BWSaverActivity activity;
	
	private BWSaverTask(BWSaverActivity activity) {
		
		this.activity = activity;
	}
	
	public BWSaverTask(BWSaverActivity bwSaverActivity, BWSaverListener o) {
		this(bwSaverActivity);
	}

	@Override
	protected Integer doInBackground(final Integer... params) {

		try {
			
			// Only the first parameter is read. For example, execute(200) sends "HIGHER" and
			// yields 400 or 500. Any other code matches no case and ends with null.
			switch(params[0]){
			
				case 100:
					Log.d("CallEasier", "BWSaverActivity : doInBackground : Setting call quality to NORMAL");
					publishProgress("Setting call quality to NORMAL");
					if(BWSaverActivity.getFeaturesHelper(activity).setCallQuality("NORMAL")){
						return(400);
					}
					else{
						return(500);
					}
						
				case 200:
					Log.d("CallEasier", "BWSaverActivity : doInBackground : Setting call quality to HIGH");
					publishProgress("Setting call quality to HIGHER");
					if(BWSaverActivity.getFeaturesHelper(activity).setCallQuality("HIGHER")){
						return(400);
					}
					else{
						return(500);
					}
					
					 		 
				case 300:
					Log.d("CallEasier", "BWSaverActivity : doInBackground : Setting call quality to HIGHEST");
					publishProgress("Setting call quality to HIGHEST");
					if(BWSaverActivity.getFeaturesHelper(activity).setCallQuality("HIGHEST")){
						return(400);
					}
					else{
						return(500);
					}
			}

		} catch (IOException e) {
			// The exception message reaches the user as a toast through onProgressUpdate. The
			// method then returns null, so onSaveResult shows no result toast.
			publishProgress(e.getMessage());
			e.printStackTrace();
		}
		
		return(null);
	}
	
	@Override
	protected void onProgressUpdate(String... progress) {
		
		showProgressToast(progress);
	}
	
	@Override
	protected void onPreExecute() {
		
		 activity.setProgressBarIndeterminate(true);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		
		onSaveResult(result);
	}
	protected void showProgressToast(String... progress){
		Toast.makeText(BWSaverActivity.getActivityContext(activity), progress[0], Toast.LENGTH_SHORT).show();
	}
	protected void onSaveResult(Integer result){
		
		// This is cleared before the null check so the progress indicator also stops after an
		// exception.
		activity.setProgressBarIndeterminate(false);
		
		// No result when saving threw an exception or the request was unknown
		if(result == null){
			return;
		}
		
		switch(result){

		case 400:
			Log.d("CallEasier", "BWSaverActivity : onPostExecute : Saving call quality successful");
			Toast.makeText(BWSaverActivity.getActivityContext(activity), "Saving call quality successful", Toast.LENGTH_SHORT).show();
			break;

		case 500:
			Log.d("CallEasier", "BWSaverActivity : onPostExecute : Saving call quality failed");
			Toast.makeText(BWSaverActivity.getActivityContext(activity), "Saving call quality failed", Toast.LENGTH_SHORT).show();
			break;

	}

	}

}
