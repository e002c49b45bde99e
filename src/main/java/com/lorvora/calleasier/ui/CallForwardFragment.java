/*
 * Screen for setting or turning off call forwarding. It has a number field, a contact picker, a
 * captcha image with an entry field, a disable checkbox and a submit button. Each control's
 * listener is a separate object built with this fragment, and these objects reach the fragment's
 * private state through its static getters and setters. The views are looked up and listeners
 * attached in onActivityCreated, and the registered number is read from the "rnumber" preference.
 * A picked contact's number is copied into the number field. The home button returns to the
 * snapshot viewer in pane2 (dual pane) or to the dashboard in pane1.
 */
package com.lorvora.calleasier.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lorvora.calleasier.R;

import unnamed.CallForwardSubmitListener;
import unnamed.CallForwardToggleListener;
import unnamed.CaptchaRefreshListener;
import unnamed.CaptchaShowListener;
import unnamed.ContactsPickListener;
import unnamed.DashboardFragment;
import unnamed.FeaturesHelper;

public class CallForwardFragment extends SherlockFragment {

	private EditText numberField;
	/**
	 * forwardNumber and pendingNumber are only assigned through the static setters.
	 */
	private String forwardNumber;
	private String registeredNumber;
	private String pendingNumber;
	private String captchaWord;
	/**
	 * Not created here, so it stays null until setApiClient is called.
	 */
	private FeaturesHelper featuresHelper;
	private boolean isDualPane;
	private EditText captchaField;
	private Button setForwardButton;
	private CheckBox disableCheckBox;
	private Button fetchImagesButton;
	private ImageView captchaImage;
	private Bitmap captchaBitmap;
	private Button contactsButton;
	private TextView helpText;
	private Context appContext;
	private SharedPreferences prefs;

	/**
	 * Listeners are built during field initialisation with this fragment. View getters return null
	 * until onActivityCreated has run.
	 */
	private View.OnClickListener setForwardListener = new CallForwardSubmitListener(this);
	private CompoundButton.OnCheckedChangeListener disableCheckListener = new CallForwardToggleListener(this); 
	private View.OnClickListener fetchCaptchaListener = new CaptchaShowListener(this);
	private View.OnClickListener captchaClickListener = new CaptchaRefreshListener(this);
	private View.OnClickListener contactsListener = new ContactsPickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The activity is attached by onCreate, so its application context and preferences are
		// available here.
		appContext = getSherlockActivity().getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		// Required for onOptionsItemSelected to receive the home button.
		setHasOptionsMenu(true);
		// setup the action bar. We show a home button to go back to the main activity
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		return inflater.inflate(R.layout.ce_callforward_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Check to see if we have a two-pane layout
		View pane = getSherlockActivity().findViewById(R.id.pane2_fragment);
		// Should we have a 2-pane layout?
		isDualPane = pane != null && pane.getVisibility() == View.VISIBLE;
		// Views are found through the activity, which works because the fragment's view is
		// attached by the time onActivityCreated runs.
		numberField = (EditText) getSherlockActivity().findViewById(R.id.cfnumber);
		helpText = (TextView) getSherlockActivity().findViewById(R.id.cfhelp);
		disableCheckBox = (CheckBox) getSherlockActivity().findViewById(R.id.disablecf);
		fetchImagesButton = (Button) getSherlockActivity().findViewById(R.id.fetchimagesbtn);
		captchaImage = (ImageView) getSherlockActivity().findViewById(R.id.captchaimage);
		captchaField = (EditText) getSherlockActivity().findViewById(R.id.captchaentry);
		setForwardButton = (Button) getSherlockActivity().findViewById(R.id.setcallfwdbtn);
		contactsButton = (Button) getSherlockActivity().findViewById(R.id.callfwdcontactsbtn);
		
		// setup the event listeners for the form elements
		setForwardButton.setOnClickListener(setForwardListener);
		contactsButton.setOnClickListener(contactsListener);
		fetchImagesButton.setOnClickListener(fetchCaptchaListener);
		disableCheckBox.setOnCheckedChangeListener(disableCheckListener);
		captchaImage.setOnClickListener(captchaClickListener);
		// set the registered number
		registeredNumber = prefs.getString("rnumber", null);
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data){
		// A cancelled pick delivers null data or a null Uri, and both are ignored.
		Uri contactData;
		if(data!=null){
			contactData = data.getData();
			if(contactData != null){
				// result of the contact picker
				if(reqCode == 4000){
					Cursor c =  null;
					try {
						// Column 0 of the projection is Phone.NUMBER, read below. Only the first
						// row is used.
						c =  appContext.getContentResolver().query(contactData, new String[]{Phone.NUMBER,Phone.TYPE }, null, null, null);
						if (c!=null && c.moveToFirst()) {
							String number = c.getString(0);
							// set the number that has been selected by the contact picker to be the forwarded number
							numberField.setText(number);
						}
					} finally {
						// The cursor is closed even if reading the row throws.
						if (c != null) {
							c.close();
						}
					}
				}
			} 
		}
	}

