/*
 * Switches the call forwarding form between disabling and setting a forward when the disable box
 * changes. Checked clears and locks the number entry and the contacts and fetch buttons, hides the
 * captcha and enables submit, because disabling needs neither a number nor a captcha. Unchecked
 * reverses this. CallForwardSubmitListener reads the same checkbox to choose between request 200
 * and request 100.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.lorvora.calleasier.ui.CallForwardFragment;

public class CallForwardToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final CallForwardFragment fragment;
	
	public CallForwardToggleListener(CallForwardFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if(isChecked){
			// The number is cleared in both branches, so a number typed before toggling is never
			// carried into the other mode.
			CallForwardFragment.getNumberField(fragment).setText("");
			CallForwardFragment.getNumberField(fragment).setEnabled(false);
			CallForwardFragment.getContactsButton(fragment).setEnabled(false);
			CallForwardFragment.getFetchImagesButton(fragment).setEnabled(false);
			CallForwardFragment.getCaptchaImageView(fragment).setVisibility(View.INVISIBLE);
			CallForwardFragment.getCaptchaField(fragment).setVisibility(View.INVISIBLE);
			CallForwardFragment.getSetForwardButton(fragment).setEnabled(true);
			
		}
		else{
			// Unchecked restores number entry and the captcha, and turns the set forwarding button
			// off until a captcha is shown.
			CallForwardFragment.getNumberField(fragment).setText("");
			CallForwardFragment.getNumberField(fragment).setEnabled(true);
			CallForwardFragment.getContactsButton(fragment).setEnabled(true);
			CallForwardFragment.getFetchImagesButton(fragment).setEnabled(true);
			CallForwardFragment.getCaptchaImageView(fragment).setVisibility(View.VISIBLE);
			CallForwardFragment.getCaptchaField(fragment).setVisibility(View.VISIBLE);
			CallForwardFragment.getSetForwardButton(fragment).setEnabled(false);
		}
	}

}
