/*
 * Stand-in for the crash-reporting SDK's result handler: keeps an in-memory log queue and hands
 * results on to the log.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class ResultHandler {
	static ResultHandler snapshotHandler = new ResultHandler();
	final AtomicBoolean closed = new AtomicBoolean(false);
	List<String> logQueue;
	private boolean logLoaded;

	void openLogQueue() {
		logQueue = new ArrayList<String>();
	}

	/** Adds the entry unless the queue already holds maxSize characters or more. */
	static void writeLogEntry(List<String> queue, int maxSize, long offset, String data) {
		int size = 0;
		for (String entry : queue) {
			size += entry.length();
		}
		if (size < maxSize) {
			queue.add(offset + " " + data);
		}
	}

	boolean isLogLoaded() {
		return logLoaded;
	}

	void loadLog() {
		if (logQueue == null) {
			openLogQueue();
		}
		logLoaded = true;
	}

	static String buildResult(ResultHandler handler, int status) {
		return "status " + status + ", " + (handler.logQueue == null ? 0 : handler.logQueue.size()) + " entries";
	}

	void deliverResult(String result) {
		Log.d("CrashReporter", result);
	}
}
