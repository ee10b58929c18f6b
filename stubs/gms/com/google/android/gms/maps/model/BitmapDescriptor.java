/* Stand-in for Google Play Services maps, which no registry here serves: only what the app calls. */
package com.google.android.gms.maps.model;

/** An image for a marker, named by its resource id. */
public class BitmapDescriptor {

	/**
	 * The real class exposes no resource id.
	 */
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
