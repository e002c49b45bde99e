/*
 * Drives the push library against the local server, following each call with settle so its
 * background request completes. It then reads the server's record files under target/portal and
 * checks the device's fields there. The nanoTime stamp makes every device ID unique, so a match
 * cannot come from lines left by earlier runs in the same files. Form, REST, upload and
 * registration calls are run in turn, and each setupConnection replaces the settings used by the
 * next call.
 */
package com.lorvora.calleasier;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorvora.beacon.Beacon;
import com.lorvora.beacon.BeaconSettings;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push library's calls, each reaching the registration server. */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest {
	private static final String REGISTER = "https://server.example/calleasier/gcm/register/";
	private Context context;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.setUp();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds the two fields each call sends, which the server records as {DeviceID=...,
	 * DeviceModel=test phone}.
	 */
	private static ArrayList<NameValuePair> device(String id) {
		ArrayList<NameValuePair> fields = new ArrayList<NameValuePair>();
		fields.add(new BasicNameValuePair("DeviceID", id));
		fields.add(new BasicNameValuePair("DeviceModel", "test phone"));
		return fields;
	}

	/**
	 * Reads a file the server writes, relative to the working directory, as UTF-8.
	 */
	private static String server(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get("target/portal", file)), StandardCharsets.UTF_8);
	}

	@Test
	public void sendUploadAndRegisterReachTheServer() throws Exception {
		String run = Long.toString(System.nanoTime());
		// Headers given without a content type still send the fields as a form.
		ArrayList<NameValuePair> agent = new ArrayList<NameValuePair>();
		agent.add(new BasicNameValuePair("User-Agent", "test"));
		BeaconSettings.setupConnection(REGISTER, BeaconSettings.HTTP, agent, device("form-" + run));
		Beacon.sendToServer(context);
		AppTestSupport.settle();
		assertTrue(server("registrations.txt").contains("form-" + run + " {DeviceID=form-" + run + ", DeviceModel=test phone}"));

		// REST mode with no headers must produce the same recorded line as the form mode above.
		BeaconSettings.setupConnection(REGISTER, BeaconSettings.REST, null, device("json-" + run));
		Beacon.sendToServer(context);
		AppTestSupport.settle();
		assertTrue(server("registrations.txt").contains("json-" + run + " {DeviceID=json-" + run + ", DeviceModel=test phone}"));

		File log = new File(context.getFilesDir(), "log.txt");
		try (FileWriter w = new FileWriter(log)) {
			w.write("upload " + run);
		}
		Beacon.uploadFileToServer(context, log.getPath());
		AppTestSupport.settle();
		// Keeps only the newest upload's line. After trim, the greedy (?s).*\n removes everything
		// through the last newline.
		String uploaded = server("uploads.txt").trim().replaceAll("(?s).*\n", "");
		// The stored file name is the first space-separated word of that line.
		String upload = uploaded.split(" ")[0];
		assertTrue(upload.endsWith(".txt"));
		// The device's fields go with the file.
		assertTrue(uploaded.endsWith("DeviceID=json-" + run + ", DeviceModel=test phone}"));
		// The server's stored copy must hold exactly the text written above.
		assertTrue(new String(Files.readAllBytes(Paths.get("target/portal/uploads", upload))).equals("upload " + run));

		// Uses the device ID the library saved as the DeviceID field, so the registration line can
		// be matched to this device.
		BeaconSettings.setupConnection(REGISTER, BeaconSettings.HTTP, null, device(Beacon.getSavedDeviceId(context)));
		Beacon.registerAndSave(context, "sender-1");
		AppTestSupport.settle();
		String saved = Beacon.getSavedGCMRegistrationId(context);
		assertTrue(saved.startsWith("APA91"));
		assertTrue(server("registrations.txt").contains("GCMID=" + saved));
	}
}
