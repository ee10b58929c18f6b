/*
 * Holds one ongoing trip as thirteen strings. These are the passenger name, log id, pickup and
 * drop places with their coordinates, travel status, waiting hours, distance, approximate fare and
 * fixed price. The constructor sets them all in that order, the getters return them unchanged, and
 * the fields are protected so that Ongoing can set them one by one.
 */
package com.pellarix.driver.data;

/**
 * One ongoing trip as the server lists it.
 */
public class OngoingtripData {

	protected String name, passengers_log_id, pickup_location, drop_location;
	protected String pickup_latitude, pickup_longitude, drop_latitude, drop_longitude;
	protected String travel_status, waiting_hr, distance, p_App_fare, fixedprice;

	/**
	 * Every argument is a String in the same position as its field; swapping two, such as the
	 * latitudes, still compiles but stores the wrong values, because nothing is checked or parsed.
	 */
	public OngoingtripData(String name, String passengers_log_id,
			String pickup_location, String drop_location,
			String pickup_latitude, String pickup_longitude,
			String drop_latitude, String drop_longitude, String travel_status,
			String waiting_hr, String distance, String p_App_fare,
			String fixedprice) {
		this.name = name;
		this.passengers_log_id = passengers_log_id;
		this.pickup_location = pickup_location;
		this.drop_location = drop_location;
		this.pickup_latitude = pickup_latitude;
		this.pickup_longitude = pickup_longitude;
		this.drop_latitude = drop_latitude;
		this.drop_longitude = drop_longitude;
		this.travel_status = travel_status;
		this.waiting_hr = waiting_hr;
		this.distance = distance;
		this.p_App_fare = p_App_fare;
		this.fixedprice = fixedprice;
	}

	public String getName() {
		return name;
	}

	public String getPassengers_log_id() {
		return passengers_log_id;
	}

	public String getPickup_location() {
		return pickup_location;
	}

	public String getDrop_location() {
		return drop_location;
	}

	public String getPickup_latitude() {
		return pickup_latitude;
	}

	public String getPickup_longitude() {
		return pickup_longitude;
	}

	public String getDrop_latitude() {
		return drop_latitude;
	}

	public String getDrop_longitude() {
		return drop_longitude;
	}

	public String getTravel_status() {
		return travel_status;
	}

	public String getWaiting_hr() {
		return waiting_hr;
	}

	public String getDistance() {
		return distance;
	}

	public String getp_App_fare() {
		return p_App_fare;
	}

	public String getFixedprice() {
		return fixedprice;
	}
}
