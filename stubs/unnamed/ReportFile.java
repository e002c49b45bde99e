/*
 * Stand-in for the crash-reporting SDK's report file: a file and the handler it belongs to.
 */
package unnamed;

import java.io.File;

final class ReportFile {
	final File file;
	final ResultHandler handler;

	ReportFile(File file, ResultHandler handler) {
		this.file = file;
		this.handler = handler;
	}
}
