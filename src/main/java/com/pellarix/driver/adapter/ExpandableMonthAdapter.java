/*
 * Feeds an expandable list where each group is a label from parentItems, and childItems holds, at
 * the same index, the list of day labels for that group. A day row shows its label and the entry
 * of amt at that day's place in the month. A tap hands the label to the host's openDay, and rows
 * come from the inflater that setInflater supplies, so setInflater must be called before the list
 * asks for any row.
 */
package com.pellarix.driver.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pellarix.driver.ExpenseMonthListAct;
import com.pellarix.driver.R;

import java.util.ArrayList;

/**
 * Weeks of a month as groups, their days as children with each day's total. A tap on a day
 * opens that day's expenses.
 */
public class ExpandableMonthAdapter extends BaseExpandableListAdapter {

	private final ArrayList<String> parentItems;
	/**
	 * Each entry must be an ArrayList<String>, because days casts it back; any other element type
	 * throws ClassCastException when that group is drawn.
	 */
	private final ArrayList<Object> childItems;
	/**
	 * Holds one total per day of the month, where index 0 is day 1; when it is null or too short,
	 * the affected rows show an empty amount.
	 */
	private final String[] amt;
	private Activity activity;
	private LayoutInflater inflater;

	public ExpandableMonthAdapter(ArrayList<String> parentItems, ArrayList<Object> childItems,
			String[] amt, Activity activity) {
		this.parentItems = parentItems;
		this.childItems = childItems;
		this.amt = amt;
		this.activity = activity;
	}

	public void setInflater(LayoutInflater inflater, Activity activity) {
		this.inflater = inflater;
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<String> days(int groupPosition) {
		return (ArrayList<String>) childItems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parentItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return days(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return days(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.month_group, parent, false);
		((TextView) convertView).setText(parentItems.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.month_day, parent, false);
		// Worked example: group 4, child 1 gives the place 4 * 7 + 1 = 29 below, so the row shows
		// amt[29], the total of day 30.
		final String day = days(groupPosition).get(childPosition);
		// Weeks are blocks of 7 days from day 1, so this is the day's place in the month.
		int i = groupPosition * 7 + childPosition;
		((TextView) convertView.findViewById(R.id.day_text)).setText(day);
		((TextView) convertView.findViewById(R.id.day_amount))
				.setText(amt != null && i < amt.length ? amt[i] : "");
		// The listener is set again on every bind, so a recycled view opens the day it shows now;
		// the cast needs the host activity to be an ExpenseMonthListAct.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ExpenseMonthListAct) activity).openDay(day);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
