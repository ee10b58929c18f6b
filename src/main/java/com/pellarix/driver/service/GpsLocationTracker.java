/*
 * The constructor takes a context but keeps nothing and starts no tracking.
 */
package com.pellarix.driver.service;

import android.content.Context;

/**
 * Location tracker of the map screen; the screen only creates it.
 */
public class GpsLocationTracker {

	public GpsLocationTracker(Context context) {
	}
}
