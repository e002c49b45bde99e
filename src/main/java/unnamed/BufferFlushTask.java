/*
 * Callable that writes one entry, made of an offset and text, into a ResultHandler's log queue,
 * opening the queue lazily when it is still null.
 */
package unnamed;

import java.util.concurrent.Callable;

final class BufferFlushTask implements Callable
{
  private ResultHandler handler;
  private long offset = 0L;
  private String data = null;

  BufferFlushTask(ResultHandler handler, long offset, String data) {
    this.handler = handler;
    this.offset = offset;
    this.data = data;
  }

  @Override
  public final Object call() {
    // Once the handler is closed nothing is written, and null is returned either way.
    if (!this.handler.closed.get()) {
      if (this.handler.logQueue == null) {
        this.handler.openLogQueue();
      }
      ResultHandler.writeLogEntry(this.handler.logQueue, 65536, this.offset, this.data);
    }

    return null;
  }
}
