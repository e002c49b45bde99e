/*
 * Lists downloaded voicemails and, when one is tapped, plays it through an external audio player.
 * onActivityCreated works out the pane mode, gets the snapshot and voicemail database helpers and
 * builds the features helper. It loads the list only when a latest snapshot exists, and takes the
 * mailbox from that snapshot. The static helpers let outside code that holds the fragment read its
 * context and features helper and re-run the list load. Refresh hands work to an asynchronous task, and Up
 * swaps in the snapshot viewer or the dashboard depending on pane mode.
 */
package com.lorvora.calleasier.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import unnamed.DashboardFragment;
import unnamed.FeaturesHelper;
import unnamed.SnapshotDatabaseHelper;
import unnamed.VoicemailAdapter;
import unnamed.VoicemailDatabaseHelper;
import unnamed.VoicemailRefreshTask;

public class VoicemailFragment extends SherlockListFragment {
	
	private SnapshotDatabaseHelper snapshotStore;
	private VoicemailDatabaseHelper voicemailStore;
	/**
	 * Left null when its constructor throws in onActivityCreated, in which case getFeaturesHelper
	 * returns null.
	 */
	private FeaturesHelper featuresHelper;
	private Context appContext;
	/**
	 * Element 3 of the latest snapshot row, or null when no snapshot exists.
	 */
	private String mailbox;
	private TextView statusText;
	/**
	 * True only when pane2_fragment exists in the activity layout and is VISIBLE.
	 */
	private boolean twoPane;
	private VoicemailAdapter voicemailAdapter;
	
	/**
	 * These static accessors expose private fields to code given an instance; they return null
	 * until onCreate or onActivityCreated assign them.
	 */
	public static FeaturesHelper getFeaturesHelper(VoicemailFragment voicemailFragment) {
		return voicemailFragment.featuresHelper;
	}
	
	public static Context getAppContext(VoicemailFragment voicemailFragment) {
		return voicemailFragment.appContext;
	}
	
