/*
 * Shows the about screen. The app's version name goes into the window title, a bundled HTML page
 * is read line by line from raw resources into a WebView, and the done button gets its click
 * listener.
 */
package com.lorvora.calleasier.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockActivity;
import com.lorvora.calleasier.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.AboutDoneClickListener;

public class VersionActivity extends SherlockActivity {
	
	private WebView aboutWebView;
	private Button doneButton;
	
	/**
	 * Built during field initialisation, before onCreate runs, and handed this activity.
	 */
	View.OnClickListener doneClickListener = new AboutDoneClickListener(VersionActivity.this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ce_about_activity);
		// Stays null if the package lookup fails; string concatenation then makes the title end
		// with the text null.
		String versionString = null;
		try {
			versionString = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException nameNotFound) {
			nameNotFound.printStackTrace();
		}
		setTitle("Call Easier, version " + versionString);
		try {
			aboutWebView = (WebView)findViewById(R.id.aboutview);
			InputStream htmlData = getApplicationContext().getResources().openRawResource(R.raw.about);
			InputStreamReader inputHTML = new InputStreamReader(htmlData);
			BufferedReader bReader = new BufferedReader(inputHTML);
			StringBuilder htmlBody = new StringBuilder();
			String readInput;
			while((readInput = bReader.readLine()) != null)
			{
				htmlBody.append(readInput);
				// readLine strips line terminators, so a newline is appended to keep the page's
				// line breaks.
				htmlBody.append("\n");
			
			}
			bReader.close();
			aboutWebView.loadData(htmlBody.toString(), "text/html", null);
		} catch (IOException ioException) {
			Log.e("CallEasier", "VersionActivity : onCreate : " + ioException.getMessage());
			ioException.printStackTrace();
		}
		
		// Reached even when reading the page failed, since that failure is only logged, so the
		// done button is always wired.
		doneButton = (Button)findViewById(R.id.aboutdonebutton);
		doneButton.setOnClickListener(doneClickListener);
	}


}
