/*
 * Drives the day screen of expenses against the StandIn rule's server. It covers the first page of
 * ten rows, picking a row and opening it for editing, moving a day back or forward, the add button
 * on an empty day, and pulling up for five more rows. The data is sixteen petrol rows on one day
 * plus a recurring row that falls on the following days, and every step that sends a request waits
 * on StandIn.awaitResult before it asserts.
 */
package com.pellarix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellarix.driver.utils.SessionSave;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpenseDayListActTest {

	@Rule
	public StandIn api = new StandIn();
	private ActivityController<ExpenseDayListAct> controller;
	private ExpenseDayListAct screen;

	/** 16 petrol expenses on 10 March 2026, 06:15 to 21:15, and one recurring on the 11th and 12th. */
	@Before
	public void open() throws Exception {
		List<String> rows = new ArrayList<>();
		rows.add("expense_id\tdriver_id\texpense_date\texpense_amount\texpense_type_id\trecurrent"
				+ "\tnotes\tfromdate\ttodate");
		// Row i has id i + 1, time (6 + i):15, amount 100 + i and notes fill i; for example, i = 9
		// gives 15:15, shown as 03:15 PM 109.
		for (int i = 0; i < 16; i++)
			rows.add(String.format("%d\t1\t2026-03-10 %02d:15:00\t%d\t1\t0\tfill %d\t\t", i + 1,
					6 + i, 100 + i, i));
		// Its own date is day 1, but it is listed through its fromdate to todate range, which is
		// why day 11 shows it as its only row.
		rows.add("40\t1\t2026-03-01 09:45:00\t75\t1\t1\tweekly wash\t2026-03-11\t2026-03-12");
		api.write("expenses.tsv", rows.toArray(new String[0]));
		// The driver id for the requests, matching driver_id 1 on every row.
		SessionSave.saveSession("Id", "1", RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseDayListAct.class)
				.putExtra("exp_date", "2026-03-10").putExtra("exp_type", "1");
		controller = Robolectric.buildActivity(ExpenseDayListAct.class, intent).setup();
		screen = controller.get();
		// Waits for the first page before any test looks at the list.
		StandIn.awaitResult();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private ListView list() {
		return ((PullToRefreshListView) screen.findViewById(R.id.exp_list)).getRefreshableView();
	}

	/** Time and amount of a data row. */
	private String row(int i) {
		// The list wraps the data adapter because it has header views, so rows are read from the
		// wrapped adapter, where index 0 is the first data row.
		ListAdapter rows = ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
		View view = rows.getView(i, null, list());
		return ((TextView) view.findViewById(R.id.exp_time)).getText() + " "
				+ ((TextView) view.findViewById(R.id.exp_amount)).getText();
	}

	private int rowCount() {
		return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount();
	}

	private void click(int id) throws InterruptedException {
		screen.findViewById(id).performClick();
		StandIn.awaitResult();
	}

	@Test
	public void showsTheDaysRowsAndEditsThePickedOne() throws Exception {
		assertEquals("Petrol", text(R.id.signup_title));
		assertEquals("10 March 2026, Tuesday", text(R.id.datedetails));
		// Only ten of the sixteen rows appear, because the first page holds ten.
		assertEquals(10, rowCount());
		assertEquals("06:15 AM 100", row(0));
		assertEquals("12:15 PM 106", row(6));
		assertEquals("03:15 PM 109", row(9));

		// The list's header takes position 0, so position 3 is the third row.
		list().performItemClick(null, 3, 3);
		screen.findViewById(R.id.doneBtn).performClick();
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(RecordAct.class.getName(), edit.getComponent().getClassName());
		assertEquals("edit", edit.getStringExtra("purpose"));
		// The third row is i = 2, which gives id 3, amount 102 and notes fill 2.
		assertEquals("3", edit.getStringExtra("expense_id"));
		assertEquals("102", edit.getStringExtra("expense_amount"));
		assertEquals("fill 2", edit.getStringExtra("notes"));
		assertEquals("2026-03-10", edit.getStringExtra("expense_date"));
	}

	@Test
	public void editWithNoRowPickedAsksForOne() {
		screen.findViewById(R.id.doneBtn).performClick();
		assertEquals("Please select a record", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void theArrowsMoveOneDay() throws Exception {
		list().performItemClick(null, 3, 3);
		click(R.id.fwdnavigation);
		assertEquals("11 March 2026, Wednesday", text(R.id.datedetails));
		assertEquals(1, rowCount());
		assertEquals("09:45 AM 75", row(0));
		// The row picked on the 10th is not this day's.
		screen.findViewById(R.id.doneBtn).performClick();
		assertEquals("Please select a record", ShadowToast.getTextOfLatestToast());

		click(R.id.backnavigation);
		click(R.id.backnavigation);
		assertEquals("9 March 2026, Monday", text(R.id.datedetails));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata).getVisibility());
		assertEquals("No expenses on 2026-03-09", text(R.id.nodata));
		// With no rows, the same button adds instead of editing, and it passes the screen's
		// expense type as exp_for.
		assertEquals("+", text(R.id.doneBtn));
		screen.findViewById(R.id.doneBtn).performClick();
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals(RecordAct.class.getName(), add.getComponent().getClassName());
		assertEquals("add", add.getStringExtra("purpose"));
		assertEquals("1", add.getStringExtra("exp_for"));
	}

	/** A real pull: scrolled to the last row, then dragged up well past the footer. */
	private void pullUp() throws InterruptedException {
		PullToRefreshListView pull = screen.findViewById(R.id.exp_list);
		// Scrolls to the end of the list; idle then lets layout finish before the touches.
		list().setSelection(list().getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 10f;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The two short moves start the drag, and the long one carries it well past the footer so
		// that the release starts a load.
		for (float dy : new float[] { 100, 110, 1000 })
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - dy, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 1000, 0));
		StandIn.awaitResult();
	}

	@Test
	public void pullingUpLoadsTheNextFiveRows() throws Exception {
		pullUp();
		// Ten rows plus five of the six left; row 10 is i = 10 at 16:15, and row 14 is i = 14 at
		// 20:15.
		assertEquals(15, rowCount());
		assertEquals("03:15 PM 109", row(9));
		assertEquals("04:15 PM 110", row(10));
		assertEquals("08:15 PM 114", row(14));

		// Back from the edit screen, every row loaded so far is there again.
		controller.pause().resume();
		// Resuming sends a new request, so the test waits for it before counting.
		StandIn.awaitResult();
		assertEquals(15, rowCount());
		assertEquals("06:15 AM 100", row(0));

		// A pull that fails ends the refresh.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		pullUp();
		// With no network the request fails, and the screen must still stop the refresh indicator.
		assertFalse(((PullToRefreshListView) screen.findViewById(R.id.exp_list)).isRefreshing());
	}
}
