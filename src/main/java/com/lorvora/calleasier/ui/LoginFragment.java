/*
 * Shows the login form, binds its buttons to listeners built with this fragment, and starts a
 * LoginTask. onActivityCreated creates the credential and features helpers, works out the two-pane
 * layout, looks up the views, and finally runs the task with fetchCode. The Up button goes back to
 * the dashboard or to the snapshot viewer, depending on the layout.
 */
package com.lorvora.calleasier.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lorvora.calleasier.R;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import unnamed.DashboardFragment;
import unnamed.FeaturesHelper;
import unnamed.LoginCancelClickListener;
import unnamed.LoginClickListener;
import unnamed.LoginHelper;
import unnamed.LoginTask;

public class LoginFragment extends SherlockFragment
{	private boolean twoPane;
	private EditText usernameField;
	private EditText passwordField;
	private Button loginButton;
	private Button cancelButton;
	private String username;
	private String password;
	private Context appContext;
	private LoginHelper loginHelper; 
	private FeaturesHelper featuresHelper;
	/**
	 * These are operation codes; fetchCode (400) is the one passed to LoginTask in this class.
	 */
	private final int loginCode = 100;
	private final int registerCode = 200;
	private final int verifyCode = 300;
	private final int fetchCode = 400;
	/**
	 * Both listeners get this fragment when the fields are initialised, before onCreate runs.
	 */
	private View.OnClickListener loginClickListener = new LoginClickListener(this);
	private View.OnClickListener cancelClickListener = new LoginCancelClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	super.onCreate(savedInstanceState);
		appContext = getSherlockActivity().getApplicationContext();
		// The credentials start as empty strings rather than null.
		username = "";
		password = "";
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		this.setHasOptionsMenu(true);
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	View view = inflater.inflate(R.layout.ce_login_fragment, container, false);
        return view;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) 
	{	super.onActivityCreated(savedInstanceState);
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		// Each checked exception from building the helpers is only printed. If one is thrown,
		// loginHelper or featuresHelper stays null and the setup carries on.
		try
		{	loginHelper = new LoginHelper(appContext); 
			featuresHelper = new FeaturesHelper(appContext);
		}
		catch (CertificateException e) 
		{	e.printStackTrace();
		} 
		catch (UnrecoverableKeyException e) 
		{	e.printStackTrace();
		} 
		catch (NoSuchAlgorithmException e) 
		{	e.printStackTrace();
		}
		catch (IOException e) 
		{	e.printStackTrace();
		}
		catch (KeyManagementException e)
		{	e.printStackTrace();
		}
		catch (KeyStoreException e)
		{	e.printStackTrace();
		}
		
		View fragmentOn = getActivity().findViewById(R.id.pane2_fragment);
		// The check works like the other screens: the second pane must exist in the activity
		// layout and be visible.
		if(fragmentOn!=null && fragmentOn.getVisibility()==View.VISIBLE)
			twoPane = true;
		else
			twoPane = false;
		
		loginButton = (Button) getActivity().findViewById(R.id.loginbutton);
		// A missing button is only logged, and the setOnClickListener calls below still run on it.
		if(loginButton==null)
			Log.d("CallEasier", "LoginFragment : onActivityCreated : loginButton is null");

		cancelButton = (Button) getSherlockActivity().findViewById(R.id.cancelbutton);
		if(cancelButton==null)
			Log.d("CallEasier", "LoginFragment : onActivityCreated : cancelButton is null");

		usernameField = (EditText) getSherlockActivity().findViewById(R.id.usernameedittext);
		passwordField = (EditText) getSherlockActivity().findViewById(R.id.passwordedittext);
		loginButton.setOnClickListener(loginClickListener);
		cancelButton.setOnClickListener(cancelClickListener);
		Log.d("CallEasier", "LoginFragment : onActivityCreated : Activity ready to go");
		// The task starts last, after the helpers, the two-pane flag and every view field have
		// been assigned.
		new LoginTask(this).execute(fetchCode);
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
				// the dashboard in the first pane. No back stack entry is made, and the item still
				// reaches the superclass.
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
	public static Context getAppContext(LoginFragment fragment) {
		return fragment.appContext;
	}

	public static String getUsername(LoginFragment fragment) {
		return fragment.username;
	}

	public static String setUsername(LoginFragment fragment, String input) {
		return fragment.username = input;
	}

	public static String getPassword(LoginFragment fragment) {
		return fragment.password;
	}

	public static String setPassword(LoginFragment fragment, String input) {
		return fragment.password = input;
	}

	public static EditText getUsernameField(LoginFragment fragment) {
		return fragment.usernameField;
	}

	public static EditText getPasswordField(LoginFragment fragment) {
		return fragment.passwordField;
	}

	public static LoginHelper getLoginHelper(LoginFragment fragment) {
		return fragment.loginHelper;
	}

	public static FeaturesHelper getFeaturesHelper(LoginFragment fragment) {
		return fragment.featuresHelper;
	}

	public static boolean isDualPane(LoginFragment fragment) {
		return fragment.twoPane;
	}
}
