package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorvora.calleasier.ui.CallNumberFragment;

/**
 * Dials a number through the dial prefix and suffix using a phone call intent.
 */
public class CallButtonListener implements View.OnClickListener {

	final CallNumberFragment fragment;
	
	public CallButtonListener(CallNumberFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		
		CallNumberFragment.setNumber(fragment, CallNumberFragment.getNumberField(fragment).getText().toString());
		// Fewer than two non-blank characters is treated as blank.
		if(CallNumberFragment.getNumber(fragment).trim().length() < 2){
			Toast.makeText(CallNumberFragment.getActivityContext(fragment), "Phone number cannot be blank", Toast.LENGTH_SHORT).show();
		}
		else{
			
			
			CallNumberFragment.setNumber(fragment, PhoneNumberUtils.stripSeparators(CallNumberFragment.getNumber(fragment)));
			Log.d("CallEasier", "CallNumberFragment : callNumberOnClickListener : Now calling " + CallNumberFragment.getNumber(fragment));
			// The number is saved after separators are removed but before any + is rewritten.
			CallNumberFragment.getPrefsEditor(fragment).putString("autoDialedNumber", CallNumberFragment.getNumber(fragment));
			CallNumberFragment.getPrefsEditor(fragment).commit();
			
			// Non-"+1" numbers get every + replaced with 011 so that the dialer can easily handle it
			if ( CallNumberFragment.getNumber(fragment).contains("+") && !CallNumberFragment.getNumber(fragment).contains("+1") ) {
				CallNumberFragment.setNumber(fragment, CallNumberFragment.getNumber(fragment).replace("+", "011"));
			}
			
			// Dial the prefix and suffix with pauses before the number, ending with #
			String	toDial	=	CallNumberFragment.getDialPrefix(fragment) + "," + CallNumberFragment.getDialSuffix(fragment) + ",,,," + CallNumberFragment.getNumber(fragment) + "#";
			// Each comma is a dial pause, so the suffix is followed by four pauses before the
			// number.
			Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
			// The "#" is encoded so that it stays part of the number rather than a URI fragment.
			phoneCallIntent.setData(Uri.parse("tel://" + Uri.encode(toDial, ",")));
			fragment.startActivityForResult(phoneCallIntent, 300);
			// The activity finishes right after the call starts, so the 300 request code never
			// gets a result back here.
			fragment.getSherlockActivity().finish();
		}

	}
}
