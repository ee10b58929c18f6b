/*
 * Holds the current trip's status, pickup and drop places with their coordinates, trip and
 * passenger ids, phone and image as strings. Each field has its own setter and stays null until
 * that setter runs. MainActivity keeps one shared instance, so a later call overwrites what an
 * earlier screen stored.
 */
package com.pellarix.driver.data;

/**
 * The trip that the driver works on now, as the trip list sets it.
 */
public class MyStatusData {

	/**
	 * Coordinates are kept as text, and any parsing is left to the code that reads them.
	 */
	private String onstatus, ondropLatitude, ondropLongitude, onpickupLocation;
	private String ondropLocation, passengerOndropLocation, onpickupLatitude;
	private String onpickupLongitude, onpassengerName, tripId, pickupLoc, dropLoc;
	private String passengerId, phoneNo, onPassengerImage;

	public void setOnstatus(String onstatus) {
		this.onstatus = onstatus;
	}

	public void setOndropLatitude(String ondropLatitude) {
		this.ondropLatitude = ondropLatitude;
	}

	public void setOndropLongitude(String ondropLongitude) {
		this.ondropLongitude = ondropLongitude;
	}

	public void setOnpickupLocation(String onpickupLocation) {
		this.onpickupLocation = onpickupLocation;
	}

	public void setOndropLocation(String ondropLocation) {
		this.ondropLocation = ondropLocation;
	}

	public void setPassengerOndropLocation(String passengerOndropLocation) {
		this.passengerOndropLocation = passengerOndropLocation;
	}

	public void setOnpickupLatitude(String onpickupLatitude) {
		this.onpickupLatitude = onpickupLatitude;
	}

	public void setOnpickupLongitude(String onpickupLongitude) {
		this.onpickupLongitude = onpickupLongitude;
	}

	public void setOnpassengerName(String onpassengerName) {
		this.onpassengerName = onpassengerName;
	}

	/**
	 * These lower-case setters store the trip id, plain pickup and drop, passenger id and phone in
	 * fields separate from the on-prefixed ones.
	 */
	public void settripId(String tripId) {
		this.tripId = tripId;
	}

	public void setpickupLoc(String pickupLoc) {
		this.pickupLoc = pickupLoc;
	}

	public void setdropLoc(String dropLoc) {
		this.dropLoc = dropLoc;
	}

	public void setpassengerId(String passengerId) {
		this.passengerId = passengerId;
	}

	public void setphoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setOnPassengerImage(String onPassengerImage) {
		this.onPassengerImage = onPassengerImage;
	}
}
