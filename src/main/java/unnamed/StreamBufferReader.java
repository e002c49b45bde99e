package unnamed;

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
      // The cursor moves forward by the requested length. The stream is closed even if the read
      // throws.
      paramInputStream.read(this.buf, this.npos[0], paramInt);
      this.npos[0] += paramInt;
    } finally {
      paramInputStream.close();
    }
  }
}
