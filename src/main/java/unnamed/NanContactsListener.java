package unnamed;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import com.lorvora.calleasier.ui.NANFragment;

/**
 * NAN screen's contacts button: opens the contact picker for phone numbers. The picked number comes
 * back to the fragment's onActivityResult under request code 200.
 */
public class NanContactsListener implements View.OnClickListener {
	final NANFragment fragment;

	public NanContactsListener(NANFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
		fragment.startActivityForResult(intent, 200);
	}
}
