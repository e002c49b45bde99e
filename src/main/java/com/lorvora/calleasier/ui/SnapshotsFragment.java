/*
 * Lists stored call snapshots in a list fragment and lets the user open one, refresh the list, or
 * go Up. The lifecycle order matters. onCreate keeps the application context and turns on the
 * options menu. onActivityCreated then finds the views, works out whether a second pane is
 * showing, gets the database helper, builds the features helper, fills the list and requests a banner
 * ad. Opening a snapshot or going Up swaps a fragment into pane 2 or pane 1, depending on that
 * pane mode.
 */
package com.lorvora.calleasier.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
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
import unnamed.SnapshotAdapter;
import unnamed.SnapshotDatabaseHelper;
import unnamed.SnapshotRefreshTask;

public class SnapshotsFragment extends SherlockListFragment {
	
	private SnapshotDatabaseHelper snapshotStore = null;
	/**
	 * Stays null if the FeaturesHelper constructor throws in onActivityCreated, so getFeaturesHelper
	 * can return null.
	 */
	private FeaturesHelper featuresHelper = null;
	private Context appContext = null;
	private TextView statusText;
	/**
	 * True only when the activity layout has a pane2_fragment view and it is VISIBLE; it decides
	 * which container the fragment swaps replace.
	 */
	private boolean twoPane;
	/**
	 * Set only when loadSnapshots finds at least one row; the other branches never call
	 * setListAdapter.
	 */
	private SnapshotAdapter snapshotsAdapter;
	
	/**
	 * These static accessors give code outside the class, given an instance, read access to
	 * private fields; before onCreate and onActivityCreated run they return the initial null or
	 * false.
	 */
	public static FeaturesHelper getFeaturesHelper(SnapshotsFragment snapshotsFragment) {
		return snapshotsFragment.featuresHelper;
	}
	
	public static Context getAppContext(SnapshotsFragment snapshotsFragment) {
		return snapshotsFragment.appContext;
	}
	
	public static boolean isTwoPane(SnapshotsFragment snapshotsFragment) {
		return snapshotsFragment.twoPane;
	}
	
	/**
	 * Re-runs the private list load, which queries the database again and installs a new adapter
	 * when rows exist.
	 */
	public static void reloadSnapshots(SnapshotsFragment snapshotsFragment) {
		snapshotsFragment.loadSnapshots();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept rather than the activity, because it outlives any single
		// activity instance and serves the helpers and Toasts below.
		appContext = getActivity().getApplicationContext();
		setHasOptionsMenu(true);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		// Shows the Up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.ce_snapshots_fragment, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/* Set up Local Variables */
		statusText = (TextView)getSherlockActivity().findViewById(R.id.snapshotsstatus);
		// For example, a single-pane layout with no pane2_fragment view gives false, and a layout
		// where that view exists but is GONE also gives false.
		twoPane = ((getActivity().findViewById(R.id.pane2_fragment) != null) &&
				(getActivity().findViewById(R.id.pane2_fragment).getVisibility() == View.VISIBLE));
		snapshotStore = SnapshotDatabaseHelper.getInstance(appContext);
		// Each of the six checked exceptions from the constructor is logged and shown as a short
		// Toast, and setup continues with featuresHelper left null.
		try {
			featuresHelper = new FeaturesHelper(appContext);
		} catch (CertificateException certificateException) {
			Log.e("CallEasier", "DashboardFragment : onCreate : " + certificateException.getMessage());
			Toast.makeText(appContext, certificateException.getMessage(), Toast.LENGTH_SHORT).show();
			certificateException.printStackTrace();
		} catch (UnrecoverableKeyException unrecoverableKeyException) {
			Log.e("CallEasier", "DashboardFragment : onCreate : " + unrecoverableKeyException.getMessage());
			Toast.makeText(appContext, unrecoverableKeyException.getMessage(), Toast.LENGTH_SHORT).show();
			unrecoverableKeyException.printStackTrace();
		} catch (NoSuchAlgorithmException noSuchAlgorithmException) {
			Log.e("CallEasier", "DashboardFragment : onCreate : " + noSuchAlgorithmException.getMessage());
			Toast.makeText(appContext, noSuchAlgorithmException.getMessage(), Toast.LENGTH_SHORT).show();
			noSuchAlgorithmException.printStackTrace();
		} catch (IOException ioException) {
			Log.e("CallEasier", "DashboardFragment : onCreate : " + ioException.getMessage());
			Toast.makeText(appContext, ioException.getMessage(), Toast.LENGTH_SHORT).show();
			ioException.printStackTrace();
		} catch (KeyManagementException keyManagementException) {
			Log.e("CallEasier", "DashboardFragment : onCreate : " + keyManagementException.getMessage());
			Toast.makeText(appContext, keyManagementException.getMessage(), Toast.LENGTH_SHORT).show();
			keyManagementException.printStackTrace();
		} catch (KeyStoreException keyStoreException) {
			Log.e("CallEasier", "DashboardFragment : onCreate : " + keyStoreException.getMessage());
			Toast.makeText(appContext, keyStoreException.getMessage(), Toast.LENGTH_SHORT).show();
			keyStoreException.printStackTrace();
		}
		
		// Must come after statusText and snapshotStore are assigned, since loadSnapshots uses both.
		this.loadSnapshots();
		
		// Requests a banner ad for the adView in the activity layout; the emulator and the listed
		// IDs are registered as test devices.
		AdView adView = (AdView)getSherlockActivity().findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("9B0A8669F3E57B7884FF8A29A168ED22")
			.addTestDevice("DBF4B2B464EBCBBBE56D0334E41CB037")
			.addTestDevice("51393379DE07A2F7C5BE44D8FF159AF9")
			.addTestDevice("5BD0918507EAD52DA644032325387617")
			.addTestDevice("7CF580191E223F9A953B24CE6DA2D04F")
	        .build();
		adView.loadAd(adRequest);
		
	}
	
