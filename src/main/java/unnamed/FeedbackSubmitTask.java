/*
 * Waits off the UI thread for the feedback send to finish, then tells the user how it went.
 * processFeedback polls the fragment's responseListener, judges the stored status and body, and
 * posts a toast message through publishProgress. handleResult hides the progress spinner shown in
 * onPreExecute and clears the text box on success. Results are 510 for success, 520 for failure,
 * and 0 when the request code is not 500 or the wait is interrupted.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

class FeedbackSubmitTask extends AsyncTask<Integer, String, Integer> {
	final FeedbackFragment fragment;
	
	FeedbackSubmitTask(FeedbackFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		return processFeedback(params);			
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
	
	protected Integer processFeedback(Integer... params) {
		Integer result = 0;
		
		switch(params[0]) {
		case 500:
			try {
				while(!fragment.responseListener.isComplete()) Thread.sleep(500);

				// Success needs both status 200 and the confirmation phrase in the body; a 200
				// response without the phrase counts as a failure.
				if ((fragment.responseCode == 200)
						&& (fragment.responseBody
								.contains("Your feedback has been submitted and emailed to the developer"))) {
					Log.d("CallEasier",
							"FeedbackFragment : sendFeedbackToServer : Feedback Submitted");
					publishProgress("Feedback has been submitted and emailed to the developer. Thank you !");
					
					result = 510;
	
				} else {
					Log.d("CallEasier",
							"FeedbackFragment : sendFeedbackToServer : Feedback failed : Response Code : "
									+ fragment.responseCode);
					publishProgress("Unable to submit feedback. Please try again later.");
					
					result = 520;
	
				}
			} catch (InterruptedException e) {
			}
			break;
		}
		
		return result;		
	}
	
	protected void showMessage(String... values) {
		Toast.makeText(fragment.getSherlockActivity().getApplicationContext(),
				values[0], Toast.LENGTH_SHORT).show();
	}
	
	protected void handleResult(Integer result) {
		fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		
		// 510 clears the sent text; 520 leaves it in place so the user can try again; 0 reaches
		// the default branch and is only logged.
		switch (result) {
		case 510:
			fragment.feedbackText.setText("");
			break;
		
		case 520:
			break;
		
		default:
			Log.d("CallEasier",
					"FeedbackFragment : FeedbackAsync : Unknown return value after processing feedback : " + result);
			break;
		}
	}
}
