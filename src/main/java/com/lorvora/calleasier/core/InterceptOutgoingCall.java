/*
 * Reroutes outgoing international calls through an access number and tracks when such a call ends.
 * The receiver handles two broadcasts and keeps their shared state in the default
 * SharedPreferences. On a new outgoing call, a number is rewritten only if a default account is
 * saved, the auto-international preference is on, and the number contains "+" but not "+1". A
 * rewritten number is stored as "autoDialedNumber", a new call is placed, and the original call is
 * cancelled. Phone-state broadcasts matter only while "autoDialedNumber" is set. When the phone
 * goes idle, that marker is cleared and a call log update is scheduled five seconds later.
 */
package com.lorvora.calleasier.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import unnamed.CallLogUpdater;
import unnamed.LoginDatabaseHelper;

/**
 * Receiver that intercepts outgoing international calls and redials them through
 * the access number and the default account. It also watches the phone state and,
 * once such a call has ended, schedules an update of the call log.
 */
public class InterceptOutgoingCall extends BroadcastReceiver{
	/**
	 * Reloaded from preferences on every outgoing call and again in replaceLastCall, so each use
	 * picks up the current setting.
	 */
	private String accessNumber;
	private String defaultAccountNumber;
	private SharedPreferences prefs;
	private LoginDatabaseHelper accountStore;
	private SharedPreferences.Editor prefsEditor;
	final String logTag = "CallEasier";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// get lists of preferences for user to use app
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = prefs.edit();
		
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) { //Phone call event. Get phone number from intent

			// In the ordered outgoing-call broadcast, the result data holds the number about to be
			// dialed. Clearing it further down cancels that call.
			String target_number = getResultData();
			
			// get the access number here
			accessNumber = prefs.getString("accessNumber", "15555550100");
			
			// check if the user has saved a default account
			accountStore = new LoginDatabaseHelper(context);
			
			// With no saved default account, nothing is rewritten and the dialed call goes ahead
			// unchanged.
			if(!accountStore.isDefaultAccountSaved()){
				Toast.makeText(context, "Call Easier : Please sign in at least once to call automatically", Toast.LENGTH_SHORT).show();
			}
			else{
				// Element 4 of the default account's login info is dialed after the access number.
				defaultAccountNumber = accountStore.getLoginInfo("DEFAULTACCOUNT")[4];
				
				// The preference defaults to false, so diversion stays off until the user turns it
				// on.
				if(!prefs.getBoolean("autointlcalls_pref", false)){
					Log.d(logTag, "InterceptOutgoingCall : onReceive : Automatic International calling disabled");
				}else{
					Log.d(logTag, "InterceptOutgoingCall : onReceive : Automatic International calling enabled");
				
					// normalize the phone number and look for country codes. 
					// A call cancelled by an earlier receiver leaves no result data to divert.
					if(target_number != null && target_number.contains("+") && !target_number.contains("+1")){
						// Other than national calls
					target_number = PhoneNumberUtils.stripSeparators(target_number);
					// Set the auto dialed number for the next call
					prefsEditor.putString("autoDialedNumber", target_number);
					// The stored number keeps its "+" form. A non-null value also tells the
					// PHONE_STATE branch that a diverted call is in progress.
					prefsEditor.commit();
					// Example: "+44 20 1234 5678" is stripped to "+442012345678", which becomes
					// "011442012345678".
					target_number = target_number.replace("+", "011");
					Log.d(logTag, "InterceptOutgoingCall : onReceive : Calling normalized number : "+target_number);
	
					// Make a number to dial
					String dialNumber = accessNumber+","+defaultAccountNumber+",,,,"+target_number+"#";
				
					// Each comma is a dialing pause. Access "15555550100" and account "1234" give
					// "15555550100,1234,,,,011442012345678#".
					prefsEditor.putString("dialableNumber", dialNumber);
					prefsEditor.commit();
					// Actually start a intent to make a call
					Intent i = new Intent(Intent.ACTION_CALL);
					// The "#" is encoded so that it stays part of the number rather than a URI fragment.
					i.setData(Uri.parse("tel://"+Uri.encode(dialNumber, ",")));
					// Needed because the call activity is started from a receiver context, not
					// from an activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					// reset the result data so the original call is not placed
					setResultData(null);
					}
					
				}
			}
		}else if(intent.getAction().equals("android.intent.action.PHONE_STATE")){
			// only track the phone state when a call has been auto diverted
			if(prefs.getString("autoDialedNumber", null) != null){
				// capture the call phone state here.
				Bundle extras = intent.getExtras();
				String state = extras.getString(TelephonyManager.EXTRA_STATE);
				// RINGING and any other state are ignored.
				if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
				{
					// The phone call successfully started as dialed number
					prefsEditor.putString("phoneState", state);
					prefsEditor.commit();
				}
				else if(state.equals(TelephonyManager.EXTRA_STATE_IDLE))
				{
					// User has hung up. We update log here
					String dialedNumber = prefs.getString("autoDialedNumber", null);
					Log.d(logTag, "InterceptOutgoingCall : onReceive : Call ended. Updating call logs");
					// The marker is cleared before the update is scheduled, so later idle
					// broadcasts do nothing until the next diverted call.
					prefsEditor.putString("phoneState", state);
					prefsEditor.putString("autoDialedNumber", null);
					prefsEditor.commit();
					// dialedNumber was read before the marker was cleared, so the update still
					// gets the number.
					replaceLastCall(context, dialedNumber);
				}
			}
		}
	}
	
	/**
	 * Schedules the call log update for the dialed number in 5 seconds.
	 * @param context the context of the received broadcast
	 * @param target_number the number that was auto dialed
	 */
	public void replaceLastCall(Context context, String target_number){
		// update the access number
		accessNumber = prefs.getString("accessNumber", "15555550100");
		Log.d(logTag, "InterceptOutgoingCall : replaceLastCall : Updating logs in 5 seconds.");
		
		Handler handler = new Handler();
		// The Handler binds to the looper of the thread running onReceive, and the updater runs
		// there after 5000 ms.
		handler.postDelayed(new CallLogUpdater(this, context, target_number), 5000);
	}
	
	
	
}
