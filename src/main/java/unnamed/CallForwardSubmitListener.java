/*
 * Validates the call forwarding form when submit is tapped and starts the matching
 * CallForwardTask. With the disable box checked, it sends request 200 at once and skips every
 * check. Otherwise it copies the number and captcha word into the fragment. It sends request 100
 * only if both have at least two characters after trimming and a features helper exists.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lorvora.calleasier.ui.CallForwardFragment;

public class CallForwardSubmitListener implements View.OnClickListener {

	final CallForwardFragment fragment;
	
	public CallForwardSubmitListener(CallForwardFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {

		if(CallForwardFragment.getDisableCheckBox(fragment).isChecked()){
			
			new CallForwardTask(fragment).execute(Integer.valueOf(200));
			
		}
		else{
		CallForwardFragment.setForwardNumber(fragment, CallForwardFragment.getNumberField(fragment).getText().toString());
		CallForwardFragment.setCaptchaWord(fragment, CallForwardFragment.getCaptchaField(fragment).getText().toString());
		// For example, " 5 " trims to length 1 and is rejected.
		if(CallForwardFragment.getForwardNumber(fragment).trim().length() < 2){

			Toast.makeText(CallForwardFragment.getActivityContext(fragment), "Phone number cannot be blank", Toast.LENGTH_SHORT).show();
		}
		else if(CallForwardFragment.getCaptchaWord(fragment).trim().length() < 2){

			Toast.makeText(CallForwardFragment.getActivityContext(fragment), "Please enter the word in the image", Toast.LENGTH_SHORT).show();
		}
		else if(CallForwardFragment.getFeaturesHelper(fragment) == null){

			Toast.makeText(CallForwardFragment.getActivityContext(fragment), "Cannot set forward. Please logout and login to try again.", Toast.LENGTH_SHORT).show();
		}
		else{
			new CallForwardTask(fragment).execute(Integer.valueOf(100));
		}
		}
	}
}
