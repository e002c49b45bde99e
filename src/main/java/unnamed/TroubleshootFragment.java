package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.lorvora.calleasier.R;

/**
 * Troubleshoot tab of the help screen: shows the troubleshooting page.
 */
public class TroubleshootFragment extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.troubleshoot, container, false);
	}
}
