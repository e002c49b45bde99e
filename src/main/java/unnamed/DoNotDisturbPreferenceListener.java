/*
 * Turns a change of the do-not-disturb switch into a SettingsTask run with action 300. A true
 * value sends 10, which the task treats as enable, and anything else sends 20, which disables it.
 */
package unnamed;

import android.preference.Preference;

import com.lorvora.calleasier.ui.SettingsActivity;

public class DoNotDisturbPreferenceListener implements Preference.OnPreferenceChangeListener{
	
	final SettingsActivity activity;
	
	public DoNotDisturbPreferenceListener(SettingsActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean newFlagValue = Boolean.valueOf(String.valueOf(newValue));
		
		if (newFlagValue){ 
			//do not disturb enabled
			new SettingsTask(activity).execute(300, 10);
		} else {
			//do not disturb disabled
			new SettingsTask(activity).execute(300, 20);
		}
	
		return true;
	}
}
