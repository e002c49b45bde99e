/*
 * Finishes the version screen's activity when the done button is clicked, using the activity
 * reference passed to the constructor.
 */
package unnamed;

import android.view.View;

import com.lorvora.calleasier.ui.VersionActivity;

/**
 * Done button that closes the version screen.
 */
public class AboutDoneClickListener implements View.OnClickListener {
	final VersionActivity activity;

	public AboutDoneClickListener(VersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
