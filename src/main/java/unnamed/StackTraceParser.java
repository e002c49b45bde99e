/*
 * Formats exceptions for the analytics library as "Thread: " plus the thread name, then ",
 * Exception: " plus the full printed stack trace, causes included.
 */
package unnamed;

import com.google.analytics.tracking.android.ExceptionParser;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceParser implements ExceptionParser
{
  @Override
  public String getDescription(String threadName, Throwable throwable) {
    StringWriter writer = new StringWriter();
    throwable.printStackTrace(new PrintWriter(writer, true));

    StringBuffer buffer = writer.getBuffer();

    return "Thread: " + threadName + ", Exception: " + buffer.toString();
  }
}
