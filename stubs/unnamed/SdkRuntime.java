/*
 * Stand-in for the crash-reporting SDK's runtime: gives the logger it writes through.
 */
package unnamed;

import android.util.Log;

final class SdkRuntime {
	private static final SdkRuntime instance = new SdkRuntime();
	private final Logger logger = new Logger();

	static SdkRuntime getInstance() {
		return instance;
	}

	Logger getLogger() {
		return logger;
	}

	static final class Logger {
		void error(String tag, String message, Throwable throwable) {
			Log.e(tag, message, throwable);
		}
	}
}
