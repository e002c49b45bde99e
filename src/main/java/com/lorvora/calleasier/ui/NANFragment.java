/*
 * Lets the user set a number as the NAN, pick one from contacts, or disable it, and shows the
 * current value. The set button, the contacts button and the disable checkbox each get a listener
 * built with this fragment. onActivityCreated attaches those listeners and reads the latest
 * snapshot from SnapshotDatabaseHelper to fill the status line. A contact picked elsewhere comes
 * back through onActivityResult and fills the number field.
 */
package com.lorvora.calleasier.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorvora.calleasier.R;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import unnamed.DashboardFragment;
import unnamed.FeaturesHelper;
import unnamed.NANCheckedChangeListener;
import unnamed.NANSaveClickListener;
import unnamed.NanContactsListener;
import unnamed.SnapshotDatabaseHelper;

public class NANFragment extends SherlockFragment
{	private EditText numberField;
	private CheckBox disableCheckBox;
	private String nanNumber;
	private Button setButton;
	private Button contactsButton;
	private TextView statusView;
	private Context context;
	private boolean twoPane;
	private SnapshotDatabaseHelper snapshotStore;
	/**
	 * This code is compared in onActivityResult; only results that carry it fill the number field.
	 */
	private final int contactRequestCode = 200;
	private FeaturesHelper featuresHelper; 
	/**
	 * The three listeners are created along with the fields, before onCreate runs, and each one
	 * holds this fragment.
	 */
	private View.OnClickListener setClickListener = new NANSaveClickListener(this);
	private View.OnClickListener contactsClickListener = new NanContactsListener(this);
	private CompoundButton.OnCheckedChangeListener checkedListener = new NANCheckedChangeListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{	super.onCreate(savedInstanceState);
		context = getSherlockActivity().getApplicationContext();
	    getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		this.setHasOptionsMenu(true);
	    getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	View view = inflater.inflate(R.layout.ce_nan_fragment, container, false);
		Log.d(" CallEasier", "NANFragment : onCreateView : Initialized.");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{	super.onActivityCreated(savedInstanceState);
		// The helper is obtained through the static getInstance instead of being constructed here.
		snapshotStore = SnapshotDatabaseHelper.getInstance(context);
		View fragmentOn = getSherlockActivity().findViewById(R.id.pane2_fragment);
		// Two-pane mode holds only when the second pane exists and is visible, and it picks the
		// container that Up replaces.
		if(fragmentOn!=null && fragmentOn.getVisibility()==View.VISIBLE)
			twoPane = true;
		else
			twoPane = false;
		
		// Any checked exception from FeaturesHelper is only printed, which leaves featuresHelper null
		// while the setup continues.
		try
		{	featuresHelper = new FeaturesHelper(context);
		}
		catch (CertificateException e) 
		{
			e.printStackTrace();
		} 
		catch (UnrecoverableKeyException e) 
		{
			e.printStackTrace();
		} 
		catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch (KeyManagementException e)
		{
			e.printStackTrace();
		}
		catch (KeyStoreException e)
		{
			e.printStackTrace();
		}
		
		numberField = (EditText) getSherlockActivity().findViewById(R.id.setnannumber);
		statusView = (TextView) getSherlockActivity().findViewById(R.id.nanhelp);
		disableCheckBox = (CheckBox) getSherlockActivity().findViewById(R.id.disablenanckbx);
		setButton = (Button) getSherlockActivity().findViewById(R.id.setnanbtn);
		contactsButton = (Button) getSherlockActivity().findViewById(R.id.nancontactsbtn);
		setButton.setOnClickListener(setClickListener);
		contactsButton.setOnClickListener(contactsClickListener);
		disableCheckBox.setOnCheckedChangeListener(checkedListener);
		
		// Index 8 of the snapshot holds the current NAN number
		String[] snapshot = snapshotStore.getLatestSnapshot();
		// There are three outcomes: no snapshot gives the "cannot be determined" text; a value
		// shorter than two characters, such as "" or "0", counts as disabled; anything longer,
		// such as "5551234", is shown as the current number.
		if(snapshot == null)
		{	statusView.setText("Cannot be determined right now");
		}
		else if(snapshot[8].length()<2)
			statusView.setText("Currently disabled");
		else
			statusView.setText("Currently set to " + snapshot[8]);
		AdView adView = (AdView) getSherlockActivity().findViewById(R.id.adView);	    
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
	public void onActivityResult(int requestCode, int resultCode, final Intent data)
	{	if (data == null || data.getData() == null)
		{	return;
		}
		// Only column 0 (the number) of the first row of the picked contact URI goes into the
		// field, and the finally block closes the cursor whether or not a row came back.
		if(requestCode == contactRequestCode)
		{	Cursor cursor = null;
			try
			{	cursor = context.getContentResolver().query(data.getData(), new String[] { Phone.NUMBER, Phone.TYPE }, null, null, null);
				if(cursor != null && cursor.moveToFirst()) 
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
				// the dashboard in the first pane. No back stack entry is made, and the superclass
				// still receives the item.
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
	public static Context getAppContext(NANFragment fragment) {
		return fragment.context;
	}

	public static String getNumber(NANFragment fragment) {
		return fragment.nanNumber;
	}

	public static String setNumber(NANFragment fragment, String input) {
		return fragment.nanNumber = input;
	}

	public static EditText getNumberField(NANFragment fragment) {
		return fragment.numberField;
	}

	public static Button getSecondaryField(NANFragment fragment) {
		return fragment.contactsButton;
	}

	public static CheckBox getDisableCheckBox(NANFragment fragment) {
		return fragment.disableCheckBox;
	}

	public static TextView getStatusText(NANFragment fragment) {
		return fragment.statusView;
	}

	public static FeaturesHelper getFeaturesHelper(NANFragment fragment) {
		return fragment.featuresHelper;
	}

	public static boolean isDualPane(NANFragment fragment) {
		return fragment.twoPane;
	}
}
