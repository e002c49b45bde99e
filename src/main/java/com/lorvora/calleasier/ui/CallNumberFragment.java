/*
 * Lets the user enter a number or pick one from contacts, and wires the call and contacts buttons
 * to listeners that are given this fragment. onCreate reads the access number, the last login user
 * name and the timestamp from the default preferences. onActivityCreated then looks up the stored
 * PIN for that user, or for "DEFAULTACCOUNT" when no user is saved, and brings in SavePINFragment
 * when the PIN parses to zero. A contact pick comes back through onActivityResult and fills the
 * number field, while the result of a call is only logged.
 */
package com.lorvora.calleasier.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorvora.calleasier.R;

import unnamed.CallButtonListener;
import unnamed.ContactsButtonListener;
import unnamed.DashboardFragment;
import unnamed.LoginDatabaseHelper;

public class CallNumberFragment extends SherlockFragment
{
	private EditText numberField;
	private Button callButton;
	private Button contactsButton;
	private String number;
	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private FragmentTransaction transaction;
	private LoginDatabaseHelper accountStore;
	private String userName;
	private Long lastLoginTimestamp;
	private String accessNumber;
	private String pin;
	private boolean twoPane;
	/**
	 * These request codes are checked in onActivityResult: 200 marks a contact pick and 300 marks
	 * a return from a call.
	 */
	private final int contactRequestCode = 200;
	private final int callResultCode = 300;
	/**
	 * Both listeners get this fragment when the fields are initialised, before onCreate runs, and
	 * are attached to the buttons only in onActivityCreated.
	 */
	private View.OnClickListener callClickListener = new CallButtonListener(this);
	private View.OnClickListener contactsClickListener = new ContactsButtonListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{	super.onCreate(savedInstanceState);
		context = getSherlockActivity().getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    editor = preferences.edit();
	    // When no access number is saved, a built-in default is used; userName stays null when no
	    // login was recorded, and that later selects the "DEFAULTACCOUNT" PIN.
	    accessNumber = preferences.getString("accessNumber", "16465586920");
	    userName = preferences.getString("lastLoginUserName", null); 
	    lastLoginTimestamp = preferences.getLong("lastLoginTimestamp", 0);
	    getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
	    this.setHasOptionsMenu(true);
	    getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	View view = inflater.inflate(R.layout.ce_callnumber_fragment, container, false);
		Log.d("CallEasier", "CallNumberFragment : onCreateView : Initialized.");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{	super.onActivityCreated(savedInstanceState);
		accountStore = new LoginDatabaseHelper(context);
		View fragmentOn = getActivity().findViewById(R.id.pane2_fragment);
		
		// Two-pane mode holds only when the second pane exists and is visible, and it picks the
		// container that later replacements target.
		if(fragmentOn!=null && fragmentOn.getVisibility()==View.VISIBLE)
			twoPane = true;
		else
			twoPane = false;
		
		if(userName == null)
			pin = accountStore.getUserPIN("DEFAULTACCOUNT");
		else
			pin = accountStore.getUserPIN(userName);
		// A PIN that parses to zero counts as missing: SavePINFragment replaces the active pane
		// with a back stack entry, so Back returns here, and the toast shows only when a user name
		// is known. The setup below still runs either way.
		if(Integer.parseInt(pin) ==  0)
		{	if(userName != null)
				Toast.makeText(context, "PIN not found for " + userName, Toast.LENGTH_SHORT).show();
			Log.d("CallEasier", "CallNumberFragment : onActivityCreated : PIN not found for " + userName);
			transaction =  getFragmentManager().beginTransaction();
			if(twoPane) transaction.replace(R.id.pane2_fragment, new SavePINFragment());
			else transaction.replace(R.id.pane1_fragment, new SavePINFragment());
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.addToBackStack(null);
			transaction.commit();
		}
		Log.d("CallEasier", "CallNumberFragment : onActivityCreated : We have PIN.");
		
		numberField = (EditText) getSherlockActivity().findViewById(R.id.callusingextnnumber);
		callButton = (Button) getSherlockActivity().findViewById(R.id.callnumberbtn);
		contactsButton = (Button) getSherlockActivity().findViewById(R.id.callcontactsbtn);
		callButton.setOnClickListener(callClickListener);
		contactsButton.setOnClickListener(contactsClickListener);
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(numberField, 0);
		
		AdView adView = (AdView) this.getSherlockActivity().findViewById(R.id.adView);	    
	    // The request is built through the builder's chained calls and then loaded into the
	    // layout's ad view.
	    AdRequest adRequest = new AdRequest.Builder()
	    	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    	.addTestDevice("9B4AF2ACB127CF86E7666080843BC218")
	    	.addTestDevice("DBFF751B748D64405DF99EA2009CB500")
	    	.addTestDevice("514FC78FBF6757AB568BFEBAF39BF1F5")
			.addTestDevice("5BF155C7B4FD8590304054E87A258707")
			.addTestDevice("7CCF9CF8D36C4D8D6DD773CB0E0AC148")
	    	.build();
	    adView.loadAd(adRequest);
		}	
	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data)
	{	if (data == null || data.getData() == null)
		{	return;
		}
		// Only column 0 (the number) of the first row is copied into the field, and the finally
		// block closes the cursor even if the query throws.
		if(requestCode == contactRequestCode)
		{	Cursor cursor = null;
			try
			{	cursor = context.getContentResolver().query(data.getData(), new String[] { Phone.NUMBER, Phone.TYPE }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) 
				{	String number = cursor.getString(0);
					numberField.setText(number);
				}
			}
			finally
			{	if(cursor != null)
				{	cursor.close();
				}
			}
		}
		else if(requestCode == callResultCode)
		{	Cursor cursor = null;
			// A return from a call is only logged: the request and result codes, the intent
			// action, and each extra read as a string.
			try
			{	Log.d("CallEasier", "CallNumberFragment : onActivityResult : Back from the call, code " + requestCode + ", response " + resultCode);
				Log.d("CallEasier", "CallNumberFragment : onActivityResult : Intent Activity : " + data.getAction());
				if(data.getExtras() != null)
				{	for (String key : data.getExtras().keySet()) 
					{	Log.i("CallEasier", "CallNumberFragment : onActivityResult : " + key + "=" + data.getExtras().getString(key));
					}
				}
			}
			finally 
			{	if(cursor != null)
				{	cursor.close();
				}
			}
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{	switch(item.getItemId())
		{	case android.R.id.home:
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				// Up shows the snapshot viewer in the second pane in two-pane mode, and otherwise
				// the dashboard in the first pane. No back stack entry is made, and the case falls
				// through to break before the superclass gets the item.
				if(twoPane) fragmentTransaction.replace(R.id.pane2_fragment, new SnapshotViewerFragment());
				else fragmentTransaction.replace(R.id.pane1_fragment, new DashboardFragment());
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				fragmentTransaction.commit();
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Static accessors give the listeners and tasks built with this fragment its private state.
	 */
	public static Context getActivityContext(CallNumberFragment fragment) {
		return fragment.context;
	}

	public static String getNumber(CallNumberFragment fragment) {
		return fragment.number;
	}

	public static String setNumber(CallNumberFragment fragment, String input) {
		return fragment.number = input;
	}

	public static EditText getNumberField(CallNumberFragment fragment) {
		return fragment.numberField;
	}

	public static SharedPreferences.Editor getPrefsEditor(CallNumberFragment fragment) {
		return fragment.editor;
	}

	public static String getDialPrefix(CallNumberFragment fragment) {
		return fragment.accessNumber;
	}

	public static String getDialSuffix(CallNumberFragment fragment) {
		return fragment.pin;
	}
}
