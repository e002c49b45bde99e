/*
 * Handles the register button. It copies the number field into the fragment and starts an
 * ExtensionRegistrationTask with request code 100, unless the trimmed number has fewer than two
 * characters.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lorvora.calleasier.ui.RegisterExtensionFragment;

public class RegisterExtensionClickListener implements View.OnClickListener {

	final RegisterExtensionFragment fragment;

	public RegisterExtensionClickListener(RegisterExtensionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		RegisterExtensionFragment.setNumber(fragment, RegisterExtensionFragment.getNumberField(fragment).getText().toString());

		// For example an empty field or " 7 " shows the blank-number toast and starts nothing.
		if (RegisterExtensionFragment.getNumber(fragment).trim().length() < 2) {
			Toast.makeText(RegisterExtensionFragment.getAppContext(fragment), "Phone number cannot be blank", Toast.LENGTH_SHORT).show();
		} else {
			new ExtensionRegistrationTask(fragment).execute(100);
		}

	}
}
