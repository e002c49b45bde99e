package com.lorvora.calleasier;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the server replacement the way README and .ci/run do, unless it already listens. */
final class ServerProcess {
	private ServerProcess() {
	}

	/**
	 * synchronized so two callers in one JVM cannot start the script twice.
	 */
	static synchronized void ensureRunning() throws Exception {
		if (listening()) {
			return;
		}
		Process start = new ProcessBuilder("bash", "stubs/server.sh").directory(new File(System.getProperty("user.dir")))
				.inheritIO().start();
		if (start.waitFor() != 0 || !listening()) {
			throw new IllegalStateException("The server replacement did not start");
		}
	}

	private static boolean listening() {
		try (Socket socket = new Socket()) {
			// A 500 ms timeout, and any failure to connect counts as not listening.
			socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
