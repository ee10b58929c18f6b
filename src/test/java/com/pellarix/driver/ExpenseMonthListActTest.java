/*
 * Drives the month screen of expenses against the StandIn rule's server. March is split into weeks
 * of seven days counted from day 1, each day shows its summed total, and a tap on a day opens the
 * day screen. The back and forward arrows load another month, and a month the server can't answer
 * leaves the amounts blank.
 */
package com.pellarix.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pellarix.driver.utils.SessionSave;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpenseMonthListActTest {

	@Rule
	public StandIn api = new StandIn();
	private ExpenseMonthListAct screen;

	@Before
	public void open() throws Exception {
		api.write("expenses.tsv", "expense_id\tdriver_id\texpense_date"
				+ "\texpense_amount\texpense_type_id\trecurrent\tnotes\tfromdate\ttodate",
				"1\t1\t2026-03-05 10:00:00\t40.5\t1\t0\tfill\t\t",
				"2\t1\t2026-03-30 08:00:00\t20\t1\t0\tfill\t\t",
				"3\t1\t2026-03-30 18:00:00\t15\t1\t0\ttop up\t\t");
		SessionSave.saveSession("Id", "1", RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseMonthListAct.class)
				.putExtra("exp_type", "1").putExtra("mon", "3").putExtra("yr", "2026");
		screen = Robolectric.buildActivity(ExpenseMonthListAct.class, intent).setup().get();
		StandIn.awaitResult();
	}

	private ExpandableListAdapter weeks() {
		return ((ExpandableListView) screen.findViewById(R.id.expandableListView1))
				.getExpandableListAdapter();
	}

	private View day(int week, int day) {
		return weeks().getChildView(week, day, false, null,
				(ExpandableListView) screen.findViewById(R.id.expandableListView1));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheMonthInWeeksWithEachDaysTotalAndOpensADay() throws Exception {
		assertEquals("March 2026", text(screen.getWindow().getDecorView(), R.id.datedetails));
		// 31 days make four full weeks and a fifth week of 3 days, days 29 to 31.
		assertEquals(5, weeks().getGroupCount());
		assertEquals("Week 5", weeks().getGroup(4));
		assertEquals(7, weeks().getChildrenCount(3));
		assertEquals(3, weeks().getChildrenCount(4));
		assertEquals("Thursday, 05 March, 2026", text(day(0, 4), R.id.day_text));
		// Position (0, 4) is place 4, which is day 5.
		assertEquals("40.50", text(day(0, 4), R.id.day_amount));
		assertEquals("0.00", text(day(0, 5), R.id.day_amount));
		// Place 4 * 7 + 1 = 29 is day 30.
		assertEquals("Monday, 30 March, 2026", text(day(4, 1), R.id.day_text));
		assertEquals("35.00", text(day(4, 1), R.id.day_amount));

		// A freshly built child view carries the click listener, so clicking it calls openDay just
		// as a row on screen would.
		day(0, 4).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ExpenseDayListAct.class.getName(), open.getComponent().getClassName());
		assertEquals("2026-03-05", open.getStringExtra("exp_date"));
		assertEquals("1", open.getStringExtra("exp_type"));
	}

	@Test
	public void theBackArrowShowsThePreviousMonth() throws Exception {
		screen.findViewById(R.id.backnavigation1).performClick();
		StandIn.awaitResult();
		assertEquals("February 2026", text(screen.getWindow().getDecorView(), R.id.datedetails));
		// This February has 28 days, exactly four weeks, and (3, 6) is place 27, day 28.
		assertEquals(4, weeks().getGroupCount());
		assertEquals(7, weeks().getChildrenCount(3));
		assertEquals("Saturday, 28 February, 2026", text(day(3, 6), R.id.day_text));
		assertEquals("0.00", text(day(3, 6), R.id.day_amount));

		// A month that the server can't answer shows no totals, not February's.
		new File(api.getRoot(), "expenses.tsv").delete();
		screen.findViewById(R.id.fwdnavigation1).performClick();
		StandIn.awaitResult();
		assertEquals("March 2026", text(screen.getWindow().getDecorView(), R.id.datedetails));
		// The adapter prints an empty string when it has no total for a place, unlike the 0.00 of
		// a day with no expenses.
		assertEquals("", text(day(0, 4), R.id.day_amount));
	}
}
