/*
 * Handles the save button. With the disable box checked it starts NANTask with 200 to turn the
 * setting off; otherwise it validates the number and starts NANTask with 100 to set it.
 */
package unnamed;

import android.view.View;

import com.lorvora.calleasier.ui.NANFragment;

public class NANSaveClickListener implements View.OnClickListener {

	final NANFragment fragment;

	public NANSaveClickListener(NANFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NANFragment.setNumber(fragment, NANFragment.getNumberField(fragment).getText().toString());
		if (NANFragment.getDisableCheckBox(fragment).isChecked()) {
			new NANTask(fragment).execute(200);
		} else {
			// The number is trimmed before the length check, so " 5 " (length 1) is rejected while
			// "55" passes.
			if (NANFragment.getNumber(fragment).trim().length() < 2) {
				NANFragment.getStatusText(fragment).setText("Phone number cannot be blank");
			} else {
				new NANTask(fragment).execute(100);
			}
		}
	}
}
