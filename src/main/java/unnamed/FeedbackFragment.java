/*
 * Builds the feedback screen and posts the user's feedback to a remote form endpoint.
 * onActivityCreated binds the spinner and send button to FeedbackSpinnerListener and
 * FeedbackSendClickListener. A send click calls sendFeedback, which registers a
 * FeedbackResponseListener in responseListener before handing headers and form fields to Beacon.
 * That listener writes the outcome back through setResponse into responseCode and responseBody,
 * which FeedbackSubmitTask polls and reads. The listeners read the package-private fields context,
 * feedbackTypeSpinner, feedbackText and responseListener directly, so these must be set before any
 * of them fires.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragment;
import com.lorvora.beacon.Beacon;
import com.lorvora.beacon.BeaconSettings;
import com.lorvora.beacon.HttpActivityListener;
import com.lorvora.calleasier.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackFragment extends SherlockFragment {
	/**
	 * Application context taken in onCreate and used for preferences, the package lookup, the
	 * spinner adapter and toasts, so none of these holds the activity itself.
	 */
	Context context;

	Spinner feedbackTypeSpinner;

	EditText feedbackText;

	private Button sendButton;

	/**
	 * Replaced on each sendFeedback call; FeedbackSubmitTask polls its isComplete, so it must be
	 * assigned before that task starts.
	 */
	HttpActivityListener responseListener;
	/**
	 * Written only by setResponse. Before the first response they hold 0 and null, and afterwards
	 * they keep the previous send's values until overwritten.
	 */
	int responseCode;
	String responseBody;

	/**
	 * Created during field initialization with this fragment, so the listener already exists when
	 * onActivityCreated attaches it.
	 */
	AdapterView.OnItemSelectedListener spinnerListener = new FeedbackSpinnerListener(
			this);

	View.OnClickListener sendClickListener = new FeedbackSendClickListener(this);
	
	/**
	 * Default constructor. 
	 */
	public FeedbackFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs an attached activity; onCreate runs after attachment, so getSherlockActivity
		// returns one here.
		context = getSherlockActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(
				com.lorvora.calleasier.R.layout.feedback, container, false);

		// Height of the activity's ad view, used as the bottom margin so the form is not covered
		// by it; a view that has not been laid out yet reports 0, which leaves no bottom margin.
		int admobSize = getSherlockActivity().findViewById(
				com.lorvora.calleasier.R.id.adView).getHeight();

		// Retrieve layout parameters
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v
				.getLayoutParams();
		// Sets 5 px on three sides and the ad height at the bottom. The FrameLayout cast above
		// holds only when the container is a FrameLayout, because inflating with attachToRoot
		// false gives the view the params its container generates.
		lp.setMargins(5, 5, 5, admobSize);
		v.setLayoutParams(lp);
		v.requestLayout();

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
		// Views are found through the activity rather than the inflated view; this works because
		// by onActivityCreated the fragment's view is attached to the activity's hierarchy.
		sendButton = (Button) getSherlockActivity().findViewById(
				com.lorvora.calleasier.R.id.sendfeedback);
	
		feedbackText = (EditText) getSherlockActivity().findViewById(
				com.lorvora.calleasier.R.id.feedbacktext);
	
		feedbackTypeSpinner = (Spinner) getSherlockActivity().findViewById(
				com.lorvora.calleasier.R.id.feedbacktypespinner);
	
		// Entries come from a string-array resource; the listeners treat position 0 as no type
		// chosen.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				context, R.array.spinner_feedback,
				R.layout.custom_spinner_row2);
		feedbackTypeSpinner.setAdapter(adapter);
	
		feedbackTypeSpinner.setOnItemSelectedListener(spinnerListener);
	
		sendButton.setOnClickListener(sendClickListener);
	}
	
	/**
	 * Called on the UI thread by FeedbackSendClickListener after onActivityCreated, since it reads
	 * the spinner and text box. Sends as form fields: the email saved under userEmail (null if
	 * never saved), the chosen issue, package and version, device and OS details, the text, and
	 * the saved device and GCM ids.
	 */
	final void sendFeedback() {
		String applicationLabel = context.getPackageName();

		String version = "";
		String model = "";
		String device = "";

		SharedPreferences pref = PreferenceManager
		.getDefaultSharedPreferences(context);

		try {
			// Assigned before anything else so that FeedbackSubmitTask, started right after this
			// method returns, finds a listener to poll.
			responseListener = new FeedbackResponseListener(this);

			ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
			headers.add(new BasicNameValuePair("Content-Type",
			"application/x-www-form-urlencoded"));
			headers.add(new BasicNameValuePair("User-Agent",
			"CallEasier/UserAgent"));
			headers.add(new BasicNameValuePair("Referer",
			"CallEasier/UserAgent"));

			ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("userEmail", pref.getString("userEmail", null)));

			values.add(new BasicNameValuePair("issue", feedbackTypeSpinner
					.getSelectedItem().toString()));

			// For example package com.x with versionName 2.1 gives "com.x, v2.1"; getPackageInfo
			// throws NameNotFoundException, caught below, if the package is not found.
			values.add(new BasicNameValuePair("appname", applicationLabel
					+ ", v" + 
					context.getPackageManager().getPackageInfo(
							applicationLabel, 0).versionName));

			// Also send the Device Manufacturer, Model details
			model = Build.MANUFACTURER;
			device = Build.MODEL;

			// For example manufacturer MakerX and model ModelY give "MakerX, ModelY".
			values.add(new BasicNameValuePair("deviceName", model + ", "
					+ device));

			// And the Android version details
			version = Build.VERSION.RELEASE;
			int versionCode = Build.VERSION.SDK_INT;

			// For example release 4.0.4 on API level 15 gives "4.0.4, 15".
			values.add(new BasicNameValuePair("osVersion", version + ", "
					+ versionCode));

			values.add(new BasicNameValuePair("description", feedbackText
					.getText().toString()));

			values.add(new BasicNameValuePair("deviceID",Beacon.getSavedDeviceId(context)));
			values.add(new BasicNameValuePair("GCMID",Beacon.getSavedGCMRegistrationId(context)));

			// Registered before the connection is set up and the send begins, so completion is
			// reported to this attempt's listener.
			BeaconSettings.setHttpActivityListener(responseListener);
			BeaconSettings.setupConnection("https://feedback.example/about/savefeedback.php", 20, headers, values);
			
			Beacon.sendToServer(context);

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CallEasier", 
				"sendFeedbackToServer : Exception trying to find package name : " + e.getMessage());
			ErrorReporter.reportError("Exception trying to find package name : " + e.getMessage());
			e.printStackTrace();

		} catch (Exception e) {
			// No response is stored on this path, so responseCode and responseBody keep whatever
			// they held before.
			Log.e("CallEasier", 
				"sendFeedbackToServer : Exception trying to find package name : " + e.getMessage());
			ErrorReporter.reportError("Exception trying to send feedback to server : " + e.getMessage());
			e.printStackTrace();

		}
	}
	
	/**
	 * Called from FeedbackResponseListener.onComplete; FeedbackSubmitTask reads both fields once
	 * the listener reports completion.
	 */
	final void setResponse(int responseCode, String responseBody) {
		this.responseCode = responseCode;
		this.responseBody = responseBody;
	}
}
