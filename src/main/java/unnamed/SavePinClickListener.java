/*
 * Validates the PIN typed on the PIN screen and saves it. The PIN must be non-empty, exactly four
 * characters long, not 0000 and not four equal digits. Each rejection shows a message, and all but
 * the blank case also clear the field. With the reset box checked, saving runs through SavePinTask
 * in the background. Otherwise the PIN goes straight to the account store, and the screen returns
 * to the default fragment of its layout.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorvora.calleasier.R;
import com.lorvora.calleasier.ui.SavePINFragment;
import com.lorvora.calleasier.ui.SnapshotViewerFragment;

public class SavePinClickListener implements View.OnClickListener{

	final SavePINFragment fragment;
	
	public SavePinClickListener(SavePINFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.setPin(fragment.pinEditText.getText().toString());

		if (fragment.getPin().length() == 0) {
			fragment.messageText.setText("PIN cannot be blank");
			Log.d(" CallEasier", "SavePINFragment : savePinBtnListener : PIN cannot be blank");
		} else {
			// Parsed before the length check, so the zero and same-digit tests below work on the
			// numeric value; "0000" gives 0 here.
			int digits = Integer.parseInt(fragment.getPin());
			if (fragment.getPin().length() != 4) {
				fragment.messageText.setText("Your PIN should be exactly 4 digits long");
				fragment.pinEditText.setText("");
				Log.d(" CallEasier",
						"SavePINFragment : savePinBtnListener : PIN is not 4 digits long");
			} else if (digits == 0) {
				fragment.messageText.setText("PIN cannot be " + fragment.getPin());
				fragment.pinEditText.setText("");
				Log.d(" CallEasier",
						"SavePINFragment : savePinBtnListener : PIN is all zeros");
			} else if (digits % 10 > 0 && digits / (digits % 10) == 1111) {
				fragment.messageText.setText("All the digits in the PIN cannot be the same");
				fragment.pinEditText.setText("");
				Log.d(" CallEasier",
						"SavePINFragment : savePinBtnListener : PIN is all same digits");
			} else {
				// Check if PIN needs to be reset
				if (fragment.resetCheckBox.isChecked()){
					new SavePinTask(fragment).execute(100); // reset and save
				} else {
					Log.d(" CallEasier", "SavePINFragment : savePinBtnListener : Saving PIN");
					fragment.getAccountStore().saveUserPIN(fragment.getUsername(), fragment.getPin());
					Toast.makeText(fragment.getContext(), "Successfully updated your PIN", Toast.LENGTH_SHORT).show();

					FragmentTransaction fragmentTrans = fragment.getFragmentManager().beginTransaction();

					if (fragment.isPane2()) {
						fragmentTrans.replace(R.id.pane2_fragment, new SnapshotViewerFragment());
					} else {
						fragmentTrans.replace(R.id.pane1_fragment, new DashboardFragment());
					}

					fragmentTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					fragmentTrans.commit();
				}
			}
		}
	}
}
