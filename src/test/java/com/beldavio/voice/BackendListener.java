package com.beldavio.voice;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in in each test JVM before its tests run (surefire's listener). The previous test JVM
 * may still be ending with its own stand-in on the port, so it first waits up to five seconds for that one to go.
 */
public class BackendListener extends RunListener {
	@Override
	public void testRunStarted(Description description) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (answers() && System.currentTimeMillis() < end)
			Thread.sleep(100);
		server.BackendServer.ensureStarted();
	}

	private static boolean answers() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
