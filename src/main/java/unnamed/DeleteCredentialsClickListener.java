/*
 * Starts a SettingsTask with action 400 on each click, which deletes every stored login on a
 * background thread and then shows a toast.
 */
package unnamed;

import android.preference.Preference;

import com.lorvora.calleasier.ui.SettingsActivity;

public class DeleteCredentialsClickListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;
	
	public DeleteCredentialsClickListener(SettingsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		new SettingsTask(activity).execute(400);
		return true;	
	}
}
