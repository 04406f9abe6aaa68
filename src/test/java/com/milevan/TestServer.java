package com.milevan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milevan.server.StubServer;

import java.util.function.BooleanSupplier;

/** Starts a fresh stand-in server for a test and points the app at it; waits for asynchronous replies. */
public final class TestServer {
	private static StubServer server;

	private TestServer() {
	}

	/** A new server with the seed data, set as the setting milevan.server. */
	public static synchronized StubServer start() {
		if (server != null) {
			server.stop();
		}
		server = StubServer.start(0);
		System.setProperty("milevan.server", server.origin());
		return server;
	}

	/** Runs the main looper until the condition holds (requests run on real threads), at most 10 s. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
