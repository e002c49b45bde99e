/*
 * Stand-in for Google Analytics v3's ExceptionReporter: an uncaught-exception handler that logs the
 * parsed description and passes the exception on.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler original;
	private ExceptionParser parser;

	public ExceptionReporter(Thread.UncaughtExceptionHandler original) {
		this.original = original;
	}

	public void setExceptionParser(ExceptionParser parser) {
		this.parser = parser;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		if (parser != null) {
			Log.e("Analytics", parser.getDescription(thread.getName(), throwable));
		}
		if (original != null) {
			original.uncaughtException(thread, throwable);
		}
	}
}
