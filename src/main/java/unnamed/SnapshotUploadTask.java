/*
 * Uploads a snapshot file as an error report when run as a background task. It uses the current
 * session of the ErrorReporter singleton and does nothing when there is none, passing the static
 * snapshotHandler along with the file.
 */
package unnamed;

import java.io.File;

final class SnapshotUploadTask extends BackgroundTask {
	
    private File file;

    SnapshotUploadTask(final ResultHandler handler, final File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        final ReportSession session = ErrorReporter.getInstance().getSession();
        if (session != null) {
            final ReportUploader uploader = new ReportUploader(session);
            uploader.upload(new ReportFile(this.file, ResultHandler.snapshotHandler));
        }
    }
}
