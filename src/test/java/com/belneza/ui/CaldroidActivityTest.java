/*
 * Robolectric tests of a date-range picker activity. Helpers walk the calendar's view tree to
 * reach the month title, the arrows and the day cells; the tests click days, then check each
 * cell's background resource and text colour and the startDate and endDate extras of the result
 * set on back.
 */
package com.belneza.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import z.com.dravevel.sample.zskuangjia.R;

@RunWith(RobolectricTestRunner.class)
public class CaldroidActivityTest {
	/**
	 * JUnit makes a new instance per test method, so each test gets a fresh, fully set-up
	 * activity.
	 */
	private final ActivityController<CaldroidActivity> controller = Robolectric.buildActivity(CaldroidActivity.class).setup();

	private ViewGroup calendar() {
		ViewGroup view = controller.get().findViewById(R.id.calendar1);
		// Descends through single-child wrappers to the first view with several children, whose
		// child 0 is the header and child 2 the day grid.
		while (view.getChildCount() == 1) {
			view = (ViewGroup) view.getChildAt(0);
		}
		return view;
	}

	private String monthShown() {
		return ((TextView) ((ViewGroup) calendar().getChildAt(0)).getChildAt(1)).getText().toString();
	}

	/**
	 * Header children 0 and 2 are the arrows; the tests use arrow(0) to go a month back and
	 * arrow(2) a month forward.
	 */
	private void arrow(int index) {
		((ViewGroup) calendar().getChildAt(0)).getChildAt(index).performClick();
	}

	/** The cell of a day of the month shown (cells of the weeks around it come before 1 and after its last day). */
	private TextView day(int dayOfMonth) {
		ViewGroup grid = (ViewGroup) calendar().getChildAt(2);
		boolean inMonth = false;
		for (int w = 0; w < grid.getChildCount(); w++) {
			ViewGroup week = (ViewGroup) grid.getChildAt(w);
			for (int d = 0; d < 7; d++) {
				TextView cell = (TextView) week.getChildAt(d);
				// Latches at the first "1", so trailing days of the previous month, such as 30 and
				// 31, are never matched.
				inMonth |= cell.getText().toString().equals("1");
				if (inMonth && cell.getText().toString().equals(String.valueOf(dayOfMonth))) {
					return cell;
				}
			}
		}
		throw new AssertionError("no day " + dayOfMonth);
	}

	private int mark(int dayOfMonth) {
		// Reads the resource the background was created from, so marks compare as resource ids.
		return shadowOf(day(dayOfMonth).getBackground()).getCreatedFromResId();
	}

	private static String nextMonth(int dayOfMonth) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, 1);
		// Builds a yyyy-MM-dd date for that day one month after today, the format the result
		// extras are compared in.
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	@Test
	public void pickingAStartAndAnEndHandsBothDatesBack() {
		assertEquals(R.drawable.date_today, mark(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
		arrow(2);
		day(10).performClick();
		day(14).performClick();
		assertEquals(R.drawable.date_frist, mark(10));
		// Days inside the range get the date_main colour with white text.
		assertEquals(R.color.date_main, mark(12));
		assertEquals(R.drawable.date_end, mark(14));
		assertEquals(controller.get().getResources().getColor(R.color.white), day(12).getCurrentTextColor());
		controller.get().onBackPressed();
		Intent result = shadowOf(controller.get()).getResultIntent();
		assertEquals(nextMonth(10), result.getStringExtra("startDate"));
		assertEquals(nextMonth(14), result.getStringExtra("endDate"));
	}

	@Test
	public void aPastDayIsRefusedAndMarksNothing() {
		arrow(0);
		day(10).performClick();
		// Expects the exact escaped toast text, and no background on the refused cell.
		assertEquals("\u6240\u9009\u65e5\u671f\u4e0d\u80fd\u5c0f\u4e8e\u4eca\u5929\uff01", ShadowToast.getTextOfLatestToast());
		assertNull(day(10).getBackground());
		controller.get().onBackPressed();
		assertNull(shadowOf(controller.get()).getResultIntent().getStringExtra("startDate"));
	}

	@Test
	public void aTapBeforeTheStartMovesItAndTheSameDayTwiceIsAOneDayRange() {
		arrow(2);
		day(14).performClick();
		// A lone start gets the start-only mark; tapping an earlier day then moves the start there
		// and clears the old cell to white.
		assertEquals(R.drawable.date_frist_only, mark(14));
		day(10).performClick();
		assertEquals(R.drawable.date_frist_only, mark(10));
		assertEquals(R.color.white, mark(14));
		// Tapping the start again closes the range on that same day, so endDate equals the start.
		day(10).performClick();
		assertEquals(R.drawable.date_frist, mark(10));
		controller.get().onBackPressed();
		assertEquals(nextMonth(10), shadowOf(controller.get()).getResultIntent().getStringExtra("endDate"));
	}

	@Test
	public void aTapAfterARangeStartsANewOneAndResetsTheOldMarks() {
		arrow(2);
		day(10).performClick();
		day(14).performClick();
		// A third tap after a full range begins a new one and returns the old days to white
		// background and black text.
		day(20).performClick();
		assertEquals(R.drawable.date_frist_only, mark(20));
		for (int d = 10; d <= 14; d++) {
			assertEquals(R.color.white, mark(d));
			assertEquals(controller.get().getResources().getColor(R.color.caldroid_black), day(d).getCurrentTextColor());
		}
	}

	@Test
	public void theMonthShownSurvivesARecreate() {
		String thisMonth = monthShown();
		arrow(2);
		String shown = monthShown();
		assertNotEquals(thisMonth, shown);
		// recreate() rebuilds the activity, and the month reached with the arrow must still be
		// shown.
		controller.recreate();
		assertEquals(shown, monthShown());
	}
}
