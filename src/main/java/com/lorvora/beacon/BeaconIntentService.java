package com.lorvora.beacon;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lorvora.calleasier.ui.NotificationActivity;

/**
 * This class receives and displays incoming GCM messages, from server, in a
 * Notification.
 * 
 */
public class BeaconIntentService extends IntentService {

	private static final String LOGTAG = "Beacon:IntentService";
	private final int NOTIFICATION_ID = 300;

	public BeaconIntentService() {
		super("BeaconIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// The Bundle must be read before the type checks; a message with no extras posts no
		// notification.
		if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type. Since it is likely that
			 * GCM will be extended in the future with new message types, just
			 * ignore any message types you're not interested in, or that you
			 * don't recognize.
			 */
			if ("send_error".equals(messageType)) {
				sendNotification("Send error : " + extras.toString());
			} else if ("MAIN_THREAD".equals(messageType)) {
				sendNotification("GCM Register/Unregister blocking all Communications. " + extras.toString());
			} else if ("gcm".equals(messageType) && extras.get("message") != null) {
				// A GCM message without a "message" extra has no text to show.
				sendNotification(extras.get("message").toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		BeaconBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.

	private void sendNotification(String msg) {

		PendingIntent contentIntent;
		NotificationManager mNotificationManager = (NotificationManager) 
				this.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent;
		
		// A tap opens the message screen; the latest message replaces the extra of the pending intent.
		intent = new Intent(this,
				NotificationActivity.class).putExtra("message", msg);
		contentIntent = PendingIntent.getActivity(
				this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.ic_stat_gcm)
				.setContentTitle(BeaconSettings.getNotificationTitle(this))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);
		mBuilder.setContentIntent(contentIntent);
		
		// A fixed ID means each new message replaces the previous notification.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
}
