/*
 * Stand-in for the crash-reporting SDK's entry point. Reports and messages go to the log; there is
 * no report session, so nothing is uploaded.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class ErrorReporter {
	private static final String TAG = "CrashReporter";
	private static ErrorReporter instance;
	final CrashHandler crashHandler = new CrashHandler();

	public static synchronized ErrorReporter getInstance() {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}

	/** Starts the reporter for the app: initialization runs in the background. */
	public static void initialize(Context context) {
		new Thread(new CrashlyticsInitTask(getInstance(), context.getApplicationContext(), 1.0F,
				new java.util.concurrent.CountDownLatch(1))).start();
	}

	boolean initialize(Context context, float timeoutSeconds) {
		Log.d(TAG, "Initialized for " + context.getPackageName());
		return true;
	}

	public static void logMessage(String message) {
		Log.i(TAG, message);
	}

	public static void reportError(String message) {
		Log.e(TAG, message);
	}

	public static void report(String message) {
		Log.e(TAG, message);
	}

	ReportSession getSession() {
		return null;
	}

	static class CrashHandler {
		void onInitialized() {
			Log.d(TAG, "Crash handler ready");
		}
	}
}
