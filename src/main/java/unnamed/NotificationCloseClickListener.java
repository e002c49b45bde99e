/*
 * Closes the notification screen when the bound view is clicked by finishing the activity the
 * listener was built with.
 */
package unnamed;

import android.view.View;

import com.lorvora.calleasier.ui.NotificationActivity;

public class NotificationCloseClickListener implements View.OnClickListener {
	final NotificationActivity activity;
	
	public NotificationCloseClickListener(NotificationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
