/*
 * Callable that makes a ResultHandler load its log only when it is not loaded yet, returning null.
 * An IOException from the load propagates.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;

final class LoadIfAbsentTask implements Callable
{
  private ResultHandler handler;

  LoadIfAbsentTask(ResultHandler handler) {
    this.handler = handler;
  }

  @Override
  public final Object call() throws IOException {
    if (!this.handler.isLogLoaded()) {
      this.handler.loadLog();
    }

    return null;
  }
}
