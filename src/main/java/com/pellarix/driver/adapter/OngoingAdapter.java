/*
 * Fills rows of the layout passed as resource from an array of Ongoing trips, putting name,
 * pickup, drop and p_App_fare into four TextViews that the layout must contain.
 */
package com.pellarix.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellarix.driver.R;
import com.pellarix.driver.data.Ongoing;

/**
 * Rows of the ongoing trip list: passenger, pickup, drop and approximate fare.
 */
public class OngoingAdapter extends ArrayAdapter<Ongoing> {

	private final int resource;

	public OngoingAdapter(Context context, int resource, Ongoing[] data) {
		super(context, resource, data);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(getContext(), resource, null);
		Ongoing trip = getItem(position);
		((TextView) convertView.findViewById(R.id.passenger_name)).setText(trip.getName());
		((TextView) convertView.findViewById(R.id.pickup_location)).setText(trip.getPickup_location());
		((TextView) convertView.findViewById(R.id.drop_location)).setText(trip.getDrop_location());
		((TextView) convertView.findViewById(R.id.approx_fare)).setText(trip.getp_App_fare());
		return convertView;
	}
}
