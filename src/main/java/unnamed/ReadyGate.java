/*
 * One-shot gate: setReady stores a flag and opens a latch with a count of one. awaitReady blocks
 * until the first setReady call.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

final class ReadyGate
{
  private boolean ready = false;

  private final CountDownLatch initLatch = new CountDownLatch(1);

  private ReadyGate(ErrorReporter reporter)
  {
  }

  ReadyGate(ErrorReporter reporter, byte unused)
  {
    this(reporter);
  }

  final void setReady(boolean ready)
  {
    this.ready = ready;
    this.initLatch.countDown();
  }

  final boolean isReady()
  {
    return this.ready;
  }

  final void awaitReady()
  {
    try {
      // An interrupt ends the wait early with no error, so isReady may still read false.
      this.initLatch.await();
    }
    catch (InterruptedException e)
    {
    }
  }
}
