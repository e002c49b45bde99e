/*
 * Shows a list of three options, and each one starts a BWSaverTask with its own level before the
 * activity closes. onCreate builds a FeaturesHelper from the application context. Static getters
 * expose that helper and the context to any code holding the activity.
 */
package com.lorvora.calleasier.ui;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorvora.calleasier.R;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import unnamed.BWSaverTask;
import unnamed.FeaturesHelper;

/**
 * A list activity whose items each start a background task with the selected level.
 */
public class BWSaverActivity extends ListActivity{

	/**
	 * Stays null if the FeaturesHelper constructor throws, because every listed exception is only
	 * printed.
	 */
	private FeaturesHelper featuresHelper;
	private Context appContext;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ce_bwsaver_activity);
		appContext = getApplicationContext();
		try {
			featuresHelper = new FeaturesHelper(appContext);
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
	}

	/**
	 * A click event for each of the list options. Begins a new task when clicked and closes the activity.
	 * Each level is passed to the task as an integer.
	 */
	@Override
	public void onListItemClick(ListView list, View v, int position, long id){
		// The level is 100 × (position + 1): 0 → 100, 1 → 200, 2 → 300. Any other position does
		// nothing and leaves the activity open.
		switch(position) {

		case 0 :
			// The task receives this activity before finish() is called.
			new BWSaverTask(BWSaverActivity.this, null).execute(100);
			this.finish();
			break;

		case 1 :
			new BWSaverTask(BWSaverActivity.this, null).execute(200);
			this.finish();
			break;

		case 2 :
			new BWSaverTask(BWSaverActivity.this, null).execute(300);
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Static accessor that reads the activity's private field.
	 */
	public static FeaturesHelper getFeaturesHelper(BWSaverActivity activity) {
		return activity.featuresHelper;
	}

	public static Context getActivityContext(BWSaverActivity activity) {
		return activity.appContext;
	}

}
