/*
 * Binds each map in data to an expense_item row through its formattedTime, expense_amount and
 * notes keys, and paints the row at selectedPos light grey.
 */
package com.pellarix.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellarix.driver.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of one day's expenses: time, amount and notes; the picked row stands out.
 */
public class ExpanseListAdapter extends BaseAdapter {

	private final ArrayList<HashMap<String, String>> data;
	private final Context context;
	/**
	 * -1 means no row is picked, so every row stays transparent.
	 */
	private int selectedPos = -1;

	public ExpanseListAdapter(ArrayList<HashMap<String, String>> data, Context context) {
		this.data = data;
		this.context = context;
	}

	public void setSelectedPos(int pos) {
		selectedPos = pos;
		// Redraws the list so that the old pick loses its grey and the new one gains it.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.expense_item, null);
		HashMap<String, String> row = data.get(position);
		((TextView) convertView.findViewById(R.id.exp_time)).setText(row.get("formattedTime"));
		((TextView) convertView.findViewById(R.id.exp_amount)).setText(row.get("expense_amount"));
		((TextView) convertView.findViewById(R.id.exp_notes)).setText(row.get("notes"));
		// Both colours are set because rows are recycled; without the else branch, a reused view
		// would keep the grey of an earlier pick.
		convertView.setBackgroundColor(position == selectedPos ? Color.LTGRAY : Color.TRANSPARENT);
		return convertView;
	}
}
