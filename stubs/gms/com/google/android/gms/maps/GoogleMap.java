/* Stand-in for Google Play Services maps, which no registry here serves: only what the app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers and the last camera update that it was given. */
public class GoogleMap {

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraUpdate camera;

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	/**
	 * Returns void, unlike the real addMarker, which returns a Marker.
	 */
	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void clear() {
		markers.clear();
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public CameraUpdate getCamera() {
		return camera;
	}
}
