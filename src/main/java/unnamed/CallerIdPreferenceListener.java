/*
 * Turns a change of the caller ID switch into a background SettingsTask run with action 200, with
 * the second argument picked from the new value.
 */
package unnamed;

import android.preference.Preference;

import com.lorvora.calleasier.ui.SettingsActivity;

public class CallerIdPreferenceListener implements Preference.OnPreferenceChangeListener{
	
	final SettingsActivity activity;
	
	public CallerIdPreferenceListener(SettingsActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// String.valueOf then Boolean.valueOf maps "true" in any letter case to true, and anything
		// else, including null, to false.
		Boolean newFlagValue = Boolean.valueOf(String.valueOf(newValue));
		
		if (newFlagValue){ 
			// A true value sends 20 as the second argument; anything else sends 10.
			new SettingsTask(activity).execute(200, 20);
		} else {
			new SettingsTask(activity).execute(200, 10);
		}
		
		return true;
	}
}
