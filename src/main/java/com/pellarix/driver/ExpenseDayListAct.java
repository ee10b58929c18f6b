/*
 * Shows the expenses of one type for one day, fetched from the server in pages, and lets the user
 * step a day back or forward, pick a row to edit, or add an expense when the day is empty.
 * Initialize reads the base date and the type from the intent extras. getDate turns the base date
 * plus dayCount into expDate and resets the paging and the rows. requestApi sends expDate, the
 * type and the start/limit window, and getResult appends the returned rows to data and rebuilds
 * the adapter. The row click copies the chosen row's fields into the expense_* fields, which the
 * edit button forwards to RecordAct.
 */
package com.pellarix.driver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellarix.driver.adapter.ExpanseListAdapter;
import com.pellarix.driver.data.CommonData;
import com.pellarix.driver.interfaces.APIResult;
import com.pellarix.driver.service.APIService;
import com.pellarix.driver.utils.SessionSave;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpenseDayListAct extends MainActivity implements View.OnClickListener, APIResult {
    private RelativeLayout fwdNavigation, backNavigation;
    private TextView title, dateDetail, edit, cancel, nodata;
    private PullToRefreshListView listView;
    /**
     * expDate is the day currently shown, as yyyy-MM-dd; expType is the expense type id from the
     * intent and is sent to the server as it is.
     */
    private String expDate = "", expType = "", CurrentDate = "";
    /**
     * dayCount is the offset in days from the base date; the arrows change it by one and getDate
     * applies it again, so the base date itself never moves.
     */
    private int dayCount = 0;
    private SimpleDateFormat displayDtfmt, apiDtfmt;
    private Date convertedCurrentDate;
    private APIResult apiResponse;
    /**
     * Rows in display order; each map holds one server row as strings keyed by expense_id,
     * expense_amount, notes and so on, plus formattedTime for display.
     */
    private ArrayList<HashMap<String, String>> data;
    private String selectedItem = "", expense_id = "", expense_date = "",
            expense_type_id = "", expense_amount = "",
            notes = "", actualdate = "",recurrent,fromdate="",todate="";
    /**
     * selectedId is an index into data, -1 while nothing is picked; start and limit form the
     * paging window sent with each request.
     */
    private int selectedId = -1,start=0, limit=10;

    ExpanseListAdapter adapter;


    @Override
    public int setLayout() {
        return R.layout.expensedaylist_lay;
    }

    @Override
    public void Initialize() {
        apiResponse = this;
        data = new ArrayList<>();
        listView = (PullToRefreshListView) findViewById(R.id.exp_list);
        edit = (TextView) findViewById(R.id.doneBtn);
        cancel = (TextView) findViewById(R.id.cancelBtn);
        fwdNavigation = (RelativeLayout) findViewById(R.id.fwdnavigation);
        backNavigation = (RelativeLayout) findViewById(R.id.backnavigation);
        dateDetail = (TextView) findViewById(R.id.datedetails);
        title = (TextView) findViewById(R.id.signup_title);
        nodata = (TextView) findViewById(R.id.nodata);

        // The caller must supply exp_date as yyyy-MM-dd and exp_type; the title checks below call
        // equals on expType.
        expDate = getIntent().getExtras().getString("exp_date");
        expType = getIntent().getExtras().getString("exp_type");
        edit.setText("" + getResources().getString(R.string.edit));
        cancel.setText("" + getResources().getString(R.string.cancel));

        // Any type other than the petrol, food and rent constants gets the misc title.
        if (expType.equals(CommonData.petrol)) {
            title.setText("" + getResources().getString(R.string.petrol));
        } else if (expType.equals(CommonData.food)) {
            title.setText("" + getResources().getString(R.string.food));
        } else if (expType.equals(CommonData.rent)) {
            title.setText("" + getResources().getString(R.string.rent));
        } else {
            title.setText("" + getResources().getString(R.string.misc));
        }
        displayDtfmt = new SimpleDateFormat("d MMMM yyyy, EEEE");
        apiDtfmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // convertedCurrentDate stays fixed as the base; getDate computes expDate from it with
            // dayCount still 0 here.
            convertedCurrentDate = apiDtfmt.parse(expDate);
            getDate(convertedCurrentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        edit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        fwdNavigation.setOnClickListener(this);
        backNavigation.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are taken as one ahead of data indexes, so position 1 selects
                // data[0]; the adapter and selectedId get the same shifted index.
                adapter.setSelectedPos(position - 1);
                selectedId = position - 1;
                HashMap<String, String> values = data.get(selectedId);
                expense_id = values.get("expense_id");
                expense_date = values.get("expense_date");
                expense_type_id = values.get("expense_type_id");
                expense_amount = values.get("expense_amount");
                recurrent=values.get("recurrent");
                notes = values.get("notes");
                actualdate = values.get("actual_date");
                // fromdate and todate are copied only for recurrent rows; values left from an
                // earlier pick are not sent, because the edit button checks recurrent again.
                if(recurrent.equals("1")){
                    fromdate=values.get("fromdate");
                    todate=values.get("todate");
                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // A pull asks for the rows after those already loaded. From start 0, limit 10 the
                // first pull gives start 10, limit 5, and the next gives start 15, limit 5.
                start=start+limit;
                limit=5;
                requestApi();
            }
        });
    }

    @Override
    protected void onResume() {
        // Drops the selection and the rows, then refetches every row loaded so far as one page
        // from 0, so the next pull goes on from where paging stood.
        selectedId = -1;
        data.clear();
        limit = start + limit;
        start = 0;
        requestApi();
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backnavigation:
                // getDate resets the paging and clears the rows before the request, so the new day
                // starts from its first page.
                dayCount--;
                getDate(convertedCurrentDate);
                requestApi();
                break;

            case R.id.fwdnavigation:
                dayCount++;
                getDate(convertedCurrentDate);
                requestApi();
                break;

            case R.id.cancelBtn:
                finish();
                break;

            case R.id.doneBtn:

                // With rows loaded, the button edits the selected row. With none, it opens
                // RecordAct to add an expense of this type, which matches the "+" label getResult
                // sets for an empty day.
                if (data.size() > 0) {
                    if (selectedId < 0) {
                        ShowToast(getApplicationContext(), "" + getResources().getString(R.string.select_record));
                    } else {
                        Intent intent = new Intent(getApplicationContext(), RecordAct.class);
                        Bundle bun = new Bundle();
                        bun.putString("purpose", "edit");
                        // The bundle carries the fields copied by the row click; expense_date here
                        // is the shown day, not the server's timestamp.
                        bun.putString("expense_id", "" + expense_id);
                        bun.putString("expense_date", "" + expense_date);
                        bun.putString("expense_type_id", "" + expense_type_id);
                        bun.putString("expense_amount", "" + expense_amount);
                        bun.putString("recurrent", "" + recurrent);
                        bun.putString("notes", "" + notes);
                        if(recurrent.equals("1")){
                            bun.putString("fromdate", "" + fromdate);
                            bun.putString("todate", "" + todate);
                        }
                        intent.putExtras(bun);
                        startActivity(intent);
                    }
                }else{
                    if (data.size() <= 0) {
                        Intent intent = new Intent(getApplicationContext(), RecordAct.class);
                        Bundle bun = new Bundle();
                        bun.putString("purpose", "add");
                        bun.putString("exp_for", "" + expType);
                        intent.putExtras(bun);
                        startActivity(intent);
                    }
                }
                break;
        }

    }

    /**
     * Goes back to the first page (start 0, limit 10), clears the rows and the selection and sets
     * expDate to the base date plus dayCount. Calendar.add crosses month ends: an offset of -1 from
     * the 1st gives the previous month's last day. The return value is always the empty string.
     */
    public String getDate(Date listdate) {
        start=0;limit=10;
        selectedId = -1;
        data.clear();
        Calendar c = Calendar.getInstance();
        c.setTime(listdate);
        c.add(Calendar.DATE, dayCount);
        expDate = apiDtfmt.format(c.getTime());
        dateDetail.setText("" + displayDtfmt.format(c.getTime()));
        return "";
    }

    private void requestApi() {
        // The parameters form a query string, and the response comes back to getResult through
        // apiResponse, which is this activity.
        String url = "type=driver_expense_datewise_details&driver_id="
                + SessionSave.getSession("Id", getApplicationContext())
                + "&date=" + expDate
                + "&expense_type_id=" + expType+ "&start=" + start+ "&limit=" + limit;
        new APIService(this, apiResponse, null, true).execute(url);
    }

    @Override
    public void getResult(boolean isSuccess, String result) {
        // The pull spinner is stopped first so that it also ends on the failure and status-0
        // paths.
        listView.onRefreshComplete();
        if (isSuccess) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getInt("status") == 1) {

                    JSONArray ary = object.getJSONArray("detail");
                    for (int i = 0; i < ary.length(); i++) {
                        HashMap<String, String> map = new HashMap<>(ary.length());

                        JSONObject object1 = ary.getJSONObject(i);
                        // expense_date is split on a space and its second token is read as
                        // HH:mm:ss, then reformatted to 12-hour time; for example, 14:05:00
                        // becomes 02:05 PM.
                        String myTime = object1.getString("expense_date").split(" ")[1];

                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        Date date = null;
                        try {
                            date = sdf.parse(myTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
                        String formattedTime = sdf1.format(date);

                        map.put("expense_id", "" + object1.getString("expense_id"));
                        // The row's expense_date is set to the shown day in yyyy-MM-dd, so an edit
                        // carries that day.
                        map.put("expense_date", "" + expDate);
                        map.put("expense_amount", "" + object1.getString("expense_amount"));
                        map.put("expense_type_id", object1.getString("expense_type_id"));
                        map.put("recurrent", object1.getString("recurrent"));
                        map.put("notes", object1.getString("notes"));
                        // actual_date is the toString text of the Date parsed from the time alone;
                        // the parse sets only the time, so its date part is not the expense's day.
                        map.put("actual_date", "" + date);
                        map.put("formattedTime", formattedTime);
                        if(object1.getString("recurrent").equals("1")){
                            map.put("fromdate", object1.getString("fromdate"));
                            map.put("todate", object1.getString("todate"));
                        }
                        // Rows are appended, so a page fetched by a pull adds to those already
                        // shown; only getDate and onResume clear data before fetching from 0.
                        data.add(map);
                    }
                    nodata.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    edit.setVisibility(View.VISIBLE);
                    edit.setText("Edit");
                    // In pull-up-only mode, pulling up at the end of the list fires onRefresh for
                    // the next page.
                    listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);

                    // On each successful page a new adapter over the whole data list replaces the
                    // old one.
                    adapter=new ExpanseListAdapter(data,getApplicationContext());
                    listView.setAdapter(adapter);
                } else if (object.getInt("status") == 0) {
                    // A status 0 after pages are already loaded keeps those rows and the Edit
                    // label. Only an empty day shows the server message, hides the list and
                    // switches the button to "+".
                    if (data.size() > 0) {
                        edit.setText("Edit");
                    } else {
                        edit.setText("+");
                        nodata.setVisibility(View.VISIBLE);
                        nodata.setText("" + object.getString("message"));
                        listView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {
                Log.e("ex", "" + ex.toString());
            }
        } else {
            // When isSuccess is false, the failure is reported as a connectivity problem.
            ShowToast(getApplicationContext(), "" + getResources().getString(R.string.check_internet));
        }
    }
}
