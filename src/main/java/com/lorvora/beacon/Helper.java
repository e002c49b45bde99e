package com.lorvora.beacon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Helper class providing methods commonly used in several
 * locations.
 */
public class Helper {
    private static final String LOGTAG = "Beacon:Helper";

    /**
     * Request code used when showing the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 340;

    /**
     * <code>checkPlayServices</code> checks if Google Play services is available.
     * 
     * @param context context used to query Play Services
     * @param activity activity that shows the error dialog if the error is recoverable
     * 
     * @return true if the GooglePlayServices APK is present.
     */
    public static boolean checkPlayServices(Context context, Activity activity) {
        // Any non-zero result code makes this false, even when a dialog is shown to the user.
        boolean playServicesAvailable = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // The dialog is shown on the given activity using PLAY_SERVICES_RESOLUTION_REQUEST
                // as its request code.
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.w(LOGTAG, "Play Services not found. This device is not supported.");
            }
            playServicesAvailable = false;
        }
        return playServicesAvailable;
    }

    /**
     * Test helper function to check if dialogs work
     *
     * @param con context the dialog is shown in
     */
    public static void testDisplayDialog(Context con) {

        // Cancelable dialog whose Ok button does nothing beyond closing it.
        AlertDialog dialog = new AlertDialog.Builder(con)
                .setTitle("Test Dialog created from a Library")
                .setMessage("Test Message to be displayed in the Test Dialog")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                })
                .setCancelable(true)
                .create();
        dialog.show();
    }
}
