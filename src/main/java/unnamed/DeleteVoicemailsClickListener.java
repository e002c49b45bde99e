/*
 * Starts a SettingsTask with action 500 on each click, which deletes all voicemail data in the
 * voicemail store and then shows a toast.
 */
package unnamed;

import android.preference.Preference;

import com.lorvora.calleasier.ui.SettingsActivity;

public class DeleteVoicemailsClickListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;
	
	public DeleteVoicemailsClickListener(SettingsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		new SettingsTask(activity).execute(500);
		return true;
	}
}
