/*
 * Disables the number and secondary fields while the disable box is checked and enables them when
 * it is cleared. This matches NANSaveClickListener, which ignores the number while the box is
 * checked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.lorvora.calleasier.ui.NANFragment;

public class NANCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final NANFragment fragment;

	public NANCheckedChangeListener(NANFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			NANFragment.getNumberField(fragment).setEnabled(false);
			NANFragment.getSecondaryField(fragment).setEnabled(false);
		} else {
			NANFragment.getNumberField(fragment).setEnabled(true);
			NANFragment.getSecondaryField(fragment).setEnabled(true);
		}

	}
}