	/**
	 * Re-queries the voicemail database and replaces the adapter when rows exist.
	 */
	public static void reloadVoicemails(VoicemailFragment voicemailFragment) {
		voicemailFragment.loadVoicemails();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept so the database helpers and Toasts do not hold on to the
		// activity.
		appContext = getActivity().getApplicationContext();
		setHasOptionsMenu(true);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the view itself.
		View view = inflater.inflate(R.layout.ce_voicemail_fragment, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Computed here because the activity layout is in place by now; a missing or GONE
		// pane2_fragment gives false.
		twoPane = ((getSherlockActivity().findViewById(R.id.pane2_fragment) != null) &&
				(getSherlockActivity().findViewById(R.id.pane2_fragment).getVisibility() == View.VISIBLE));
		statusText = (TextView)getSherlockActivity().findViewById(R.id.voicemailstatus);
		snapshotStore = SnapshotDatabaseHelper.getInstance(appContext);
		voicemailStore = VoicemailDatabaseHelper.getInstance(appContext);
		String[] latestSnapshotData = null;
		// Each checked exception from the constructor is logged and toasted, and setup continues
		// with featuresHelper null.
		try {
			featuresHelper = new FeaturesHelper(appContext);
		} catch (CertificateException certificateException) {
			Log.e("CallEasier", "VoicemailFragment : onActivityCreated : CertificateException : " + certificateException.getMessage());
			Toast.makeText(appContext, certificateException.getMessage(), Toast.LENGTH_SHORT).show();
			certificateException.printStackTrace();
		} catch (UnrecoverableKeyException unrecoverableKeyException) {
			Log.e("CallEasier", "VoicemailFragment : onActivityCreated : UnrecoverableKeyException : " + unrecoverableKeyException.getMessage());
			Toast.makeText(appContext, unrecoverableKeyException.getMessage(), Toast.LENGTH_SHORT).show();
			unrecoverableKeyException.printStackTrace();
		} catch (NoSuchAlgorithmException noSuchAlgorithmException) {
			Log.e("CallEasier", "VoicemailFragment : onActivityCreated : NoSuchAlgorithmException : " + noSuchAlgorithmException.getMessage());
			Toast.makeText(appContext, noSuchAlgorithmException.getMessage(), Toast.LENGTH_SHORT).show();
			noSuchAlgorithmException.printStackTrace();
		} catch (IOException ioException) {
			Log.e("CallEasier", "VoicemailFragment : onActivityCreated : IOException : " + ioException.getMessage());
			Toast.makeText(appContext, ioException.getMessage(), Toast.LENGTH_SHORT).show();
			ioException.printStackTrace();
		} catch (KeyManagementException keyManagementException) {
			Log.e("CallEasier", "VoicemailFragment : onActivityCreated : KeyManagementException : " + keyManagementException.getMessage());
			Toast.makeText(appContext, keyManagementException.getMessage(), Toast.LENGTH_SHORT).show();
			keyManagementException.printStackTrace();
		} catch (KeyStoreException keyStoreException) {
			Log.e("CallEasier", "VoicemailFragment : onActivityCreated : KeyStoreException : " + keyStoreException.getMessage());
			Toast.makeText(appContext, keyStoreException.getMessage(), Toast.LENGTH_SHORT).show();
			keyStoreException.printStackTrace();
		}
		
		// Returns the newest snapshot row as a string array, or null; its presence decides whether
		// voicemails are loaded at all.
		latestSnapshotData = snapshotStore.getLatestSnapshot();

		/* Voicemails are only loaded when a snapshot is available. */
		if(null == latestSnapshotData) {
			// With no snapshot the list is not filled here and stays empty until a reload.
			statusText.setText("Cannot check voicemails right now");
			mailbox = null;
		}
		else {
			mailbox = latestSnapshotData[3];
			this.loadVoicemails();
         }
		
		// Requests a banner ad; the emulator and the listed IDs are registered as test devices.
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
	
	private void loadVoicemails() {
		/* Fetch stored voicemails and display them */
		Cursor fetchedVoicemails = voicemailStore.getAllVoicemails();
		// A null cursor is reported as a read error, zero rows set the status text, and any rows
		// hide the status text and bind a new adapter.
		if(fetchedVoicemails == null) {
			Log.d("CallEasier", "VoicemailFragment : refreshPage : Fetched voicemails. Cursor null.");
			Toast.makeText(appContext, "Error reading data from database", Toast.LENGTH_SHORT).show();
		}
		else if(0 == fetchedVoicemails.getCount()) {
			Log.d("CallEasier", "VoicemailFragment : refreshPage : Fetched voicemails. Zero results.");
			statusText.setText("Refresh done. No voicemails.");
			fetchedVoicemails.close();
		}
		else {
			Log.d("CallEasier", "VoicemailFragment : refreshPage : " + fetchedVoicemails.getCount() + " VMs on device");
			statusText.setVisibility(View.GONE);
			// A reload replaces the adapter, so the previous adapter's cursor is closed first.
			if(voicemailAdapter != null) voicemailAdapter.changeCursor(null);
			voicemailAdapter = new VoicemailAdapter(appContext, fetchedVoicemails);
			setListAdapter(voicemailAdapter);
		}
	}
	
	@Override
	public void onListItemClick(ListView listView, View listItemView, int position, long id) {
		// The message ID and the sender, both read from the tapped row, are used together to look
		// up the stored file location.
		TextView msgIDTextView = (TextView)listItemView.findViewById(R.id.voicemailmsgid);
		TextView fromTextView = (TextView)listItemView.findViewById(R.id.voicemailfrom);
		String mailID = msgIDTextView.getText().toString();
		String fromNumber = fromTextView.getText().toString();
		String pathOnDevice = voicemailStore.getLocalVoicemailLocation(mailID, fromNumber);
	    // Playback needs external storage mounted; otherwise only a log line and a Toast result.
	    if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
	    	// The stored path is appended to the storage root with no separator, so it must start
	    	// with one: root /sdcard plus /vm/a.amr gives /sdcard/vm/a.amr.
	    	String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + pathOnDevice;
	        Intent intent = new Intent();
	        intent.setAction(android.content.Intent.ACTION_VIEW);
	        intent.setDataAndType(Uri.fromFile(new File(filePath)), "audio/*");
	        startActivity(intent);
	    }
	    else
	    {
	    	Log.d("CallEasier", "VoicemailFragment : onListItemClick : Cannot play file; sdcard not mounted");
	    	Toast.makeText(appContext, "Cannot play file; sdcard not mounted", Toast.LENGTH_SHORT).show();
	    }
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater optionsMenuInflater)
	{
		optionsMenuInflater.inflate(R.menu.ce_voicemail_options, menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case android.R.id.home:
        	// Up in two-pane mode puts a SnapshotViewerFragment with no arguments in pane 2;
        	// otherwise pane 1 returns to the dashboard. It is not added to the back stack.
        	FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        	if(twoPane) mFragmentTransaction.replace(R.id.pane2_fragment, new SnapshotViewerFragment());
        	else mFragmentTransaction.replace(R.id.pane1_fragment, new DashboardFragment());
        	mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        	mFragmentTransaction.commit();
        	break;
        case R.id.voicemail_refresh:
        	// The Toast shows before the task starts; the task runs asynchronously with the single
        	// value 200, bound to this fragment.
        	Toast.makeText(appContext, "Checking for Voicemails.", Toast.LENGTH_SHORT).show();
        	(new VoicemailRefreshTask(this, null)).execute(new Integer[]{Integer.valueOf(200)});
        // With no break after the refresh case, control runs into default, which only breaks.
        default:
        	break;
        }
        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

}
