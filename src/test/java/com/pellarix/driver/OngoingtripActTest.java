/*
 * Runs OngoingtripAct under Robolectric against the StandIn HTTP server. Each test saves a driver
 * Id in SessionSave, builds the activity with setup(), and waits until no dialog is showing before
 * it reads the screen. Both trips written before each test belong to driver 1, so driver 1 gets a
 * two-row list and driver 2 gets the server's empty answer. A row click is judged by the trip_id
 * left in the session and by the Intent that the screen starts next.
 */
package com.pellarix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellarix.driver.utils.SessionSave;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OngoingtripActTest {

	@Rule
	public StandIn api = new StandIn();
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void serve() throws Exception {
		// TaxiApiServer removes driver_id from each matching row before answering, so the list
		// sees the other columns. The two rows differ in travel_status (9 and 5), and the first
		// test expects them to open different screens.
		api.write("trips.tsv", "driver_id\tpassenger_name\tpassengers_log_id"
				+ "\tpickup_location\tdrop_location\tpickup_latitude\tpickup_longitude\tdrop_latitude"
				+ "\tdrop_longitude\ttravel_status\tdistance\twaiting_hour\tapprox_fare\tfixedprice",
				"1\tkavya\t501\tanna nagar\tcentral\t13.08\t80.21\t13.09\t80.27\t9\t7.2\t0.1\t150\t0",
				"1\tRavi\t502\tT Nagar\tairport\t13.04\t80.23\t12.99\t80.17\t5\t12.5\t0.25\t320\t0");
	}

	private OngoingtripAct open(String driverId) throws InterruptedException {
		SessionSave.saveSession("Id", driverId, app);
		// The Id is saved before setup(), which takes the activity through create, start and
		// resume, so it is in the session when the screen starts.
		OngoingtripAct screen = Robolectric.buildActivity(OngoingtripAct.class).setup().get();
		StandIn.awaitResult();
		return screen;
	}

	private static String row(ListView list, int position, int id) {
		// Passing null as convertView makes the adapter inflate a fresh row. That works even
		// though the ListView has laid out none of its children.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id))
				.getText().toString();
	}

	@Test
	public void listsTheTripsAndOpensTheNextScreenByTravelStatus() throws Exception {
		OngoingtripAct screen = open("1");
		ListView list = screen.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("kavya", row(list, 0, R.id.passenger_name));
		assertEquals("Ravi", row(list, 1, R.id.passenger_name));
		assertEquals("320", row(list, 1, R.id.approx_fare));

		// Position 1 is Ravi's row. The expected extras are that row's drop_latitude,
		// drop_longitude, distance and waiting_hour, passed on as strings.
		list.performItemClick(null, 1, 1);
		assertEquals("502", SessionSave.getSession("trip_id", app));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(FarecalcAct.class.getName(), next.getComponent().getClassName());
		assertEquals("pending", next.getStringExtra("from"));
		assertEquals("12.99", next.getStringExtra("lat"));
		assertEquals("80.17", next.getStringExtra("lon"));
		assertEquals("12.5", next.getStringExtra("distance"));
		assertEquals("0.25", next.getStringExtra("waitingHr"));
		assertTrue(screen.isFinishing());

		// The first screen is finishing, so a new one is built for the other row, and open waits
		// for its answer too.
		screen = open("1");
		list = screen.findViewById(R.id.list);
		list.performItemClick(null, 0, 0);
		assertEquals("501", SessionSave.getSession("trip_id", app));
		assertEquals(OngoingAct.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDriverWithNoTripsSeesTheServersText() throws Exception {
		// No row of trips.tsv has driver_id 2, so the server's page is empty. It then answers
		// ongoing_status 0 with ongoing_journey "No ongoing trips", the text expected in
		// nodataTxt.
		OngoingtripAct screen = open("2");
		TextView nodata = screen.findViewById(R.id.nodataTxt);
		assertEquals(View.VISIBLE, nodata.getVisibility());
		assertEquals("No ongoing trips", nodata.getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.list).getVisibility());
	}

	@Test
	public void aFailedRequestShowsTheConnectionToast() throws Exception {
		// With no active network the request fails on the app's side. open() still calls
		// awaitResult, which passes only once no shown dialog is left showing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		open("1");
		assertEquals("Check Your Internet Connection..", ShadowToast.getTextOfLatestToast());
	}
}
