package com.beldavio.voice.utils;

import com.beldavio.voice.LeheApplication;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Appends the stack trace of an uncaught exception to the error log, which ShakeActivity reports
 * on the next start, then passes the exception on to the handler installed before it.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread
			.getDefaultUncaughtExceptionHandler();

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		try {
			// getAppDir creates the log's directory when it is missing.
			LeheApplication.getAppDir();
			PrintWriter writer = new PrintWriter(new FileWriter(LeheApplication.getErrorLogPath(), true));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
