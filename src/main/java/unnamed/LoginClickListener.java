/*
 * Handles the login button. It copies the username and password fields into the fragment; when
 * both are at least two characters long it starts a LoginTask with request code 100, and otherwise
 * it shows a prompt.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lorvora.calleasier.ui.LoginFragment;

public class LoginClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	public LoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		LoginFragment.setUsername(fragment, LoginFragment.getUsernameField(fragment).getText().toString());
		LoginFragment.setPassword(fragment, LoginFragment.getPasswordField(fragment).getText().toString());

		// For example "ab" with "x" fails because the password has one character; the text is not
		// trimmed, so two spaces pass the check.
		if ((LoginFragment.getUsername(fragment).length() >= 2) && (LoginFragment.getPassword(fragment).length() >= 2)) {
			new LoginTask(fragment, null).execute(100);
		} else {
			Toast.makeText(LoginFragment.getAppContext(fragment), "Enter your username and password", Toast.LENGTH_LONG).show();
		}
	}

}
