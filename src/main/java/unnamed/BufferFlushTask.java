package unnamed;

import java.util.concurrent.Callable;

/**
 * Appends one entry, at the given offset, to the handler's log queue.
 */
final class BufferFlushTask implements Callable
{
  private ResultHandler handler;
  private long m_nOffset = 0L;
  private String m_sData = null;

  BufferFlushTask(ResultHandler paramResultHandler, long paramLong, String paramString) {
    this.handler = paramResultHandler;
    this.m_nOffset = paramLong;
    this.m_sData = paramString;
  }

  @Override
  public final Object call() {
    // Once the handler is closed, the entry is dropped without being written.
    if (!this.handler.closed.get()) {
      // The queue is opened lazily by the first write that needs it.
      if (this.handler.logQueue == null) {
        this.handler.openLogQueue();
      }
      ResultHandler.writeLogEntry(this.handler.logQueue, 65536, this.m_nOffset, this.m_sData);
    }

    return null;
  }
}
