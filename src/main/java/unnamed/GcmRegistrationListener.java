/*
 * Checks the HTTP reply to a push registration request once it completes and logs whether
 * registration worked. Success needs both status 200 and a body containing "Device ID registered".
 * If the response cannot be read, the error is sent to ErrorReporter and logged.
 */
package unnamed;

import android.util.Log;

import com.lorvora.beacon.HttpActivityListener;
import com.lorvora.calleasier.ui.CallEasierActivity;

import java.io.IOException;

public class GcmRegistrationListener extends HttpActivityListener {

	final CallEasierActivity activity;
	
	public GcmRegistrationListener(CallEasierActivity activity){
		this.activity = activity;
	}
	@Override
	public void onComplete() {
		try {
			int	responseCode	=	getResponseCode();
			
			String httpResponse = getHttpResponseAsString();
			if((responseCode == 200) && (httpResponse.contains("Device ID registered"))) {
				Log.d("CallEasier", "CallEasierActivity : Registered for GCM ID");
			}
			else {
				Log.d("CallEasier", "CallEasierActivity : Unable to register for GCM ID");
			}

		} catch (IOException e) {
			ErrorReporter.report(e.getMessage());
			Log.e("CallEasier", "CallEasierActivity : Exception trying to read HTTP Response into a String");
			e.printStackTrace();
		}
		
		
	}

}
