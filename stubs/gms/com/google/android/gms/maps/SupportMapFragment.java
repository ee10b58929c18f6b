/* Stand-in for Google Play Services maps, which no registry here serves: only what the app calls. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		return new View(getActivity());
	}

	/**
	 * Never null here, unlike the real getMap.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
