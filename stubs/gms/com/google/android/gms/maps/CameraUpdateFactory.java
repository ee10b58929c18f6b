/* Stand-in for Google Play Services maps, which no registry here serves: only what the app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		// Needs no maps initialization, unlike the real factory.
		return new CameraUpdate(latLng, zoom);
	}
}
