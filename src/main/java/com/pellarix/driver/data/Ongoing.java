/*
 * Lets a trip be built empty and filled one value at a time: the constructor gives all thirteen
 * OngoingtripData fields null, and each setter writes one protected field that the parent's
 * getters then return.
 */
package com.pellarix.driver.data;

/**
 * A trip row of the ongoing list, filled field by field.
 */
public class Ongoing extends OngoingtripData {

	public Ongoing() {
		// A field that is never set stays null, so its getter returns null and OngoingAdapter
		// passes that value straight to setText.
		super(null, null, null, null, null, null, null, null, null, null, null,
				null, null);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassengers_log_id(String passengers_log_id) {
		this.passengers_log_id = passengers_log_id;
	}

	public void setPickup_location(String pickup_location) {
		this.pickup_location = pickup_location;
	}

	public void setDrop_location(String drop_location) {
		this.drop_location = drop_location;
	}

	public void setPickup_latitude(String pickup_latitude) {
		this.pickup_latitude = pickup_latitude;
	}

	public void setPickup_longitude(String pickup_longitude) {
		this.pickup_longitude = pickup_longitude;
	}

	public void setDrop_latitude(String drop_latitude) {
		this.drop_latitude = drop_latitude;
	}

	public void setDrop_longitude(String drop_longitude) {
		this.drop_longitude = drop_longitude;
	}

	public void setTravel_status(String travel_status) {
		this.travel_status = travel_status;
	}

	public void setWaiting_hr(String waiting_hr) {
		this.waiting_hr = waiting_hr;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * The name matches the parent's getp_App_fare getter.
	 */
	public void setp_App_fare(String p_App_fare) {
		this.p_App_fare = p_App_fare;
	}

	public void setFixedprice(String fixedprice) {
		this.fixedprice = fixedprice;
	}
}