	/**
	 * Adds no items. The menu hook stays active for the home button.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem  item){
		switch(item.getItemId()){
		case android.R.id.home:
			FragmentTransaction tx = getFragmentManager().beginTransaction();
			// In dual pane, pane2 gets a SnapshotViewerFragment and the dashboard stays in pane1.
			// Otherwise a new DashboardFragment replaces this fragment in pane1.
			if(isDualPane){			
				tx.replace(R.id.pane2_fragment, new SnapshotViewerFragment());
			}else{
				tx.replace(R.id.pane1_fragment, new DashboardFragment());
			}
			tx.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			tx.commit();
			break;
		}
		// The superclass result is returned for every item, including home.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Static accessors give code holding the fragment access to its private fields.
	 */
	public static String getForwardNumber(CallForwardFragment fragment) {
		return fragment.forwardNumber;
	}

	public static Context getActivityContext(CallForwardFragment fragment) {
		return fragment.appContext;
	}

	/**
	 * Setters return the value they assign.
	 */
	public static String setForwardNumber(CallForwardFragment fragment, String input) {
		return fragment.forwardNumber = input;
	}

	public static Button getContactsButton(CallForwardFragment fragment) {
		return fragment.contactsButton;
	}
	
	/**
	 * Null when "rnumber" has not been stored.
	 */
	public static String getRegisteredNumber(CallForwardFragment fragment) {
		return fragment.registeredNumber;
	}

	public static EditText getNumberField(CallForwardFragment fragment) {
		return fragment.numberField;
	}

	public static FeaturesHelper getFeaturesHelper(CallForwardFragment fragment) {
		return fragment.featuresHelper;
	}

	public static TextView getStatusText(CallForwardFragment fragment) {
		return fragment.helpText;
	}
	
	public static String getCaptchaWord(CallForwardFragment fragment) {
		return fragment.captchaWord;
	}

	public static String setCaptchaWord(CallForwardFragment fragment, String input) {
		return fragment.captchaWord = input;
	}

	public static String setPendingNumber(CallForwardFragment fragment, String input) {
		return fragment.pendingNumber = input;
	}
	
	public static String getPendingNumber(CallForwardFragment fragment) {
		return fragment.pendingNumber;
	}

	public static Button getFetchImagesButton(CallForwardFragment fragment) {
		return fragment.fetchImagesButton;
	}

	public static EditText getCaptchaField(CallForwardFragment fragment) {
		return fragment.captchaField;
	}

	public static Button getSetForwardButton(CallForwardFragment fragment) {
		return fragment.setForwardButton;
	}

	public static Bitmap getCaptchaImage(CallForwardFragment fragment) {
		return fragment.captchaBitmap;
	}

	public static Bitmap setCaptchaImage(CallForwardFragment fragment, Bitmap input) {
		return fragment.captchaBitmap = input;
	}
	
	/**
	 * Valid only after onActivityCreated has computed it. Before that it is false.
	 */
	public static boolean isTwoPane(CallForwardFragment fragment) {
		return fragment.isDualPane;
	}
	
	public static ImageView getCaptchaImageView(CallForwardFragment fragment) {
		return fragment.captchaImage;
	}

	public static CheckBox getDisableCheckBox(CallForwardFragment fragment) {
		return fragment.disableCheckBox;
	}

	public static FeaturesHelper setFeaturesHelper(CallForwardFragment fragment, FeaturesHelper input) {
		return fragment.featuresHelper = input;
	}

}
