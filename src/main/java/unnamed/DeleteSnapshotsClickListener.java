/*
 * Starts a SettingsTask with action 700 on each click, which deletes all saved snapshots in the
 * background and then shows a toast.
 */
package unnamed;

import android.preference.Preference;

import com.lorvora.calleasier.ui.SettingsActivity;

public class DeleteSnapshotsClickListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;
	
	public DeleteSnapshotsClickListener(SettingsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		new SettingsTask(activity).execute(700);
		return true;
	}
}
