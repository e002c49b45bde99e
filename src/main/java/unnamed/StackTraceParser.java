package unnamed;

import com.google.analytics.tracking.android.ExceptionParser;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Builds an exception description from the thread name and the full stack trace.
 */
public class StackTraceParser implements ExceptionParser
{
  @Override
  public String getDescription(String paramString, Throwable paramThrowable) {
    StringWriter localStringWriter = new StringWriter();
    // The writer is created with auto-flush, so the buffer holds the whole trace before it is
    // read.
    paramThrowable.printStackTrace(new PrintWriter(localStringWriter, true));

    StringBuffer localStringBuffer = localStringWriter.getBuffer();

    return "Thread: " + paramString + ", Exception: " + localStringBuffer.toString();
  }
}
