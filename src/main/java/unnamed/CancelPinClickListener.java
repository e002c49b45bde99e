/*
 * Handles the cancel button of the PIN screen by leaving without saving: the PIN fragment is
 * swapped out for the default screen of the current layout, with a fade.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.lorvora.calleasier.R;
import com.lorvora.calleasier.ui.SavePINFragment;
import com.lorvora.calleasier.ui.SnapshotViewerFragment;

public class CancelPinClickListener implements View.OnClickListener{
	
	final SavePINFragment fragment;
	
	public CancelPinClickListener(SavePINFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		Log.d(" CallEasier", "SavePINFragment : cancelPinBtnListener : We're done here.");
		FragmentTransaction fragmentTrans = fragment.getFragmentManager().beginTransaction();

        // In two-pane layout only the second pane gets the snapshot viewer; otherwise the first
        // pane goes back to the dashboard.
        if (fragment.isPane2()){
        	fragmentTrans.replace(R.id.pane2_fragment, new SnapshotViewerFragment());
        } else {
        	fragmentTrans.replace(R.id.pane1_fragment, new DashboardFragment());
        }
        
		fragmentTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTrans.commit();
	}
	
}
