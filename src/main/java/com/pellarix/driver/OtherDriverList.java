/*
 * Shows the drivers nearest to the logged-in driver as markers on a map. Initialize builds the
 * sliding menu, wires the cancel button to close the screen and, when Play Services reports
 * success, takes the map from the layout's fragment. Each onResume sends a nearest_driver_list
 * request, and the reply comes back to this activity's own getResult, which clears old markers and
 * adds one per driver. ClickMethod routes the menu entries to the other screens.
 */
package com.pellarix.driver;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pellarix.driver.data.MenuSlider;
import com.pellarix.driver.interfaces.APIResult;
import com.pellarix.driver.service.APIService;
import com.pellarix.driver.service.GpsLocationTracker;
import com.pellarix.driver.slidemenu.SlidingMenu;
import com.pellarix.driver.utils.SessionSave;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherDriverList extends MainActivity implements APIResult {

	public static OtherDriverList other;
	private APIResult response;
	private ImageView slider;
	private TextView cancel;
	private SlidingMenu menu;
	private MenuSlider menuSlider;

	private GoogleMap googleMap;
	SupportMapFragment mapFrag;
	GpsLocationTracker mGpsLocationTracker;
	private ArrayList<HashMap<String, String>> aryList;
	private double latitude, longitude, latitude1, longitude1;

	@Override
	public int setLayout() {

		return R.layout.otherdriverlist;
	}

	@Override
	public void Initialize() {
		other = this;
		// The activity is its own API callback; onResume passes this reference to APIService.
		response = this;
		menuSlider = new MenuSlider(this, menu);
		menu = menuSlider.slidemenu(this);
		slider = (ImageView) findViewById(R.id.slideImg);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setTypeface(fontnormal());

		mGpsLocationTracker = new GpsLocationTracker(this);
		slider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		// 0 is ConnectionResult.SUCCESS; only then is googleMap set, and getResult draws on it.
		if (resultCode == 0) {
			mapFrag = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			googleMap = mapFrag.getMap();
		}
	
	}
	@Override
	public void ClickMethod(View v) {
		// Unlike the ongoing-trips screen, most entries here keep this activity on the stack. Only
		// menu_calendar, menu_ongoing, menu_upgoing and menu_help finish it, and menu_tellFrd and
		// menu_otherdiver just close the menu.
		switch (v.getId()) {
		case R.id.menu_home:
			Intent i1 = new Intent(this, FlaggerAct.class);
			startActivity(i1);
			menu.toggle();
			break;
		case R.id.menu_me:
			Intent i2 = new Intent(this, MeAct.class);
			startActivity(i2);
			menu.toggle();
			break;

		case R.id.manage_sales:
			Intent i3= new Intent(this,CalendarView.class);
			startActivity(i3);
			menu.toggle();
			break;
		case R.id.menu_target:
			Intent i4=new Intent(this,SalesTarget.class);
			startActivity(i4);
			menu.toggle();
			break;
		case R.id.menu_calendar:
			Intent i5= new Intent(this,TripHistoryAct.class);
			startActivity(i5);
			menu.toggle();
			finish();
			break;
		case R.id.menu_statistics:
			Intent i = new Intent(this, StatisticsAct.class);
			startActivity(i);
			menu.toggle();
			break;
		case R.id.menu_assignedtaxi:
			Intent i6 = new Intent(this, AssignedTaxiAct.class);
			startActivity(i6);
			menu.toggle();
			break;
		case R.id.menu_tellFrd:
			menu.toggle();
			break;
		case R.id.menu_otherdiver:
			menu.toggle();
			break;
		case R.id.menu_ongoing:
			Intent i7 = new Intent(this, OngoingtripAct.class);
			startActivity(i7);
			menu.toggle();
			finish();
			break;
		case R.id.menu_upgoing:
			Intent i8 = new Intent(this, UpcomingtripAct.class);
			startActivity(i8);
			menu.toggle();
			finish();
			break;
		case R.id.menu_help:
			Intent i9 = new Intent(this, CancalTrip_Activity.class);
			startActivity(i9);
			menu.toggle();
			finish();
			break;			
		case R.id.menu_logout:			
       		logout();
       		menu.toggle();
			break;
		}
	}

	@Override
	protected void onResume() {
		// Sends the current driver's session id.
		String url = "type=nearest_driver_list&driver_id="
				+ SessionSave.getSession("Id", getApplicationContext());

		// Sent before super.onResume, so the list is requested again each time the screen returns
		// to the front.
		new APIService(this, response, null, true).execute(url);

		super.onResume();
	}

	@Override
	public void getResult(boolean isSuccess, String result) {
		// Reset on every reply, including failures.
		aryList = new ArrayList<HashMap<String, String>>();
		try {
			if (isSuccess) {
				JSONObject object = new JSONObject(result);

				// A status other than 1 shows the server's message as a toast and leaves the map
				// as it was.
				if (object.getInt("status") == 1) {
					System.out.println(result);
					// Markers from earlier responses are removed before this list is drawn.
					googleMap.clear();
					JSONArray jAry = object.getJSONArray("detail");
					aryList = new ArrayList<HashMap<String, String>>(
							jAry.length());
					for (int i = 0; i < jAry.length(); i++) {
						object = jAry.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("driver_name", "" + object.getString("driver_name"));
						map.put("longitude", "" + object.getString("longitude"));
						map.put("latitude", "" + object.getString("latitude"));
						map.put("you", "" + object.getString("you"));
						
						// Coordinates arrive as strings; a value that is not a number throws, and
						// the empty catch then stops the markers that follow.
						LatLng coordinate = new LatLng(Double.valueOf(object.getString("latitude")), Double.valueOf(object.getString("longitude")));
						// The camera moves for every driver, so it ends on the last driver in the
						// array at zoom level 12.
						CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(coordinate, 12);
						googleMap.animateCamera(yourLocation);
						String you  ="";
						// A you value of "1" marks the logged-in driver, giving a title such as
						// "name (YOU)"; other drivers get the name followed by one trailing space.
						if(object.getString("you").equals("1"))
							you = "(YOU)";
						googleMap.addMarker(new MarkerOptions()
								.position(coordinate)
								.title(object.getString("driver_name") +" "+you)
								.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.drivers_icon)));
					}
				} else
					ShowToast(this, "" + object.getString("message"));
			}

		} catch (Exception e) {

		}

	}

}
