package unnamed;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import com.lorvora.calleasier.ui.CallForwardFragment;

/**
 * Call forwarding screen's contacts button: opens the contact picker for phone numbers. The picked number comes
 * back to the fragment's onActivityResult under request code 4000.
 */
public class ContactsPickListener implements View.OnClickListener {
	final CallForwardFragment fragment;

	public ContactsPickListener(CallForwardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
		fragment.startActivityForResult(intent, 4000);
	}
}
