package unnamed;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

/**
 * Runs the reporter's initialization off the calling thread and then opens the latch, so anyone
 * waiting on it is never left blocked.
 */
final class CrashlyticsInitTask extends BackgroundTask
{
  private ErrorReporter adapter = null;
  private Context appContext = null;
  private float timeoutSeconds = 0.0F;
  private CountDownLatch initLatch = null;

  CrashlyticsInitTask(ErrorReporter paramErrorReporter, Context paramContext, float paramFloat, CountDownLatch paramCountDownLatch)
  {
    this.adapter = paramErrorReporter;
    this.appContext = paramContext;
    this.timeoutSeconds = paramFloat;
    this.initLatch = paramCountDownLatch;
  }

  @Override
  public final void onRun()
  {
    try {
      // The crash handler is told only when initialize reports success. A false result or an
      // exception skips it.
      if (this.adapter.initialize(this.appContext, this.timeoutSeconds)) {
        this.adapter.crashHandler.onInitialized();
      }
    } catch (Exception localException) {
      SdkRuntime.getInstance().getLogger().error("Crashlytics", "Problem encountered during Crashlytics initialization.", localException);
    }
    finally {
      // Always release waiters, whether initialization succeeded or not
      this.initLatch.countDown();
    }
  }
}
