/*
 * Handles the login screen's cancel button by swapping the content of a pane. In the dual-pane
 * layout a SnapshotsFragment goes into the second pane; otherwise a DashboardFragment goes into
 * the first. The swap fades and is committed at once.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.lorvora.calleasier.R;
import com.lorvora.calleasier.ui.LoginFragment;
import com.lorvora.calleasier.ui.SnapshotsFragment;

public class LoginCancelClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginCancelClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Log.d("CallEasier", "LoginFragment : cancelOnClickListener : Finishing off fragment/Activity");
		FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
		if (LoginFragment.isDualPane(fragment)) {
			fragmentTransaction.replace(R.id.pane2_fragment, new SnapshotsFragment());
		} else {
			fragmentTransaction.replace(R.id.pane1_fragment, new DashboardFragment());
		}
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.commit();

	}

}
