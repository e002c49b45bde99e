package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.lorvora.calleasier.ui.CallForwardFragment;

/**
 * Switches the form between disabling forwarding and entering a forward number.
 */
public class CallForwardToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final CallForwardFragment fragment;
	
	public CallForwardToggleListener(CallForwardFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Checked means disable: the number is cleared and locked, and the captcha stays hidden
		// until shown on request.
		if(isChecked){
			CallForwardFragment.getNumberField(fragment).setText("");
			CallForwardFragment.getNumberField(fragment).setEnabled(false);
			CallForwardFragment.getSubmitButton(fragment).setEnabled(false);
			CallForwardFragment.getRefreshButton(fragment).setEnabled(false);
			CallForwardFragment.getCaptchaImageView(fragment).setVisibility(View.INVISIBLE);
			CallForwardFragment.getCaptchaField(fragment).setVisibility(View.INVISIBLE);
			CallForwardFragment.getCaptchaShowButton(fragment).setEnabled(true);
			
		}
		else{
			// Unchecked restores number entry and the captcha, and turns the show captcha button
			// off.
			CallForwardFragment.getNumberField(fragment).setText("");
			CallForwardFragment.getNumberField(fragment).setEnabled(true);
			CallForwardFragment.getSubmitButton(fragment).setEnabled(true);
			CallForwardFragment.getRefreshButton(fragment).setEnabled(true);
			CallForwardFragment.getCaptchaImageView(fragment).setVisibility(View.VISIBLE);
			CallForwardFragment.getCaptchaField(fragment).setVisibility(View.VISIBLE);
			CallForwardFragment.getCaptchaShowButton(fragment).setEnabled(false);
		}
	}

}
