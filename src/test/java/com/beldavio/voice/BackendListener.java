package com.beldavio.voice;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the backend stand-in in each test JVM before its tests run (surefire's listener). */
public class BackendListener extends RunListener {
	@Override
	public void testRunStarted(Description description) {
		server.BackendServer.ensureStarted();
	}
}
