/*
 * Lets the user enter a PIN for whichever user last logged in. onCreate reads lastLoginUserName
 * from the default shared preferences and opens the account database. onActivityCreated then
 * either sends the user to LoginFragment when no name is stored, or shows the prompt and attaches
 * the save and cancel listeners. Those listeners are created with this fragment and reach its
 * state through its accessors and the public view fields. Up navigation shows the dashboard
 * in one pane, or the snapshot viewer in the second pane.
 */
package com.lorvora.calleasier.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

import unnamed.CancelPinClickListener;
import unnamed.DashboardFragment;
import unnamed.FeaturesHelper;
import unnamed.LoginDatabaseHelper;
import unnamed.SavePinClickListener;

public class SavePINFragment extends SherlockFragment {
	private Context context;
	private SharedPreferences preferences;
	/**
	 * Opened in onCreate on every visit, including when nobody is logged in and the screen is
	 * about to be replaced.
	 */
	private LoginDatabaseHelper accountStore;
	private FeaturesHelper featuresHelper;
	private boolean twoPane;
	/**
	 * Null means nobody is logged in; it is set once in onCreate and tested in onActivityCreated,
	 * which relies on onCreate having run first.
	 */
	private String lastUserName;
	/**
	 * This class neither reads nor assigns it directly; it changes only through setPinUserName.
	 */
	private String pinUserName;
	private String pin;

	// Member UI Views
	TextView pinPrompt;
	/**
	 * pinEditText, messageText and resetCheckBox are public, so other classes can use them without
	 * accessors, while the prompt and buttons stay package-private.
	 */
	public EditText pinEditText;
	public TextView messageText;
	Button saveButton, cancelButton;
  public CheckBox resetCheckBox;

  // Accessors
	public static String getPinUserName(SavePINFragment self) {
		return self.pinUserName;
	}

	public static String setPinUserName(SavePINFragment self, String pinUserName) {
		// Returns the value just assigned, like the setter on the extension screen.
		return self.pinUserName = pinUserName;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getUsername() {
		return lastUserName;
	}

	public LoginDatabaseHelper getAccountStore() {
		return accountStore;
	}

	public Context getContext() {
		return context;
	}

	public boolean isPane2() {
		return twoPane;
	}

	public FeaturesHelper getFeaturesHelper() {
		return featuresHelper;
	}

	// OnClickListeners
	View.OnClickListener saveClickListener = new SavePinClickListener(this);
	/**
	 * Built at construction, before onCreate, when context, the stores and the views are all still
	 * null, so the listeners must fetch them through the accessors when clicked.
	 */
	View.OnClickListener cancelClickListener = new CancelPinClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		context = getSherlockActivity().getApplicationContext();
	  // The stored name is read once here, so a login made after this fragment was created is not
	  // seen until a new instance is created.
	  preferences = PreferenceManager.getDefaultSharedPreferences(context);
	  // We need to know if anyone is currently logged in
	  lastUserName = preferences.getString("lastLoginUserName", null);
	  // Open database handles for stores
		accountStore = new LoginDatabaseHelper(context);
		setHasOptionsMenu(true);
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout file
		View v = inflater.inflate(R.layout.ce_savepin_fragment, container, false);
		Log.d(" CallEasier", "SavePINFragment : onCreateView : Initialized.");

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// We need to know whether we're in two pane layout. Check visibility of pane2_fragment View
		View pane2 = getSherlockActivity().findViewById(R.id.pane2_fragment);
		twoPane = (pane2 != null && pane2.getVisibility() == View.VISIBLE);

		// Create the features helper
		try {
			// Failures are printed and swallowed, leaving featuresHelper null for getFeaturesHelper.
			featuresHelper = new FeaturesHelper(context);
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}

		// Get references to found UI views
		pinPrompt = (TextView) getSherlockActivity().findViewById(R.id.newpintxtview);
		messageText = (TextView) getSherlockActivity().findViewById(R.id.newpinsummary);
		pinEditText = (EditText) getSherlockActivity().findViewById(R.id.newpin);
		resetCheckBox = (CheckBox) getSherlockActivity().findViewById(R.id.resetpin);
		saveButton = (Button) getSherlockActivity().findViewById(R.id.savepinbtn);
		cancelButton = (Button) getSherlockActivity().findViewById(R.id.cancelpinbtn);

		// Go to the login screen if no one is logged in
		if (lastUserName == null) {
			// Warn user that no one is logged in
			Toast.makeText(context, "Currently not logged in. Please log in and try again", Toast.LENGTH_LONG).show();
			// No listeners are attached on this path, so the save and cancel buttons do nothing
			// while the replacement takes effect.
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Load LoginFragment in pane2_fragment in two pane layout, else in pane1_fragment
			if (twoPane)
				ft.replace(R.id.pane2_fragment, new LoginFragment());
			else
				ft.replace(R.id.pane1_fragment, new LoginFragment());
			// Example: with pane2 visible, LoginFragment goes into pane2 and pane1 is untouched;
			// on a single pane it replaces what pane1 shows.
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// Commit all FragmentTransaction changes
			ft.commit();
		}
		else {
			// For a stored name user1 the prompt reads "Enter PIN for user1".
			pinPrompt.setText("Enter PIN for " + lastUserName);
			// Set listeners
			saveButton.setOnClickListener(saveClickListener);
			cancelButton.setOnClickListener(cancelClickListener);
		}
		// Load adView
		AdView adView = (AdView) getSherlockActivity().findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
														.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
														.addTestDevice("9B0A8669F3E57B7884FF8A29A168ED22")
														.addTestDevice("DBF4B2B464EBCBBBE56D0334E41CB037")
														.addTestDevice("51393379DE07A2F7C5BE44D8FF159AF9")
														.addTestDevice("5BD0918507EAD52DA644032325387617")
														.addTestDevice("7CF580191E223F9A953B24CE6DA2D04F")
														.build();
		// The banner is requested on both branches, even when the login screen is replacing this
		// one.
		adView.loadAd(adRequest);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// No menu items in this fragment
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is acted on; the superclass result is returned in every case.
		switch (item.getItemId()) {
  default:
      break;
  case android.R.id.home:
      // Up selected. Go back
      FragmentManager fm = getFragmentManager();
      // Two-pane keeps pane1 and shows a new SnapshotViewerFragment in pane2; one-pane replaces
      // pane1 with a DashboardFragment.
      FragmentTransaction ft = fm.beginTransaction();
      // If we're in one pane layout, replace current Fragment with new DashboardFragment. If in two pane layout, load SnapshotViewerFragment in pane2_fragment
      if (twoPane)
        ft.replace(R.id.pane2_fragment, new SnapshotViewerFragment());
      else
        ft.replace(R.id.pane1_fragment, new DashboardFragment());
      ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      // Commit all FragmentTransaction changes
      ft.commit();
	    break;
		}
		return super.onOptionsItemSelected(item);
	}
}
