/*
 * Runs one settings action per execution off the UI thread for SettingsActivity, chosen by the
 * first argument. Feature switches 100, 200 and 300 call the features helper. On success they
 * stage the new boolean in the activity's preferences editor, and onPostExecute commits it only
 * when the result is 101, so a failed or throwing call stages nothing. Other codes delete stored
 * data or change GCM registration. Progress text goes through publishProgress as a toast, and the
 * result code picks the final toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.lorvora.beacon.Beacon;
import com.lorvora.calleasier.ui.SettingsActivity;

import java.io.IOException;

public class SettingsTask extends AsyncTask<Integer, String, Integer>{
	
	final SettingsActivity activity;
	/**
	 * Filled only by action 800, with the saved GCM registration id.
	 */
	String registrationId = null;
	
	SettingsTask (SettingsActivity activity){ 
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		activity.setSupportProgressBarIndeterminateVisibility(true);
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {
		// 0 is returned for any first argument not listed below; it matches no case in
		// onPostExecute, so only the spinner is hidden.
		Integer result = 0;
		
		try{
		
		switch(arg0[0]){
		
		// International calling
		case 100: 
			// Actions 100 to 300 need a second argument: 10 takes the enable branch and any other
			// value takes the disable branch.
			if (arg0[1] == 10) {
				//enable international calling
				Log.d("CallEasier", "SettingsActivity : doInBackground : Disabling International Calling");
				publishProgress("Enabling International Calling");
				if (activity.getFeaturesHelper().setInternationalCalling(true)){
					// Only staged here; onPostExecute commits it on the UI thread when the result
					// is 101.
					activity.getPrefsEditor().putBoolean("v_intlcalls_pref", true);
					result = 101;
				} else {
					result = 201;
				}
			}
			else{
				//disable international calling
				Log.d("CallEasier", "SettingsActivity : doInBackground : Enabling International Calling");
				publishProgress("Disabling International Calling");
				if (activity.getFeaturesHelper().setInternationalCalling(false)) {
					activity.getPrefsEditor().putBoolean("v_intlcalls_pref", false);
					result = 101;
				} else {
					result = 201;
				}
			}
			break;
			
		case 200: 
			if (arg0[1] == 10) {
				//enable caller id
				Log.d("CallEasier", "SettingsActivity : doInBackground : Disabling Caller ID");
				publishProgress("Enabling Caller ID");
				if (activity.getFeaturesHelper().setCallerId(true)) {
					activity.getPrefsEditor().putBoolean("v_callerid_pref", true);
					result = 101;
				} else {
					result = 201;
				}
			}
			else{
				//disable caller id
				Log.d("CallEasier", "SettingsActivity : doInBackground : Enabling Caller ID");
				publishProgress("Disabling Caller ID");
				if (activity.getFeaturesHelper().setCallerId(false)) {
					activity.getPrefsEditor().putBoolean("v_callerid_pref", false);
					result = 101;
				} else {
					result = 201;
				}
			}
			break;
			
		case 300:
			if (arg0[1] == 10) {
				//enable do not disturb
				Log.d("CallEasier", "SettingsActivity : doInBackground : Enabling Do Not Disturb Mode");
				publishProgress("Enabling Do Not Disturb Mode");
				if (activity.getFeaturesHelper().setDoNotDisturb(true)) {
					activity.getPrefsEditor().putBoolean("v_dnd_pref", true);
					result = 101;
				} else {
					result = 201;
				}
			} 
			else {
				//disable do not disturb
				Log.d("CallEasier", "SettingsActivity : doInBackground : Disabling Do Not Disturb Mode");
				publishProgress("Disabling Do Not Disturb Mode");
				if (activity.getFeaturesHelper().setDoNotDisturb(false)) {
					activity.getPrefsEditor().putBoolean("v_dnd_pref", false);
					result = 101;
				} else {
					result = 201;
				}
			}
			break;
			
		case 400:
			publishProgress("Deleting all stored credentials");
			// Deletion actions 400 to 700 report their fixed result code unless an IOException is
			// thrown, which turns the result into -1.
			activity.getAccountStore().deleteLoginInfo("*");
			result = 301;
			break;
			
		case 500:
			publishProgress("Deleting all voicemail data");
			activity.getVoicemailStore().deleteAllVoicemails();
			result = 501;
			break;
			
		case 600:
			publishProgress("Deleting all downloaded voicemails");
			activity.getFeaturesHelper().deleteAllVMsOnDevice();
			result = 601;
			break;
			
		case 700:
			publishProgress("Deleting all snapshots");
			activity.getSnapshotStore().deleteAllSnapshots();
			result = 701;
			break;
			
		case 800: 
			// Register for GCM updates
			registrationId = Beacon.getSavedGCMRegistrationId(activity.getContext());
			// When the saved id is empty, registration runs and saves a new id; otherwise only a
			// log line is written. Either way 801 is returned.
			if (registrationId.equalsIgnoreCase(""))
			{
				Log.d("CallEasier", "SettingsActivity : doInBackground : We're not registered yet. Registering now.");
				Beacon.registerAndSave(activity.getContext(), "YOUR_GCM_SENDER_ID");
			}
			else
			{
				Log.d("CallEasier", "Already registered for GCM");
			}
			result = 801;
			break;
		
		case 900:		
			// Reports 901 unless unregistering throws an IOException.
			Beacon.unregister(activity.getContext());
			result = 901;
			break;
		}
		
		} catch (IOException e) {
			// -1 matches no case in onPostExecute, so only the error's message is shown and staged
			// edits stay uncommitted.
			result = -1;
			publishProgress(e.getMessage());
			e.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onProgressUpdate(String... args){
		Toast.makeText(activity.getContext(), args[0], Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// Hidden first, so the spinner goes away for every result, including -1 and 0.
		activity.setSupportProgressBarIndeterminateVisibility(false);
		
		switch (result){
		case 101: // Success
			// Commits the boolean staged in doInBackground; only the feature switches produce 101.
			activity.getPrefsEditor().commit();
			Toast.makeText(activity.getContext(), " Settings saved succesfully", Toast.LENGTH_SHORT).show();
			break;
		case 201: // Error, try again later
			Toast.makeText(activity.getContext(), " Settings not saved. Try again later.", Toast.LENGTH_SHORT).show();
			break;
		case 301: 
			Toast.makeText(activity.getContext(), "All saved credentials deleted", Toast.LENGTH_SHORT).show();
			break;
		case 501:
			Toast.makeText(activity.getContext(), "All saved voicemails deleted", Toast.LENGTH_SHORT).show();
			break;
		case 601:
			Toast.makeText(activity.getContext(), "All downloaded voicemails deleted", Toast.LENGTH_SHORT).show();
			break;
		case 701:
			Toast.makeText(activity.getContext(), "All saved snapshots deleted", Toast.LENGTH_SHORT).show();
			break;
		case 801: 
			Toast.makeText(activity.getContext(), "Now registered for status updates", Toast.LENGTH_SHORT).show();
			break;
		case 901: 
			Toast.makeText(activity.getContext(), "Unregistered from status updates", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
