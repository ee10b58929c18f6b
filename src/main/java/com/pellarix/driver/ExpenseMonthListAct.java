/*
 * Shows one month of expenses of one type as an expandable list whose groups are 7-day blocks
 * counted from the 1st, with totals from the server, and lets the user step a month back or
 * forward. globalCalendar is the shared cursor: buildWeeks reads the month from it into mon and yr
 * and fills parentItems and childItems with day labels. buildUrl then requests the month those
 * fields name. getResult builds the adapter from the week lists and the totals, and openDay turns
 * a day label into a date for ExpenseDayListAct.
 */
package com.pellarix.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellarix.driver.adapter.ExpandableMonthAdapter;
import com.pellarix.driver.data.CommonData;
import com.pellarix.driver.interfaces.APIResult;
import com.pellarix.driver.service.APIService;
import com.pellarix.driver.utils.SessionSave;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpenseMonthListAct extends MainActivity implements APIResult,View.OnClickListener {
    private ExpandableListView view;
    private String expenseType = "",url="";
    private TextView Cancel,Done,Title;
    /**
     * After Initialize decrements it, mon is 0-based like Calendar.MONTH; it is sent to the server
     * as mon+1.
     */
    private int mon = 0, yr = 0;
    private boolean isFirstWeek = true;
    private ArrayList<String> parentItems = new ArrayList<String>();
    private ArrayList<Object> childItems = new ArrayList<Object>();
    /**
     * Index 0 is empty so that weekCount, which starts at 1, can pick labels directly.
     */
    private String[] weekAry = {"", "Week 1", "Week 2", "Week 3", "Week 4", "Week 5", "Week 6"};
    private Calendar globalCalendar;
    private DateFormat df;
    private TextView dateDetail;
    private RelativeLayout Bwd,Fwd;
    private String []amt;
    private APIResult apiResponse;
    @Override
    public int setLayout() {
        return R.layout.expensemonthlist_lay;
    }

    @Override
    public void Initialize() {
        globalCalendar = Calendar.getInstance();
        apiResponse=this;
        Bundle bundle = getIntent().getExtras();
        expenseType = bundle.getString("exp_type");
        // The intent must carry mon (1 to 12) and yr as numeric strings, or parseInt throws.
        mon = Integer.parseInt(bundle.getString("mon"));
        yr = Integer.parseInt(bundle.getString("yr"));
        view = (ExpandableListView) findViewById(R.id.expandableListView1);

        Done = (TextView) findViewById(R.id.doneBtn);
        Cancel = (TextView) findViewById(R.id.cancelBtn);
        Title=(TextView)findViewById(R.id.signup_title);
        Done.setVisibility(View.GONE);
        Cancel.setText(""+getResources().getString(R.string.back));

        dateDetail = (TextView) findViewById(R.id.datedetails);
        Fwd = (RelativeLayout) findViewById(R.id.fwdnavigation1);
        Bwd = (RelativeLayout) findViewById(R.id.backnavigation1);
        // Converts the 1-based month to Calendar's 0-based one; for example, "3" becomes 2 for
        // March.
        mon--;
        // Start from the first day so a shorter target month does not roll over
        globalCalendar.set(Calendar.DATE, 1);
        globalCalendar.set(Calendar.MONTH, mon);
        globalCalendar.set(Calendar.YEAR, yr);

        df = new SimpleDateFormat("MMMM yyyy");
        dateDetail.setText(""+df.format(globalCalendar.getTime()));

        if (expenseType.equals(CommonData.petrol)) {
            Title.setText("" + getResources().getString(R.string.petrol));
        } else if (expenseType.equals(CommonData.food)) {
            Title.setText("" + getResources().getString(R.string.food));
        } else if (expenseType.equals(CommonData.rent)) {
            Title.setText("" + getResources().getString(R.string.rent));
        } else {
            Title.setText("" + getResources().getString(R.string.misc));
        }

       Cancel.setOnClickListener(this);
       Fwd.setOnClickListener(this);
       Bwd.setOnClickListener(this);
        buildWeeks();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.backnavigation1:
                parentItems.clear();
                childItems.clear();
                // Both lists are cleared first because buildWeeks only appends.
                globalCalendar.add(Calendar.MONTH, -1);
                buildWeeks();
                dateDetail.setText(""+df.format(globalCalendar.getTime()));
                // buildUrl runs after buildWeeks so that the request uses the mon and yr just read
                // from the moved calendar.
                buildUrl();
                break;
            case R.id.fwdnavigation1:
                parentItems.clear();
                childItems.clear();
                globalCalendar.add(Calendar.MONTH, 1);
                buildWeeks();
                dateDetail.setText(""+df.format(globalCalendar.getTime()));
                buildUrl();
                break;
            case R.id.cancelBtn:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Each resume fetches the month's totals again and rebuilds the adapter; the week lists
        // stay as built.
        buildUrl();
        super.onResume();
    }

    private  void buildUrl(){
        url="type=driver_expense_monthwise_details&driver_id="
                + SessionSave.getSession("Id", getApplicationContext())
                + "&expense_type_id=" + expenseType+ "&month=" + (mon+1) + "&year=" + yr;
        apiRequest();
    }
    private void apiRequest(){
        new APIService(this,apiResponse,null,true).execute(url);
    }
    @Override
    public void getResult(boolean isSuccess, String result) {
            if(isSuccess){
                // amt is reset so that a failed or non-1 response does not reuse the previous
                // month's totals.
                amt=null;
                try{
                    JSONObject object=new JSONObject(result);
                    if(object.getInt("status")==1){
                        // amt[i] is the total_amt of the i-th saleslist entry. If the status is
                        // not 1 or parsing fails before this, amt stays null and no totals show.
                        JSONArray ary=object.getJSONObject("detail").getJSONArray("saleslist");
                        amt=new String[ary.length()];
                        for(int i=0;i<ary.length();i++){
                            object=ary.getJSONObject(i);
                            amt[i]=object.getString("total_amt");
                        }

                    }else{
                        ShowToast(getApplicationContext(),object.getString("message"));
                    }
                }catch(Exception ex){

                }
                // The adapter is built even when the totals are missing, so the week groups still
                // show with amt null.
                view = (ExpandableListView) findViewById(R.id.expandableListView1);
                ExpandableMonthAdapter adapter = new ExpandableMonthAdapter(parentItems, childItems,amt,this);
                adapter.setInflater((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),this);
                view.setAdapter(adapter);

            }else{
                ShowToast(getApplicationContext(),""+getResources().getString(R.string.check_internet));
            }

    }
    private void buildWeeks() {
        DateFormat df = new SimpleDateFormat("EEEE, dd MMMM, yyyy");
        int numberOfWeeks;
        // After the loop, globalCalendar sits on the month's last day.
        mon = globalCalendar.get(Calendar.MONTH);
        yr = globalCalendar.get(Calendar.YEAR);
        int numberOfDay = globalCalendar.getActualMaximum(Calendar.DATE);

            // More than 28 days gives five blocks. A 31-day month gives 31/7 ≈ 4.43, so five
            // blocks of 7, 7, 7, 7 and 3 days; a 28-day February gives exactly 4.0, so four full
            // blocks.
            float val = (float)numberOfDay / 7;
            if (val > 4) {
                numberOfWeeks = 5;
            } else {
                numberOfWeeks = 4;
            }

        // endDate and the loop steps keep the same time of day, so the equals check matches
        // exactly on the last day.
        globalCalendar.set(Calendar.DATE, numberOfDay);
        Date endDate = globalCalendar.getTime();
        // Day 0 is the last day of the previous month; the loop steps forward from there
        globalCalendar.set(Calendar.DATE, 0);
        for (int weekCount = 1; weekCount <= numberOfWeeks; weekCount++) {
            ArrayList<String> child = new ArrayList<String>();
            for (int dateCounter = 1; dateCounter < 8; dateCounter++) {
                // Once the cursor reaches endDate, no more days are added, which cuts the last
                // block short.
                if (!globalCalendar.getTime().equals(endDate)) {
                    globalCalendar.add(Calendar.DATE, 1);
                    child.add(""+df.format(globalCalendar.getTime()));
                }

            }
            childItems.add(child);
            parentItems.add(weekAry[weekCount]);
        }
    }

    /**
     * The label must match the pattern buildWeeks uses; it is parsed back and passed as yyyy-MM-dd
     * in exp_date, the format ExpenseDayListAct parses. A label that fails to parse is only
     * logged, and no screen opens.
     */
    public void openDay(String date){
        Intent intent=new Intent(this,ExpenseDayListAct.class);
        Bundle bundle=new Bundle();
        DateFormat df = new SimpleDateFormat("EEEE, dd MMMM, yyyy");
        SimpleDateFormat apiDtfmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt= df.parse(date);
            bundle.putString("exp_type",""+expenseType);
            bundle.putString("exp_date",apiDtfmt.format(dt));
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
