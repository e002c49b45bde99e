/*
 * Starts a new captcha fetch (request 300) when tapped and shows a refreshing status until the
 * task's result overwrites it.
 */
package unnamed;

import android.view.View;

import com.lorvora.calleasier.ui.CallForwardFragment;

public class CaptchaRefreshListener implements View.OnClickListener {

	final CallForwardFragment fragment;
	
	public CaptchaRefreshListener(CallForwardFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		new CallForwardTask(fragment).execute(Integer.valueOf(300));
		CallForwardFragment.getStatusText(fragment).setText("Captcha image refreshing");
	}

}
