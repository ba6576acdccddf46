/*
 * A JUnit rule wrapped around each test. before() saves the app's base URL and points it at an
 * unused local port. start() launches ExamApiServer on that port with the given data, and after()
 * stops the server and restores the URL. waitUntil drives Robolectric's main looper, so results
 * posted there are delivered while the test thread waits.
 */
package com.example.examda;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.examda.api.ApiUrls;
import com.example.examda.entitys.Account;
import com.example.examda.session.AccountManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.ExamApiServer;

/**
 * The app tests' stand-in server, as a rule: each test starts with the app pointed at a free port
 * where nothing listens until {@link #start} serves the test's data there; after the test the
 * server stops and the address is restored. Also the signed-in user and the wait for a request.
 */
public final class StandIn extends ExternalResource {
	private String address;
	private int port;
	private ExamApiServer server;

	@Override
	protected void before() throws IOException {
		// The base URL is a static field, so it is saved here and restored in after(), keeping
		// tests independent.
		address = ApiUrls.baseUrl;
		pointAtFreePort();
	}

	@Override
	protected void after() {
		if (server != null) {
			server.stop();
		}
		ApiUrls.baseUrl = address;
	}

	/** Points the app at a free port where nothing listens (yet). */
	public void pointAtFreePort() throws IOException {
		// Binding port 0 lets the system pick a free port. The socket closes at once, so until
		// start() runs nothing is listening there.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		ApiUrls.baseUrl = "http://127.0.0.1:" + port + "/";
	}

	/** Starts the server at the app's address with the data, written to a file for it. */
	public ExamApiServer start(String data) throws IOException {
		// The server takes its data as a file path. The text therefore goes to a temporary file,
		// deleted when the JVM exits.
		File file = File.createTempFile("stand-in", ".txt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), data);
		// The server is kept so after() can stop it. It listens on the port from the last
		// pointAtFreePort.
		server = ExamApiServer.start(port, file.getPath());
		return server;
	}

	/** Saves the account as the signed-in user. */
	public static void signIn(Account account) {
		new AccountManager().saveAccount(RuntimeEnvironment.getApplication(), account, true);
	}

	/** Runs the main looper until the condition holds (requests end on background threads). */
	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Fails after 15 seconds. Each round idles the main looper so posted results are
		// delivered, then sleeps 10 ms to let background work progress.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
