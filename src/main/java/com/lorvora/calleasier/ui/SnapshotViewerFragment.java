/*
 * Shows one stored account snapshot field by field. onCreate gets the application context and the
 * SnapshotDatabaseHelper from getInstance. onActivityCreated detects the two-pane layout and picks
 * a snapshot id: the newest by default, or the one passed in the snapshotId argument. It then
 * fetches that row and fills nine text views, and Up navigation returns to SnapshotsFragment only
 * in the single-pane layout.
 */
package com.lorvora.calleasier.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorvora.calleasier.R;

import unnamed.SnapshotDatabaseHelper;

public class SnapshotViewerFragment extends SherlockFragment {

	// Member UI Views
	TextView timestampView;
	TextView usernameView;
	TextView accountNumberView;
	TextView phoneNumberView;
	TextView minutesUsedView;
	TextView registeredExtensionsView;
	TextView forwardToView;
	TextView nanView;
	TextView voicemailView;

	// Private class variables
	private SharedPreferences preferences;
	private Context context;
	/**
	 * Assigned in onCreate, which must run before onActivityCreated queries it.
	 */
	private SnapshotDatabaseHelper snapshotStore;
	private boolean twoPane;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		context = getSherlockActivity().getApplicationContext();
	  preferences = PreferenceManager.getDefaultSharedPreferences(context);

		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

		snapshotStore = SnapshotDatabaseHelper.getInstance(context);
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout file
		View v = inflater.inflate(R.layout.ce_snapshot_fragment, container, false);

		return v;
	}

		@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// We need to know whether we're in two pane layout. Check visibility of pane2_fragment View
		View pane2 = getSherlockActivity().findViewById(R.id.pane2_fragment);
		// Here the flag only affects what the Up button does.
		twoPane = (pane2 != null && pane2.getVisibility() == View.VISIBLE);

		// Get references to found UI views
		timestampView = (TextView) getSherlockActivity().findViewById(R.id.timestamptxtview);
		usernameView = (TextView) getSherlockActivity().findViewById(R.id.usernametxtview);
		accountNumberView = (TextView) getSherlockActivity().findViewById(R.id.accountnumbertxtview);
		phoneNumberView = (TextView) getSherlockActivity().findViewById(R.id.phonenumbertxtview);
		minutesUsedView = (TextView) getSherlockActivity().findViewById(R.id.minutesusedtxtview);
		registeredExtensionsView = (TextView) getSherlockActivity().findViewById(R.id.registeredextensionstxtview);
		forwardToView = (TextView) getSherlockActivity().findViewById(R.id.forwardtotxtview);
		nanView = (TextView) getSherlockActivity().findViewById(R.id.nantxtview);
		voicemailView = (TextView) getSherlockActivity().findViewById(R.id.voicemailtxtview);

		// Display latest snapshot by default
		String snapshotIdToViewStr = "-1";
		String[] snapshotToView = snapshotStore.getLatestSnapshot();
		if (snapshotToView == null) { // No snapshots in database
			snapshotIdToViewStr = "-1";
		}
		else {
			// Element 0 of a snapshot row is used as its id.
			snapshotIdToViewStr = snapshotToView[0];
		}
		// Check for requested index
		// Only a requested ID below 9999 replaces the default
		Bundle args = getArguments();
		// Example: an argument of "42" parses to 42, which is below 9999, so snapshot 42 is shown;
		// "9999" or above keeps the latest id, and with no arguments Bundle the latest is shown as
		// well.
		if (args != null && Long.parseLong(args.getString("snapshotId")) < 9999L) {
			snapshotIdToViewStr = args.getString("snapshotId");
		}
		Log.d(" CallEasier", "SnapshotViewerFragment : onActivityCreated : Showing snapshot with ID " + snapshotIdToViewStr);
		// Get data to display
		String[] snapshotData = snapshotStore.getSnapshotOfId(snapshotIdToViewStr);
		// Check for null
		if (snapshotData != null) {
			// Index 1 is parsed as a millisecond timestamp and shown with both date and time;
			// indices 2 to 9 go straight into the other views in order. When no row comes back,
			// the views keep their layout text.
			timestampView.setText(DateUtils.formatDateTime(context, Long.parseLong(snapshotData[1]), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
			usernameView.setText(snapshotData[2]);
			accountNumberView.setText(snapshotData[3]);
			phoneNumberView.setText(snapshotData[4]);
			minutesUsedView.setText(snapshotData[5]);
			registeredExtensionsView.setText(snapshotData[6]);
			forwardToView.setText(snapshotData[7]);
			nanView.setText(snapshotData[8]);
			voicemailView.setText(snapshotData[9]);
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
		// The ad is requested whether or not a snapshot was found.
		adView.loadAd(adRequest);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// No options menu in this Fragment
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only home is handled, and the superclass result is returned either way.
		switch (item.getItemId()) {
  default:
      break;
  case android.R.id.home:
      // Up selected. Go back
      Log.d(" CallEasier", "SnapshotViewerFragment : onListItemClick : Home button. Going back");
      FragmentManager fm = getFragmentManager();
      // In the two-pane layout no replace is added, so the committed transaction leaves both panes
      // as they are; on a single pane, pane1 gets a new SnapshotsFragment.
      FragmentTransaction ft = fm.beginTransaction();
      // If we're in one pane layout, replace current Fragment with new SnapshotsFragment
      if (!twoPane)
        ft.replace(R.id.pane1_fragment, new SnapshotsFragment());
      ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      // Commit all FragmentTransaction changes
      ft.commit();
  	  break;
		}
		return super.onOptionsItemSelected(item);
	}
}
