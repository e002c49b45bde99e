package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Market button of the conflicting-package dialog: opens that package's page in the store.
 */
public class MarketClickListener implements DialogInterface.OnClickListener {
	final DashboardFragment fragment;
	final String packageName;

	public MarketClickListener(DashboardFragment fragment, String packageName) {
		this.fragment = fragment;
		this.packageName = packageName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
