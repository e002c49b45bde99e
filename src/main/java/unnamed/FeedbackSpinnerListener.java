/*
 * Keeps the feedback text box in step with the chosen feedback type: each selection clears any
 * typed text and sets a hint that matches the type.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class FeedbackSpinnerListener implements AdapterView.OnItemSelectedListener {
	final FeedbackFragment fragment;
	
	FeedbackSpinnerListener(FeedbackFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// The default branch covers position 0 and any position above 3, and positions 1 to 3 get
		// their own hints. Changing the type therefore discards any text the user has already
		// typed.
		switch (position) {
		default:
			fragment.feedbackText.setText("");
			fragment.feedbackText.setHint("Say something nice !");
			break;

		case 1:
			fragment.feedbackText.setText("");
			fragment.feedbackText
					.setHint("Constructive criticism appreciated ! Type away !");
			break;

		case 2:
			fragment.feedbackText.setText("");
			fragment.feedbackText
					.setHint("Yay ! Something new ! So, what is it ?");
			break;

		case 3:
			fragment.feedbackText.setText("");
			fragment.feedbackText
					.setHint("What are you having a problem with, and how do I reproduce it ?");
			break;

		}

	}

	/**
	 * Restores the default hint only while the spinner still reports position 0.
	 */
	public void onNothingSelected(AdapterView<?> parent) {

		if (fragment.feedbackTypeSpinner.getSelectedItemPosition() == 0) {
			fragment.feedbackText.setHint("Say something nice !");
		}

	}
}
