/*
 * When clicked, opens the store listing for the app's own package, using the message screen's
 * activity both to read the package and to start the view intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorvora.calleasier.ui.NotificationActivity;

/**
 * Play Store button that opens this app's page in the store.
 */
public class NotificationActionListener implements View.OnClickListener {
	final NotificationActivity activity;

	public NotificationActionListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(intent);
	}
}
