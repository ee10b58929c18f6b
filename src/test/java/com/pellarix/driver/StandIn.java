/*
 * A JUnit rule that starts TaxiApiServer over a fresh temporary folder before each test and stops
 * it afterwards. The data a test writes is therefore what the app's requests are answered from,
 * read again on every request. Tests call write in @Before, after this rule has created the
 * folder, and build activities only after CommonData.BasePath points at the server's port. await
 * and awaitResult are static and poll the Robolectric main looper, so that work posted to the main
 * thread gets to run.
 */
package com.pellarix.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.pellarix.driver.data.CommonData;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import taxiapi.TaxiApiServer;

/**
 * Runs the taxi API stand-in on a free port of 127.0.0.1, on the data that the test writes into
 * this folder, points the app at it, and waits for the screens' requests.
 */
public class StandIn extends TemporaryFolder {

	private HttpServer server;
	/** The query of each request, in order. */
	final List<String> queries = new ArrayList<>();

	@Override
	protected void before() throws Throwable {
		super.before();
		// Port 0 lets the system pick a free port, which is read back below for the base path. A
		// backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new TaxiApiServer(getRoot().toPath())).getFilters().add(new Filter() {
			@Override
			public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
				// getQuery gives the decoded query, or null for a request without one. A POST body
				// is not recorded.
				queries.add(exchange.getRequestURI().getQuery());
				chain.doFilter(exchange);
			}

			@Override
			public String description() {
				return "records each query";
			}
		});
		server.start();
		// This must be set before any screen is built. Anything the app appends after "/?" becomes
		// the request's query.
		CommonData.BasePath = "http://127.0.0.1:" + server.getAddress().getPort() + "/?";
	}

	@Override
	protected void after() {
		// Stops at once, with no grace period, before super.after deletes the folder and its data
		// files.
		server.stop(0);
		super.after();
	}

	/** Writes a tab-separated data file, one string a row. */
	void write(String file, String... rows) throws IOException {
		Files.write(new File(getRoot(), file).toPath(), Arrays.asList(rows));
	}

	/** Runs the main looper until done holds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// The limit is ten seconds. Each pass runs what is queued on the main looper, then sleeps
		// 10 ms to give the server and background threads time.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no answer in time", done.getAsBoolean());
	}

	/** Waits until every API request has handed its answer back and closed its dialog. */
	static void awaitResult() throws InterruptedException {
		// If no dialog was ever shown, noneMatch holds at once, so this returns without idling the
		// looper at all.
		await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}
}
