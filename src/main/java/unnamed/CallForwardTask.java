/*
 * Carries out the call forwarding requests of CallForwardFragment on a background thread and
 * updates the fragment's views with the outcome. The integer passed to execute selects the work:
 * 200 turns forwarding off, 100 sets it to the cleaned number with the typed captcha word, and 300
 * fetches a new captcha image. Save requests answer 1001 or 1002, captcha requests 2001 or 2002,
 * and onForwardResult maps each code to toasts, status text or a fragment swap. State passes
 * through the fragment's static accessors: a fetch stores a new features helper and the decoded
 * image, which later saves and the 2001 branch read.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.lorvora.calleasier.R;
import com.lorvora.calleasier.ui.CallForwardFragment;
import com.lorvora.calleasier.ui.SnapshotViewerFragment;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class CallForwardTask extends AsyncTask<Integer, String, Integer> {

	final CallForwardFragment fragment;

	/**
	 * The constructor is package-private, so tasks are built by listeners in this package that
	 * pass the fragment whose fields the task reads and writes.
	 */
	CallForwardTask(CallForwardFragment callForwardFragment) {

		this.fragment = callForwardFragment;
	}

	@Override
	protected Integer doInBackground(final Integer... params) {
		return(runForwardCommand(params));	
	}
	
	@Override
	protected void onProgressUpdate(String... progress) {

		showProgressToast(progress);
	}

	@Override
	protected void onPreExecute() {

		// Turns on the activity's progress spinner; onForwardResult turns it off again.
		fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		onForwardResult(result);
	}

	protected Integer runForwardCommand(Integer... params) {

		// Only the first parameter is used. An unknown code matches no case and reports 1002.
		switch(params[0]){

		case 200:
			
			publishProgress("Disabling Call Forwarding. Please wait");
			Log.d("CallEasier", "CallForwardFragment : doInBackground : Disabling Call Forwarding");
			
			try {
				// Passing null for both the number and the captcha word asks the helper to clear
				// forwarding.
				if(CallForwardFragment.getFeaturesHelper(fragment).setCallForward(null, null)){

					return(Integer.valueOf(1001));
				}
				else
				{
					return(Integer.valueOf(1002));
				}
			} catch (IOException e) {
				// The exception text is shown as a toast through onProgressUpdate before the 1002
				// failure toast appears.
				publishProgress(e.getMessage());
				e.printStackTrace();
				return(Integer.valueOf(1002));
			}
			
			
		case 100:
			
			// The cleaned number is written back so the progress message, the log and the save all
			// use the same value.
			CallForwardFragment.setForwardNumber(fragment, PhoneUtils.cleanNumber(CallForwardFragment.getForwardNumber(fragment)));
			publishProgress("Setting Call Forward to " + CallForwardFragment.getForwardNumber(fragment));
			Log.d("CallEasier", "CallForwardFragment : doInBackground : Setting Forward to " + CallForwardFragment.getForwardNumber(fragment));
			
			try {
				if(CallForwardFragment.getFeaturesHelper(fragment).setCallForward(CallForwardFragment.getForwardNumber(fragment), CallForwardFragment.getCaptchaWord(fragment))){
					
					return(Integer.valueOf(1001));
				}
				else
				{
					return(Integer.valueOf(1002));
				}
			} catch (IOException e) {
				publishProgress(e.getMessage());
				e.printStackTrace();
				return(Integer.valueOf(1002));
			}
			
		case 300:
			
			publishProgress("Fetching captcha images");
			try {
				// Each fetch replaces any earlier helper with a new one; submit checks that a
				// helper exists before sending request 100.
				CallForwardFragment.setFeaturesHelper(fragment, new FeaturesHelper(CallForwardFragment.getActivityContext(fragment)));
				if(CallForwardFragment.getFeaturesHelper(fragment).getCaptchaImages()){
				
					// The image is decoded from captchaImage.png in the app's files directory.
					CallForwardFragment.setCaptchaImage(fragment, BitmapFactory.decodeFile(CallForwardFragment.getActivityContext(fragment).getFilesDir() + "/captchaImage.png"));
					return(Integer.valueOf(2001));
				}
				else {
					// Thrown so that a false result takes the same 2002 path as a failed
					// connection, through the IOException catch below.
					throw new IOException("Could not get the Captcha images");
				}
				
			} catch (CertificateException e) {
			
				// Every catch here does the same thing: it toasts the message, prints the stack
				// trace and reports 2002.
				publishProgress(e.getMessage());
				e.printStackTrace();
				return(Integer.valueOf(2002));
			} catch (UnrecoverableKeyException e) {
				
				publishProgress(e.getMessage());
				e.printStackTrace();
				return(Integer.valueOf(2002));
			} catch (NoSuchAlgorithmException e) {
				
				publishProgress(e.getMessage());
				e.printStackTrace();
				return(Integer.valueOf(2002));
			} catch (IOException e) {
				
				publishProgress(e.getMessage());
				e.printStackTrace();
				return(Integer.valueOf(2002));
			} catch (KeyManagementException e) {
				
				publishProgress(e.getMessage());
				e.printStackTrace();
				return(Integer.valueOf(2002));
			} catch (KeyStoreException e) {
				
				publishProgress(e.getMessage());
				e.printStackTrace();
				return(Integer.valueOf(2002));
			}

		}

		return(Integer.valueOf(1002));
	}

	protected void showProgressToast(String... progress){
		Log.d("CallEasier", "CallForwardFragment : onProgressUpdate : " + progress[0]);
		Toast.makeText(CallForwardFragment.getActivityContext(fragment), progress[0], Toast.LENGTH_SHORT).show();
	}
	protected void onForwardResult(Integer result){
		
		// The activity can be gone by the time the task finishes, so the spinner is only hidden
		// while it still exists.
		if(fragment.getSherlockActivity() != null){
		fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		}
		
		switch(result){

		case 1001:

			Toast.makeText(CallForwardFragment.getActivityContext(fragment), "Settings have been successfully saved", Toast.LENGTH_SHORT).show();
			// On success the form is replaced: with the snapshot viewer in the second pane on
			// two-pane layouts, otherwise with the dashboard in the first pane. A detached fragment
			// has no fragment manager and no pane left to replace.
			if (fragment.getFragmentManager() == null) break;
			FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
			// Choose which fragment based on each pane size
			if(CallForwardFragment.isTwoPane(fragment)){
					ft.replace(R.id.pane2_fragment, new SnapshotViewerFragment());
			}
			else{

				ft.replace(R.id.pane1_fragment, new DashboardFragment());
			}
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();

			break;

		case 1002:
			Toast.makeText(CallForwardFragment.getActivityContext(fragment), "Settings could not be saved. Try again later.", Toast.LENGTH_SHORT).show();
			break;

		case 2001:
			// Shows the image that request 300 stored in the fragment.
			CallForwardFragment.getCaptchaImageView(fragment).setImageBitmap(CallForwardFragment.getCaptchaImage(fragment));
			CallForwardFragment.getStatusText(fragment).setText("You have about 20 seconds to complete the verification");
			break;

		case 2002:
			// This status text replaces the "Captcha image refreshing" line set by
			// CaptchaRefreshListener.
			CallForwardFragment.getStatusText(fragment).setText("Cannot fetch CAPTCHA images. Cannot set call forwarding.");
			Toast.makeText(CallForwardFragment.getActivityContext(fragment), "Cannot fetch CAPTCHA images. Cannot set call forwarding.", Toast.LENGTH_SHORT).show();
		}
	}

}
