/*
 * Lists the driver's ongoing trips and opens the right screen for the one tapped. Each time the
 * activity resumes it requests the trips from the API, and the Ongoinglist callback fills
 * ongoing_data and then the data array behind the list adapter. A tap reads the row at the same
 * position in data, copies its fields into the shared MainActivity.mMyStatus and the session
 * store, and goes either to the fare screen or to the trip screen before closing this one. A
 * sliding menu routes to the app's other screens through ClickMethod.
 */
package com.pellarix.driver;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellarix.driver.adapter.OngoingAdapter;
import com.pellarix.driver.data.MenuSlider;
import com.pellarix.driver.data.Ongoing;
import com.pellarix.driver.data.OngoingtripData;
import com.pellarix.driver.interfaces.APIResult;
import com.pellarix.driver.service.APIService;
import com.pellarix.driver.slidemenu.SlidingMenu;
import com.pellarix.driver.utils.SessionSave;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OngoingtripAct extends MainActivity {

	/**
	 * Parsed rows from the last successful response; it is cleared before each refill so it
	 * mirrors only the latest reply.
	 */
	ArrayList<OngoingtripData> ongoing_data = new ArrayList<OngoingtripData>();
	/**
	 * Same rows in the order the adapter shows them, so a list position indexes straight into this
	 * array.
	 */
	private Ongoing data[];

	private TextView HeadTitle;
	private TextView nodataTxt;
	private ListView ongoing_list;
	/**
	 * i is the write index used when copying ongoing_data into data; startCount is the paging
	 * offset sent with each request and stays 0 in this class.
	 */
	int i = 0, startCount = 0;
	private SlidingMenu menu;
	private MenuSlider menuSlider;
	private ImageView slider;

	OngoingAdapter onAdapter;
	public static OngoingtripAct ongoing;

	public String waitingHr, drop_lang, drop_lat, distance;

	@Override
	public int setLayout() {
		return R.layout.ongoinglist_lay;
	}

	@Override
	public void Initialize() {
		// Publishes the running instance in the static field.
		ongoing = this;

		menuSlider = new MenuSlider(this, menu);
		// The menu toggled by the slider button and by ClickMethod is the one returned here, so
		// Initialize must run before any of those clicks.
		menu = menuSlider.slidemenu(this);

		HeadTitle = (TextView) findViewById(R.id.headerTxt);
		nodataTxt = (TextView) findViewById(R.id.nodataTxt);
		HeadTitle.setText("" + getResources().getString(R.string.heading_ongoing_trip));

		ongoing_list = (ListView) findViewById(R.id.list);
		slider = (ImageView) findViewById(R.id.slideImg);
		
		HeadTitle.setTypeface(fonthead());
		nodataTxt.setTypeface(fontnormal());

		slider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.toggle();
			}
		});

		ongoing_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// position matches data because the adapter was built from this same array in
				// getResult.
				Ongoing ontrip = data[position];
				if (ontrip != null) {

					String p_logid = ontrip.getPassengers_log_id();
					String p_name = ontrip.getName();
					String p_pickloc = ontrip.getPickup_location();
					String p_droploc = ontrip.getDrop_location();
					String p_picklat = ontrip.getPickup_latitude();
					String p_picklng = ontrip.getPickup_longitude();
					String p_droplat = ontrip.getDrop_latitude();
					String p_droplng = ontrip.getDrop_longitude();
					String p_travelstatus = ontrip.getTravel_status();
					// Only codes 3, 2 and 9 set an on-status; any other code leaves the previous
					// mMyStatus value unchanged, and code 5 is handled below.
					if(p_travelstatus.equalsIgnoreCase("3"))
						MainActivity.mMyStatus.setOnstatus("Arrivd");
					else if(p_travelstatus.equalsIgnoreCase("2"))
						MainActivity.mMyStatus.setOnstatus("Complete");
					else if(p_travelstatus.equalsIgnoreCase("9"))
						MainActivity.mMyStatus.setOnstatus("On");
					
					MainActivity.mMyStatus.setOndropLatitude(p_droplat);
					MainActivity.mMyStatus.setOndropLongitude(p_droplng);
					
					// Trims, then upper-cases only the first letter, e.g. " main road" becomes
					// "Main road"; the length check stops charAt(0) from throwing on a blank
					// string.
					p_pickloc = p_pickloc.trim();
					if (p_pickloc.length() != 0)
						p_pickloc = Character.toUpperCase(p_pickloc.charAt(0))
								+ p_pickloc.substring(1);

					p_droploc = p_droploc.trim();
					if (p_droploc.length() != 0)
						p_droploc = Character.toUpperCase(p_droploc.charAt(0))
								+ p_droploc.substring(1);

					// The name is not trimmed here, so " anna" keeps its leading space; the trim
					// and second capitalisation at 132 give "Anna" and overwrite this setter's
					// value at 136.
					if (p_name.length() > 0)
						p_name = Character.toUpperCase(p_name.charAt(0))
								+ p_name.substring(1);
					MainActivity.mMyStatus.setOnpickupLocation(p_pickloc);
					MainActivity.mMyStatus.setOndropLocation(p_droploc);
					MainActivity.mMyStatus.setPassengerOndropLocation(p_droploc);
					MainActivity.mMyStatus.setOnpickupLatitude(p_picklat);
					MainActivity.mMyStatus.setOnpickupLongitude(p_picklng);
					MainActivity.mMyStatus.setOnpassengerName(p_name);
					MainActivity.mMyStatus.settripId(p_logid);
					// Stores the trip id in the session as well as in mMyStatus, and sets bookedby
					// to 1.
					SessionSave.saveSession("trip_id", "" + p_logid,
							getApplicationContext());
					SessionSave.saveSession("bookedby", "1",
							OngoingtripAct.this);

					MainActivity.mMyStatus.setpickupLoc(p_pickloc);
					MainActivity.mMyStatus.setdropLoc(p_droploc);
					MainActivity.mMyStatus.setpassengerId(p_logid);
					// Phone and image are set to empty strings so values left in mMyStatus from an
					// earlier trip are not shown for this one.
					MainActivity.mMyStatus.setphoneNo("");
					MainActivity.mMyStatus.setOnPassengerImage("");
					p_name = p_name.trim();
					if (p_name.length() > 0)
						p_name = Character.toUpperCase(p_name.charAt(0))
								+ p_name.substring(1);
					MainActivity.mMyStatus.setOnpassengerName(p_name);

					// Status 5 goes to the fare calculation screen with the drop point, distance
					// and waiting hours as extras; every other status goes to OngoingAct.
					if (p_travelstatus.equalsIgnoreCase("5")) {

						Intent i = new Intent(OngoingtripAct.this,
								FarecalcAct.class);
						i.putExtra("from", "pending");
						i.putExtra("lat", ontrip.getDrop_latitude());
						i.putExtra("lon", ontrip.getDrop_longitude());
						i.putExtra("distance", ontrip.getDistance());
						i.putExtra("waitingHr", ontrip.getWaiting_hr());
						startActivity(i);

					} else {
						Intent i = new Intent(OngoingtripAct.this,
								OngoingAct.class);
						startActivity(i);
					}
					// The list closes after either launch, so Back does not return to it.
					finish();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests at most 5 trips starting at startCount; because this runs in onResume, the list
		// is reloaded every time the screen comes back into view.
		String Url = "type=driver_coming_trips&driver_id="
				+ SessionSave.getSession("Id", getApplicationContext())
				+ "&start=" + startCount + "&limit=5&device_type=1";
		// The constructor sends the request at once; the reply comes back to this instance's
		// getResult.
		new Ongoinglist(Url);
	}

	// for getting ongoing list in json format

	private class Ongoinglist implements APIResult {

		/**
		 * Scratch fields overwritten for each JSON row before being packed into an
		 * OngoingtripData.
		 */
		String m_name, m_plogid, m_pickuploc, m_droploc, m_pickuplat, m_pickuplng;
		String m_droplat, m_droplng, m_waitingHr, m_distance, p_App_fare, m_fixedprice;
		String m_travelstatus, msg;

		public Ongoinglist(String url) {

			new APIService(OngoingtripAct.this, this, null, true)
					.execute(url);
		}

		@Override
		public void getResult(boolean isSuccess, String result) {
			if (isSuccess) {
				try {
					JSONObject json = new JSONObject(result);

					// ongoing_data is cleared whatever the status, so repeated resumes do not
					// duplicate rows.
					if (json.getInt("ongoing_status") == 1) {
						// Any key missing from a row makes getString throw, which skips the rest
						// of parsing, so the list keeps its earlier contents.
						JSONObject detail = json.getJSONObject("detail");
						JSONArray jArray = detail
								.getJSONArray("ongoing_journey");
						ongoing_data.clear();
						// This loop's local i is separate from the activity field i reset at 224
						// and used at 250.
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject detail1 = jArray.getJSONObject(i);
							m_name = detail1.getString("passenger_name");
							m_plogid = detail1.getString("passengers_log_id");
							m_pickuploc = detail1.getString("pickup_location");
							m_droploc = detail1.getString("drop_location");
							m_pickuplat = detail1
									.getString("pickup_latitude");
							m_pickuplng = detail1
									.getString("pickup_longitude");
							m_droplat = detail1.getString("drop_latitude");
							m_droplng = detail1.getString("drop_longitude");
							m_travelstatus = detail1
									.getString("travel_status");
							m_distance = detail1.getString("distance");
							m_waitingHr = detail1.getString("waiting_hour");
							p_App_fare = detail1.getString("approx_fare");
							m_fixedprice = detail1.getString("fixedprice");

							ongoing_data.add(new OngoingtripData(m_name,
									m_plogid, m_pickuploc, m_droploc,
									m_pickuplat, m_pickuplng, m_droplat,
									m_droplng, m_travelstatus, m_waitingHr,
									m_distance, p_App_fare, m_fixedprice));
						}

						// Copies each parsed row into an Ongoing in the same order, sized exactly
						// to the parsed count.
						data = new Ongoing[ongoing_data.size()];
						i = 0;

						// With status 1 but an empty array, the else branch reads the same
						// ongoing_journey key as a string for the message text.
						if (data.length > 0) {
							for (OngoingtripData cust : ongoing_data) {
								if (i < ongoing_data.size()) {
									Ongoing pass = new Ongoing();
									pass.setName(cust.getName());
									pass.setPassengers_log_id(cust
											.getPassengers_log_id());
									pass.setPickup_location(cust
											.getPickup_location());
									pass.setDrop_location(cust
											.getDrop_location());
									pass.setDrop_latitude(cust
											.getDrop_latitude());
									pass.setDrop_longitude(cust
											.getDrop_longitude());
									pass.setPickup_latitude(cust
											.getPickup_latitude());
									pass.setPickup_longitude(cust
											.getPickup_longitude());
									pass.setTravel_status(cust.getTravel_status());
									pass.setWaiting_hr(cust.getWaiting_hr());
									pass.setDistance(cust.getDistance());
									pass.setp_App_fare(cust.getp_App_fare());
									pass.setFixedprice(cust.getFixedprice());
									data[i++] = pass;
								}
							}
							// A new adapter is built on every response instead of updating the old
							// one, so the list always reflects the latest data array.
							onAdapter = new OngoingAdapter(OngoingtripAct.this,
									R.layout.ongoinglist_item, data);

							onAdapter.notifyDataSetChanged();
							ongoing_list.setAdapter(onAdapter);
							// Exactly one of the message text and the list is visible after each
							// response.
							nodataTxt.setVisibility(View.GONE);
							ongoing_list.setVisibility(View.VISIBLE);
						} else {
							JSONObject detail1 = json.getJSONObject("detail");
							msg = detail1.getString("ongoing_journey");
							nodataTxt.setText(msg);
							nodataTxt.setVisibility(View.VISIBLE);
							ongoing_list.setVisibility(View.GONE);

						}
						
					} else {
						// Any status other than 1 means no ongoing trips, so the message is shown.
						ongoing_data.clear();
						// Right after the clear this array has length 0.
						data = new Ongoing[ongoing_data.size()];
						i = 0;

						if (data.length > 0) {
							for (OngoingtripData cust : ongoing_data) {
								if (i <= ongoing_data.size()) {
									Ongoing pass = new Ongoing();
									pass.setName(cust.getName());
									pass.setPassengers_log_id(cust
											.getPassengers_log_id());
									pass.setPickup_location(cust
											.getPickup_location());
									pass.setDrop_location(cust
											.getDrop_location());
									pass.setDrop_latitude(cust
											.getDrop_latitude());
									pass.setDrop_longitude(cust
											.getDrop_longitude());
									pass.setPickup_latitude(cust
											.getPickup_latitude());
									pass.setPickup_longitude(cust
											.getPickup_longitude());
									pass.setTravel_status(cust.getTravel_status());
									pass.setWaiting_hr(cust.getWaiting_hr());
									pass.setDistance(cust.getDistance());
									pass.setp_App_fare(cust.getp_App_fare());
									pass.setFixedprice(cust.getFixedprice());
									data[i++] = pass;

								}
							}

							onAdapter = new OngoingAdapter(OngoingtripAct.this,
									R.layout.ongoinglist_item, data);

							onAdapter.notifyDataSetChanged();
							ongoing_list.setAdapter(onAdapter);
							nodataTxt.setVisibility(View.GONE);
							ongoing_list.setVisibility(View.VISIBLE);

						} else {
							// Here ongoing_journey holds the message text shown in place of the
							// list.
							JSONObject detail = json.getJSONObject("detail");
							msg = detail.getString("ongoing_journey");
							nodataTxt.setText(msg);
							nodataTxt.setVisibility(View.VISIBLE);
							ongoing_list.setVisibility(View.GONE);
						}
					}

				} catch (JSONException e) {
					// JSON errors are only logged; the screen keeps whatever it showed before.
					Log.e("OnGoingTripLis",
							"JSON exception error" + e.getMessage());
				}
			} else {
				// A failed request shows a toast and changes nothing on screen.
				ShowToast(
						getApplicationContext(),
						"Check Your Internet Connection..");
			}

		}
	}

	@Override
	public void ClickMethod(View v) {
		// Most menu entries start their screen, close the menu and finish this activity.
		// menu_mystatus, menu_statistics and menu_assignedtaxi do not finish it, so Back returns
		// here. menu_target finishes without toggling the menu, and menu_ongoing only closes the
		// menu because this screen is already open.
		switch (v.getId()) {
		case R.id.menu_home:
			Intent i = new Intent(this, FlaggerAct.class);
			startActivity(i);
			menu.toggle();
			finish();
			break;
		case R.id.menu_me:
			Intent i1 = new Intent(this, MeAct.class);
			startActivity(i1);
			menu.toggle();
			finish();
			break;

		case R.id.manage_sales:
			Intent i2 = new Intent(this, CalendarView.class);
			startActivity(i2);
			menu.toggle();
			finish();
			break;
		case R.id.menu_target:
			Intent i3 = new Intent(this, SalesTarget.class);
			startActivity(i3);
			finish();
			break;
		case R.id.menu_calendar:
			Intent i4 = new Intent(this, TripHistoryAct.class);
			startActivity(i4);
			menu.toggle();
			finish();
			break;
		case R.id.menu_mystatus:
			Intent i5 = new Intent(this, MyStatus.class);
			startActivity(i5);
			menu.toggle();
			break;
		case R.id.menu_statistics:
			Intent i6 = new Intent(this, StatisticsAct.class);
			startActivity(i6);
			menu.toggle();
			break;
		case R.id.menu_assignedtaxi:
			Intent i7 = new Intent(this, AssignedTaxiAct.class);
			startActivity(i7);
			menu.toggle();
			break;
		case R.id.menu_tellFrd:
			Intent i8 = new Intent(this, TellFriendsAct.class);
			startActivity(i8);
			menu.toggle();
			finish();
			break;

		case R.id.menu_ongoing:
			menu.toggle();
			break;

		case R.id.menu_upgoing:
			Intent i10 = new Intent(this, UpcomingtripAct.class);
			startActivity(i10);
			menu.toggle();
			finish();
			break;

		case R.id.menu_help:
			Intent i11 = new Intent(this, CancalTrip_Activity.class);
			startActivity(i11);
			menu.toggle();
			finish();
			break;

		case R.id.menu_logout:
			logout();
			break;
		}
	}

}
