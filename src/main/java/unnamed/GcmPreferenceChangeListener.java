/*
 * Turns a change of the status-updates switch into a SettingsTask run. A true value sends 800,
 * which registers with GCM when no registration id is saved. Anything else sends 900, which
 * unregisters.
 */
package unnamed;

import android.preference.Preference;

import com.lorvora.calleasier.ui.SettingsActivity;

public class GcmPreferenceChangeListener implements Preference.OnPreferenceChangeListener{
	
	final SettingsActivity activity;
	
	public GcmPreferenceChangeListener(SettingsActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean newFlagValue = Boolean.valueOf(String.valueOf(newValue));
		
		if (newFlagValue){ 
			//GCM
			new SettingsTask(activity).execute(800);
		} else {
			//GCM
			new SettingsTask(activity).execute(900);
		}
		
		return true;
	}
}
