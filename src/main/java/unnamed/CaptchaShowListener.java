/*
 * Reveals the captcha image and entry field, enables the set forwarding button and starts a
 * captcha fetch (request 300). CallForwardTask puts the fetched image into that view.
 */
package unnamed;

import android.view.View;

import com.lorvora.calleasier.ui.CallForwardFragment;

public class CaptchaShowListener implements	View.OnClickListener  {

	final CallForwardFragment fragment;
	
	public CaptchaShowListener(CallForwardFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		
		CallForwardFragment.getCaptchaImageView(fragment).setVisibility(View.VISIBLE);
		CallForwardFragment.getCaptchaField(fragment).setVisibility(View.VISIBLE);
		CallForwardFragment.getSetForwardButton(fragment).setEnabled(true);
		
		new CallForwardTask(fragment).execute(Integer.valueOf(300));
		
	}

}
