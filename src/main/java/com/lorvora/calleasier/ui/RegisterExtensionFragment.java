/*
 * Lets the user type a number, or pick one from the contacts, and hands it to a register action.
 * onCreate keeps the application context and turns on the Up button, and onCreateView inflates the
 * layout. onActivityCreated then detects the two-pane layout, builds the FeaturesHelper,
 * wires the register and contacts buttons and loads the banner ad. The click listeners are built
 * with this fragment and reach its private state through the static accessors. A contact pick
 * comes back through onActivityResult, which writes the chosen number into the extension field,
 * and Up swaps in the dashboard or the snapshot viewer depending on the layout.
 */
package com.lorvora.calleasier.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import unnamed.ContactsClickListener;
import unnamed.DashboardFragment;
import unnamed.FeaturesHelper;
import unnamed.RegisterExtensionClickListener;

public class RegisterExtensionFragment extends SherlockFragment {

	// Member UI Views
	private TextView helpText;
	private EditText extensionNumberField;
	private Button registerButton, contactsButton;

	// Private class variables
	private Context context;
	/**
	 * Created in onActivityCreated; it stays null if the FeaturesHelper constructor throws, so
	 * anything reading it through getFeaturesHelper can receive null.
	 */
	private FeaturesHelper featuresHelper;
	/**
	 * True only when the activity's layout has a pane2_fragment view that is visible; a pane that
	 * is absent or GONE gives false, and the value decides which container Up navigation replaces.
	 */
	private boolean twoPane;
	/**
	 * Never assigned inside this class except through setNumber.
	 */
	private String selectedNumber;

	// OnClickListeners
	private View.OnClickListener registerClickListener = new RegisterExtensionClickListener(this);
	/**
	 * Both listeners are built during field initialization, before onCreate, while context, featuresHelper
	 * and the views are still null, so they can only see those values through the accessors at
	 * click time.
	 */
	private View.OnClickListener contactsClickListener = new ContactsClickListener(this);

	// Accessor methods
	public static EditText getNumberField(RegisterExtensionFragment self) {
		// The static accessors take the fragment explicitly; each returns the field's current
		// value, which is null until the lifecycle step that sets it has run.
		return self.extensionNumberField;
	}

	public static String setNumber(RegisterExtensionFragment self, String newNumber) {
		// Returns the value just assigned, since a Java assignment is an expression.
		return self.selectedNumber = newNumber;
	}

	public static String getNumber(RegisterExtensionFragment self) {
		return self.selectedNumber;
	}

	public static Context getAppContext(RegisterExtensionFragment self) {
		return self.context;
	}

	public static FeaturesHelper getFeaturesHelper(RegisterExtensionFragment self) {
		return self.featuresHelper;
	}

	public static boolean isTwoPane(RegisterExtensionFragment self) {
		return self.twoPane;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onActivityCreated and onActivityResult both depend on this context being set here.
		context = getSherlockActivity().getApplicationContext();

		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected, including the Up button,
		// are not called for this fragment.
		setHasOptionsMenu(true);
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		View v = inflater.inflate(R.layout.ce_regextn_fragment, container, false);
		Log.d("CallEasier", "RegisterExtensionFragment : onCreateView : Initialized.");

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// We need to know whether we're in two pane layout. Check visibility of pane2_fragment View
		View pane2 = getSherlockActivity().findViewById(R.id.pane2_fragment);
		twoPane = (pane2 != null && pane2.getVisibility() == View.VISIBLE);

		// Any of the six checked exceptions is only printed; execution continues with featuresHelper left
		// null.
		try {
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
		// Get references to UI views
		helpText = (TextView) getSherlockActivity().findViewById(R.id.extnhelp);
		// Lookups go through the activity, which works because onCreateView has already returned
		// and the inflated layout is attached by now.
		extensionNumberField = (EditText) getSherlockActivity().findViewById(R.id.newextensionnumber);
		registerButton = (Button) getSherlockActivity().findViewById(R.id.registerextnbtn);
		contactsButton = (Button) getSherlockActivity().findViewById(R.id.registerextncontactsbtn);
		// Set listeners
		registerButton.setOnClickListener(registerClickListener);
		contactsButton.setOnClickListener(contactsClickListener);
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
		// Requests from the emulator and the listed device IDs are served as test ads.
		adView.loadAd(adRequest);
	}

	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		// A result with no Intent is ignored.
		if (data != null) {
			Uri uri = data.getData();
			// Only request code 200 is handled; resCode is not checked, so any non-null URI
			// arriving with that code is queried.
			if (uri != null && (reqCode == 200)) {
				Cursor c = null;
		    try {
		        c = context.getContentResolver().query(
		        			uri,
		        			new String[]{
		                Phone.NUMBER,
		                Phone.TYPE,
		            },
		            null, null, null);

		        if ((c != null) && (c.moveToFirst())) {
		            // Column 0 is Phone.NUMBER because it is first in the projection, and only the
		            // first row is read.
		            String phoneNumber = c.getString(0);
		            extensionNumberField.setText(phoneNumber);
		        }
		    } finally {
		        if (c != null) {
		            // Closing in finally releases the cursor even if reading or setText throws.
		            c.close();
		        }
		    }
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// No menu items in this fragment
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Putting default first does not change matching; only home is acted on, and the
		// superclass result is returned either way.
		switch (item.getItemId()) {
  default:
      break;
  case android.R.id.home:
      // Up selected. Go back
      FragmentManager fm = getFragmentManager();
      // Example: with pane2 visible, pane1 is left as it is and pane2 gets a new
      // SnapshotViewerFragment; on a single pane, pane1 itself becomes the dashboard.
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
