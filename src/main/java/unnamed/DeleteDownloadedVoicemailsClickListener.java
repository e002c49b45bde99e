/*
 * Starts a SettingsTask with action 600 on each click, which deletes all voicemails downloaded to
 * the device and then shows a toast.
 */
package unnamed;

import android.preference.Preference;

import com.lorvora.calleasier.ui.SettingsActivity;

public class DeleteDownloadedVoicemailsClickListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;
	
	public DeleteDownloadedVoicemailsClickListener(SettingsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
			new SettingsTask(activity).execute(600);
			return true;
	}
}
