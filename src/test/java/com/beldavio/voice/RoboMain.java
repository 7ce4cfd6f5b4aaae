/*
 * Runs RunApp in-process with JUnit after copying arguments into system properties, prints each
 * failure's trace to stderr, and exits with 0 only when every test passed.
 */
package com.beldavio.voice;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start: key=value arguments become system properties, then RunApp runs under Robolectric. */
public final class RoboMain {
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		for (String arg : args) {
			int eq = arg.indexOf('=');
			// eq > 0 skips arguments with no '=' or starting with one. The value is everything
			// after the first '=', so a=b=c sets a to b=c.
			if (eq > 0)
				System.setProperty(arg.substring(0, eq), arg.substring(eq + 1));
		}
		Result result = new JUnitCore().run(RunApp.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		// Robolectric leaves a non-daemon main thread behind, which exec:java would wait for.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
