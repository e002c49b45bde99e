/*
 * Stand-in for the crash-reporting SDK's stream consumer.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

interface StreamConsumer {
	void load(InputStream stream, int length) throws IOException;
}
