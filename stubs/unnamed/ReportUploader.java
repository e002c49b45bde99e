/*
 * Stand-in for the crash-reporting SDK's uploader: there is no report server, so an upload is only
 * logged.
 */
package unnamed;

import android.util.Log;

final class ReportUploader {
	private final ReportSession session;

	ReportUploader(ReportSession session) {
		this.session = session;
	}

	void upload(ReportFile reportFile) {
		Log.d("CrashReporter", "Not uploading " + reportFile.file + " for " + session);
	}
}
