/*
 * Tests OtherDriverList's map of nearby drivers against StandIn. The markers and camera are read
 * back from the GoogleMap held by the SupportMapFragment in the layout. The controller is kept in
 * a field so that one test can pause and resume the same activity and check what a second answer
 * does to the map.
 */
package com.pellarix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pellarix.driver.utils.SessionSave;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherDriverListTest {

	@Rule
	public StandIn api = new StandIn();
	private ActivityController<OtherDriverList> controller;

	@Before
	public void serve() throws Exception {
		// The server keeps drivers within 5 km of the asked one, nearest first. For driver 7 it
		// sends Anil (0 km, you=1), then Beena (about 1.3 km), and leaves out Farook, about 290 km
		// away.
		api.write("drivers.tsv", "id\tname\tlatitude\tlongitude",
				"7\tAnil\t13.0827\t80.2707", "8\tBeena\t13.0900\t80.2800",
				"9\tFarook\t12.9716\t77.5946");
	}

	private OtherDriverList open(String driverId) throws InterruptedException {
		SessionSave.saveSession("Id", driverId, RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(OtherDriverList.class).setup();
		StandIn.awaitResult();
		return controller.get();
	}

	@Test
	public void marksTheNearbyDriversAndTheDriversOwnPlace() throws Exception {
		OtherDriverList screen = open("7");
		GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();

		// Two markers, in the server's nearest-first order: the driver's own first, then Beena.
		assertEquals(2, map.getMarkers().size());
		MarkerOptions own = map.getMarkers().get(0), other = map.getMarkers().get(1);
		assertEquals("Anil (YOU)", own.getTitle());
		assertEquals(13.0827, own.getPosition().latitude, 1e-9);
		assertEquals(80.2707, own.getPosition().longitude, 1e-9);
		assertTrue(other.getTitle().startsWith("Beena"));
		assertFalse(other.getTitle().contains("YOU"));
		assertEquals(R.drawable.drivers_icon, other.getIcon().resourceId);
		// The camera update must hold the very LatLng object of Beena's marker. The LatLng used
		// here does not override equals, so only the same object passes.
		assertSame(other.getPosition(), map.getCamera().target);

		// Back on the screen, the map shows each driver once.
		controller.pause().resume();
		StandIn.awaitResult();
		// The count is still 2 after another awaitResult, so a reload must replace the markers
		// rather than add two more.
		assertEquals(2, map.getMarkers().size());
	}

	@Test
	public void anUnknownDriverSeesTheServersMessage() throws Exception {
		// Id 42 is not in drivers.tsv, so the server answers status 0 with this message, which the
		// screen is expected to toast.
		open("42");
		assertEquals("No driver with id 42", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelClosesTheScreen() throws Exception {
		OtherDriverList screen = open("7");
		screen.findViewById(R.id.cancel).performClick();
		assertTrue(screen.isFinishing());
	}
}
