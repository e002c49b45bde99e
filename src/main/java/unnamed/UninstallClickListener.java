package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * UNINSTALL button of the conflicting-package dialog: opens the system's application manager.
 */
public class UninstallClickListener implements DialogInterface.OnClickListener {
	final DashboardFragment fragment;

	public UninstallClickListener(DashboardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
	}
}
