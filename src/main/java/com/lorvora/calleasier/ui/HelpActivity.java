/*
 * Shows the help screen as three action bar tabs: About, Troubleshoot and Feedback. Each tab is
 * backed by a FragmentTabListener that gets this activity, a tag and the fragment class. onCreate
 * also creates the analytics tracker and keeps it in a static field that getTracker hands to other
 * code, and onStart reports the screen name through it. An ad request is loaded into the layout's
 * ad view once the content is set.
 */
package com.lorvora.calleasier.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorvora.calleasier.R;

import unnamed.AboutFragment;
import unnamed.FeedbackFragment;
import unnamed.FragmentTabListener;
import unnamed.StackTraceParser;
import unnamed.TroubleshootFragment;

public class HelpActivity extends SherlockFragmentActivity 
{
	/**
	 * The tracker is static and shared by all instances; getTracker returns null until an instance
	 * has run onCreate, and each new onCreate replaces it.
	 */
	private static Tracker tracker;
	private GoogleAnalytics analytics;
	
	public static Tracker getTracker()
	{	return tracker;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setSupportProgressBarIndeterminate(true);
		setSupportProgressBarIndeterminateVisibility(false);
		super.onCreate(savedInstanceState);
		
		analytics = GoogleAnalytics.getInstance(this);
		tracker = analytics.getTracker("UA-00000000-0");
		Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The parser is swapped for StackTraceParser only when the current default
		// uncaught-exception handler is an ExceptionReporter; any other handler is left as it is.
		if(defaultHandler instanceof ExceptionReporter)
		{	ExceptionReporter handler = (ExceptionReporter) defaultHandler;
			handler.setExceptionParser(new StackTraceParser());
		}
		// If the package cannot be found, the error is only logged and no version is passed to
		// setAppVersion.
		try
		{	PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			String appVersion = packageInfo.versionName;
			tracker.setAppVersion(appVersion);
		} 
		catch (PackageManager.NameNotFoundException e)
		{	Log.e("CallEasier", "SettingsActivity : onCreate : Exception : " + e.getMessage());
			e.printStackTrace();
		}

		setContentView(R.layout.help);
		
		ActionBar actionBar = getSupportActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	actionBar.setIcon(getApplicationContext().getResources().getDrawable(R.drawable.ic_action_about));
    	
    	//Tabs
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		// Tabs appear in the order they are added, and the first tab added becomes the selected
		// one.
		ActionBar.Tab about = actionBar.newTab();
    	about.setText("About");
    	FragmentTabListener<AboutFragment> aboutTabListener = new FragmentTabListener<AboutFragment>(this, "AboutTab", AboutFragment.class);
    	about.setTabListener(aboutTabListener);
    	actionBar.addTab(about);
		
		ActionBar.Tab troubleshoot = actionBar.newTab();
    	troubleshoot.setText("Troubleshoot");
    	FragmentTabListener<TroubleshootFragment> troubleshootTabListener = new FragmentTabListener<TroubleshootFragment>(this, "TroubleshootTab", TroubleshootFragment.class);
    	troubleshoot.setTabListener(troubleshootTabListener);
    	actionBar.addTab(troubleshoot);
    	
    	ActionBar.Tab feedback = actionBar.newTab();
    	feedback.setText("Feedback");
    	FragmentTabListener<FeedbackFragment> feedbackTabListener = new FragmentTabListener<FeedbackFragment>(this, "FeedbackTab", FeedbackFragment.class);
    	feedback.setTabListener(feedbackTabListener);
    	actionBar.addTab(feedback);
		AdView adView = (AdView) this.findViewById(R.id.adView);	    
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
	public boolean onOptionsItemSelected(MenuItem item)
	{	switch(item.getItemId()) 
		{	case android.R.id.home:
				finish();
				break;
			default:
				Log.d("CallEasier", "HelpActivity : onOptionsItemSelected : Unknown option : Do nothing");
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStart() 
	{	super.onStart();
		tracker.sendView("HelpActivity");
	}
}
