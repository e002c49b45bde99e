package com.lorvora.beacon;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class BeaconBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Explicitly specify that BeaconIntentService will handle the intent.
		ComponentName comp = new ComponentName(context.getPackageName(),
				BeaconIntentService.class.getName());
		
		// Start the service, keeping the device awake while it is launching.

		startWakefulService(context, intent.setComponent(comp));
		// RESULT_OK reports back to an ordered broadcast's sender that it was handled.
		setResultCode(Activity.RESULT_OK);
	}
}
