/*
 * Background task that initializes an error reporter with a context and timeout, and notifies its
 * crash handler on success. Any exception is logged, and the shared latch is counted down, so
 * threads waiting for initialization go on.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

final class CrashlyticsInitTask extends BackgroundTask
{
  private ErrorReporter reporter = null;
  private Context appContext = null;
  private float timeoutSeconds = 0.0F;
  private CountDownLatch initLatch = null;

  CrashlyticsInitTask(ErrorReporter reporter, Context appContext, float timeoutSeconds, CountDownLatch initLatch)
  {
    this.reporter = reporter;
    this.appContext = appContext;
    this.timeoutSeconds = timeoutSeconds;
    this.initLatch = initLatch;
  }

  @Override
  public final void onRun()
  {
    try {
      // onInitialized runs only when initialize returns true; a false result passes silently.
      if (this.reporter.initialize(this.appContext, this.timeoutSeconds)) {
        this.reporter.crashHandler.onInitialized();
      }
    } catch (Exception e) {
      SdkRuntime.getInstance().getLogger().error("Crashlytics", "Problem encountered during Crashlytics initialization.", e);
    }
    finally {
      // Always release waiters, whether initialization succeeded or not
      this.initLatch.countDown();
    }
  }
}
