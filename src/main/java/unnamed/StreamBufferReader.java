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

  private int[] npos = null;

  StreamBufferReader(ResultHandler paramResultHandler, byte[] paramArrayOfByte, int[] paramArrayOfInt) {
    this.buf = paramArrayOfByte;
    this.npos = paramArrayOfInt;
  }

  @Override
  public final void load(InputStream paramInputStream, int paramInt) throws IOException {
    try {
      // The requested length is read in full before the cursor moves forward by it. The stream is
      // closed even if the read throws.
      new DataInputStream(paramInputStream).readFully(this.buf, this.npos[0], paramInt);
      this.npos[0] += paramInt;
    } finally {
      paramInputStream.close();
    }
  }
}
