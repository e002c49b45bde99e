/*
 * Stand-in for the crash-reporting SDK's background task: a Runnable whose work is onRun.
 */
package unnamed;

abstract class BackgroundTask implements Runnable {
	public void onRun() {
	}

	@Override
	public void run() {
		onRun();
	}
}
