package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads stream contents into a shared buffer at a cursor held in a one-element array.
 */
final class StreamBufferReader implements StreamConsumer
{
  private byte[] buf = null;

  private int[] cursor = null;

  StreamBufferReader(ResultHandler handler, byte[] buf, int[] cursor) {
    this.buf = buf;
    this.cursor = cursor;
  }

  @Override
  public final void load(InputStream stream, int length) throws IOException {
    try {
      // The requested length is read in full before the cursor moves forward by it. The stream is
      // closed even if the read throws.
      new DataInputStream(stream).readFully(this.buf, this.cursor[0], length);
      this.cursor[0] += length;
    } finally {
      stream.close();
    }
  }
}
