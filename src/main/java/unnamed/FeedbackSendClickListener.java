/*
 * Handles the send button. It refuses to send while the spinner is at position 0; otherwise it
 * sends the feedback and starts FeedbackSubmitTask to wait for the server's reply and report it.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

class FeedbackSendClickListener implements View.OnClickListener {
	final FeedbackFragment fragment;
	
	FeedbackSendClickListener(FeedbackFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		
		switch (fragment.feedbackTypeSpinner.getSelectedItemPosition()) {
		case 0:
			Log.w("CallEasier",
					"FeedbackFragment : Feedback type not selected. Doing nothing");
			Toast.makeText(fragment.context, 
					"Please select the type of feedback you're submitting",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			// sendFeedback runs first so responseListener is set before the task polls it; the
			// argument 500 selects the task's only handled request.
			fragment.sendFeedback();

			// Start a background thread to handle the
			// server response
			new FeedbackSubmitTask(fragment).execute(500);
			break;
		}
	}

}
