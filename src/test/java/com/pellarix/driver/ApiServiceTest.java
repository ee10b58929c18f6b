/*
 * Runs the API task classes against the server behind the StandIn rule, with the test itself as
 * the APIResult callback. A GET and a POST each reach the server with the session language first
 * in the query, hand the answer to getResult and close their progress dialogs. A stalled server, a
 * closed port and no network each end in a failure with a fixed message, and success stays null
 * until a result comes in.
 */
package com.pellarix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.pellarix.driver.data.CommonData;
import com.pellarix.driver.interfaces.APIResult;
import com.pellarix.driver.service.APIService;
import com.pellarix.driver.service.APIService_WithOutProgress;
import com.pellarix.driver.utils.SessionSave;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest implements APIResult {

	@Rule
	public StandIn api = new StandIn();
	private Activity screen;
	private Boolean success;
	private String answer;

	@Before
	public void open() throws Exception {
		// Two drivers for the server to answer from; the second id is written with a Unicode
		// escape, and the POST has to carry it unchanged to get that row back.
		api.write("drivers.tsv", "id\tname\tlatitude\tlongitude",
				"1\tArun\t13.0827\t80.2707", "\u04112\tBala\t13.0900\t80.2800");
		screen = Robolectric.buildActivity(FlaggerAct.class).setup().get();
		// Every recorded query starts with lang= and this value.
		SessionSave.saveSession("Lang", "en", screen);
	}

	@Override
	public void getResult(boolean isSuccess, String result) {
		success = isSuccess;
		answer = result;
	}

	@Test
	public void getAndPostReachTheServerAndHandTheAnswerBack() throws Exception {
		APIService get = new APIService(screen, this, true);
		get.execute("type=nearest_driver_list&driver_id=1");
		assertTrue(get.mProgressdialog.isShowing());
		StandIn.await(() -> success != null);
		assertTrue(success);
		assertTrue(answer, answer.contains("{\"driver_name\":\"Arun\",\"latitude\":\"13.0827\","
				+ "\"longitude\":\"80.2707\",\"you\":\"1\"}"));
		assertFalse(get.mProgressdialog.isShowing());
		// queries keeps every request in arrival order, so this first one is index 0.
		assertEquals("lang=en&type=nearest_driver_list&driver_id=1", api.queries.get(0));

		// Two at once: each closes its own dialog.
		new APIService(screen, this, true).execute("type=nearest_driver_list&driver_id=1");
		new APIService(screen, this, true).execute("type=nearest_driver_list&driver_id=1");
		// These two are requests 1 and 2, so the POST below is request 3.
		StandIn.awaitResult();

		success = null;
		List<NameValuePair> pairs = Arrays.<NameValuePair>asList(
				new BasicNameValuePair("type", "nearest_driver_list"),
				new BasicNameValuePair("driver_id", "\u04112"));
		// The pairs travel in the body and the execute string in the query, which is why only
		// device_type follows lang in the recorded query while the answer is for the second
		// driver.
		new APIService(screen, this, pairs, false).execute("device_type=1");
		StandIn.await(() -> success != null);
		assertTrue(success);
		assertTrue(answer, answer.contains("\"driver_name\":\"Bala\",\"latitude\":\"13.0900\","
				+ "\"longitude\":\"80.2800\",\"you\":\"1\""));
		assertEquals("lang=en&device_type=1", api.queries.get(3));

		success = null;
		APIService_WithOutProgress other = new APIService_WithOutProgress(screen, this, true);
		other.execute("type=nearest_driver_list&driver_id=9");
		assertTrue(other.mProgressdialog.isShowing());
		StandIn.await(() -> success != null);
		assertTrue(success);
		// An unknown id still counts as success: the server answered, and the failure shows only
		// in the JSON status.
		assertEquals("{\"status\":0,\"message\":\"No driver with id 9\"}", answer);
		assertFalse(other.mProgressdialog.isShowing());
	}

	@Test
	public void aServerThatStallsOrIsGoneIsAFailure() throws Exception {
		// A loopback socket that never accepts: the connection lands in its backlog of one, but no
		// reply ever comes.
		try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			CommonData.BasePath = "http://127.0.0.1:" + stalled.getLocalPort() + "/?";
			new APIService_WithOutProgress(screen, this, true).execute("type=nearest_driver_list&driver_id=1");
			Thread.sleep(5000); // with await's 10 s, past the 10 s read timeout
			StandIn.await(() -> success != null);
			assertFalse(success);
			assertEquals("server connection timout", answer);
		}
		success = null;
		// The socket is closed by now and BasePath still points at its port, so this connection is
		// refused and reported as IOException.
		new APIService(screen, this, true).execute("type=nearest_driver_list&driver_id=1");
		StandIn.await(() -> success != null);
		assertFalse(success);
		assertEquals("IOException", answer);
	}

	@Test
	public void offlineAnswersCheckYourInternetConnection() throws Exception {
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		new APIService(screen, this, true).execute("type=nearest_driver_list&driver_id=1");
		StandIn.await(() -> success != null);
		assertFalse(success);
		assertEquals("Check your Internet Connection", answer);

		success = null;
		new APIService_WithOutProgress(screen, this, true).execute("type=nearest_driver_list&driver_id=1");
		StandIn.await(() -> success != null);
		assertFalse(success);
		assertEquals("Check your Internet Connection", answer);
		// No request reached the server in either case.
		assertTrue(api.queries.isEmpty());
	}
}
