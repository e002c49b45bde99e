/*
 * Receives the completion callback for a feedback send and copies the HTTP status and body into
 * the owning fragment through setResponse, where FeedbackSubmitTask reads them.
 */
package unnamed;

import android.util.Log;

import com.lorvora.beacon.HttpActivityListener;

import java.io.IOException;

class FeedbackResponseListener extends HttpActivityListener {
	final FeedbackFragment fragment;
	
	FeedbackResponseListener(FeedbackFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onComplete() {
		// If reading the body throws, nothing is stored and the fragment keeps its earlier
		// response values.
		try {
			fragment.setResponse(getResponseCode(),
				getHttpResponseAsString());
		} catch (IOException e) {
			ErrorReporter.reportError("Exception trying to read response form Server : "
				+ e.getMessage());
			Log.e("CallEasier",
				"sendFeedbackToServer : Exception trying to read response form Server "
					+ e.getMessage());
			e.printStackTrace();
		}
	}
}
