/*
 * Shows the text from the launching intent's "message" extra, along with an action button and a
 * cancel button, each wired to a listener built with this activity.
 */
package com.lorvora.calleasier.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvora.calleasier.R;

import unnamed.NotificationActionListener;
import unnamed.NotificationCloseClickListener;

public class NotificationActivity extends Activity 
{
	private TextView messageView;
	private Button actionButton;
	private Button cancelButton;
	private View.OnClickListener actionListener = new NotificationActionListener(this);
	private View.OnClickListener cancelListener = new NotificationCloseClickListener(this);
	private Bundle extras;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {	super.onCreate(savedInstanceState);
    	setContentView(R.layout.ce_notification_activity);
    	messageView = (TextView) findViewById(R.id.nmessage);
    	actionButton = (Button) findViewById(R.id.nactionbtn);
    	cancelButton = (Button) findViewById(R.id.ncancelbtn);
    	actionButton.setOnClickListener(actionListener);
    	cancelButton.setOnClickListener(cancelListener);
    	// The label set here replaces whatever text the layout gives the action button.
    	actionButton.setText("Play Store");
    	// The extras are read once in onCreate and kept in a field, and the message is then taken
    	// from them.
    	extras = getIntent().getExtras();
		String message = extras.getString("message");
		messageView.setText(message);
    }
}