	private void loadSnapshots() {
		/* Fetch Snapshot Data and display it */
		Cursor fetchedSnapshots = snapshotStore.getAllSnapshots();
		// There are three outcomes. A null cursor is reported as a read error and the list is left
		// untouched. Zero rows puts a message in the status text. Any rows hide the status text
		// and bind the cursor to a new adapter.
		if(fetchedSnapshots == null) {
			Log.d("CallEasier", "SnapshotsFragment : onActivityCreated : Cursor for snapshots null");
			Toast.makeText(appContext, "Error reading data from database", Toast.LENGTH_SHORT).show();
		}
		else if(0 == fetchedSnapshots.getCount()) {
			Log.d("CallEasier", "SnapshotsFragment : onActivityCreated : Zero rows returned from Snapshot DB");
			statusText.setText("No snapshots so far");
			fetchedSnapshots.close();
		}
		else {
			Log.d("CallEasier", "SnapshotsFragment : onActivityCreated : " + fetchedSnapshots.getCount() + " snapshots so far. Showing them.");
			statusText.setVisibility(View.GONE);
			// A reload replaces the adapter, so the previous adapter's cursor is closed first.
			if(snapshotsAdapter != null) snapshotsAdapter.changeCursor(null);
			snapshotsAdapter = new SnapshotAdapter(appContext, fetchedSnapshots);
	    	setListAdapter(snapshotsAdapter);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater optionsMenuInflater)
	{
		optionsMenuInflater.inflate(R.menu.ce_snapshots_options, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()) {
	    // Up in two-pane mode puts a SnapshotViewerFragment with no arguments in pane 2; otherwise
	    // pane 1 returns to the dashboard. It is not added to the back stack.
	    case android.R.id.home:
        	FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        	if(twoPane) mFragmentTransaction.replace(R.id.pane2_fragment, new SnapshotViewerFragment());
        	else mFragmentTransaction.replace(R.id.pane1_fragment, new DashboardFragment());
        	mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        	mFragmentTransaction.commit();
	    	break;
	    case R.id.snapshots_refresh:
	    	(new SnapshotRefreshTask(this, null)).execute(new Integer[]{Integer.valueOf(200)});
	    	break;
	    default:
	    	break;
	    }
	    // The superclass result is returned for every item, including the ones handled above.
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onListItemClick(ListView list, View item, int position, long id) {
		TextView snapshotID = (TextView)item.findViewById(R.id.snapshotid);
		// Expects the row text to contain a colon and takes the second segment, trimmed: "ID: 42"
		// splits into "ID" and " 42" and yields "42". Without a colon, index 1 is out of range.
		String snapshotIDString = snapshotID.getText().toString().split(":")[1].trim();
		Log.d("CallEasier", "SnapshotsFragment : onListItemClick : Picked up snapshot with ID " + snapshotIDString);
		FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
		SnapshotViewerFragment mFragment = new SnapshotViewerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("snapshotId", snapshotIDString);
		mFragment.setArguments(bundle);
		if(twoPane) mFragmentTransaction.replace(R.id.pane2_fragment, mFragment);
		else mFragmentTransaction.replace(R.id.pane1_fragment, mFragment);
		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Added to the back stack so Back returns to this list.
		mFragmentTransaction.addToBackStack(null);
    	mFragmentTransaction.commit();
	}

}
