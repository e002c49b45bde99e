/*
 * Stand-in for Google Cloud Messaging. Registering hands out a new registration id for the sender,
 * unregistering forgets it, and a received message's type is read from its "message_type" extra
 * ("gcm" for a plain message), as GCM delivers it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private static GoogleCloudMessaging instance;
	private final Context context;
	private String registrationId;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	/** Obfuscated name of getInstance. */
	public static synchronized GoogleCloudMessaging a(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context.getApplicationContext());
		}
		return instance;
	}

	/** Obfuscated name of register. */
	public String a(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("No sender id");
		}
		registrationId = "APA91" + context.getPackageName().hashCode() + "-" + UUID.randomUUID();
		return registrationId;
	}

	/** Obfuscated name of unregister. */
	public void a() throws IOException {
		registrationId = null;
	}

	/** Obfuscated name of getMessageType. */
	public String a(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : "gcm";
	}
}
