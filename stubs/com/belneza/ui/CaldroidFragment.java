package com.belneza.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Caldroid calendar library's CaldroidFragment (its only served build lacks
 * setBackgroundResourceForDate(int, Date) and needs a newer support library): written from
 * CaldroidActivity's calls, not from the library. A month grid built in code from the "month"
 * (1 to 12), "year", "sixWeeksInCalendar" and "enableSwipe" arguments; arrows, and a horizontal
 * swipe when enabled, change the month; each day keeps the background and text colour set for it.
 */
public class CaldroidFragment extends Fragment {
	private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
	private int year = Calendar.getInstance().get(Calendar.YEAR);
	private boolean sixWeeksInCalendar = true;
	private boolean enableSwipe = true;
	private CaldroidListener caldroidListener;
	private final Map<String, Integer> backgroundForDate = new HashMap<String, Integer>();
	private final Map<String, Integer> textColorForDate = new HashMap<String, Integer>();
	private Button leftArrowButton;
	private TextView monthTitle;
	private LinearLayout dateGrid;

	public void setCaldroidListener(CaldroidListener caldroidListener) {
		this.caldroidListener = caldroidListener;
	}

	public Button getLeftArrowButton() {
		return leftArrowButton;
	}

	public void setBackgroundResourceForDate(int backgroundRes, Date date) {
		backgroundForDate.put(key(date), backgroundRes);
	}

	public void setTextColorForDate(int textColorRes, Date date) {
		textColorForDate.put(key(date), textColorRes);
	}

	public void saveStatesToKey(Bundle outState, String key) {
		Bundle state = getArguments() == null ? new Bundle() : new Bundle(getArguments());
		state.putInt("month", month);
		state.putInt("year", year);
		outState.putBundle(key, state);
	}

	public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
		if (savedInstanceState != null && savedInstanceState.getBundle(key) != null) {
			setArguments(savedInstanceState.getBundle(key));
		}
	}

	private static String key(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			month = args.getInt("month", month);
			year = args.getInt("year", year);
			sixWeeksInCalendar = args.getBoolean("sixWeeksInCalendar", true);
			enableSwipe = args.getBoolean("enableSwipe", true);
		}
		Context context = getActivity();
		// Here the month changes on a horizontal fling. Caldroid itself pages between months with
		// a ViewPager.
		final GestureDetector swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				changeMonth(velocityX < 0 ? 1 : -1);
				return true;
			}
		});
		LinearLayout root = new LinearLayout(context) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				return enableSwipe && swipe.onTouchEvent(ev);
			}
		};
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		leftArrowButton = arrow(context, "<", -1);
		monthTitle = new TextView(context);
		monthTitle.setGravity(Gravity.CENTER);
		header.addView(leftArrowButton);
		header.addView(monthTitle, new LinearLayout.LayoutParams(0, -2, 1));
		header.addView(arrow(context, ">", 1));
		root.addView(header);
		LinearLayout weekdays = new LinearLayout(context);
		String[] names = new DateFormatSymbols().getShortWeekdays();
		// The week starts on the locale's first day. Caldroid instead reads a "startDayOfWeek"
		// argument, Sunday by default, which this stub ignores.
		int first = Calendar.getInstance().getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			weekdays.addView(cell(context, names[(first - 1 + i) % 7 + 1]), new LinearLayout.LayoutParams(0, -2, 1));
		}
		root.addView(weekdays);
		dateGrid = new LinearLayout(context);
		dateGrid.setOrientation(LinearLayout.VERTICAL);
		root.addView(dateGrid);
		refreshView();
		if (caldroidListener != null) {
			caldroidListener.onCaldroidViewCreated();
		}
		return root;
	}

	private Button arrow(Context context, String text, final int step) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(step);
			}
		});
		return button;
	}

	private static TextView cell(Context context, String text) {
		TextView cell = new TextView(context);
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		return cell;
	}

	private void changeMonth(int step) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1 + step, 1);
		month = cal.get(Calendar.MONTH) + 1;
		year = cal.get(Calendar.YEAR);
		refreshView();
		if (caldroidListener != null) {
			caldroidListener.onChangeMonth(month, year);
		}
	}

	/**
	 * 按当前月份和各日期的样式重画日期
	 */
	public void refreshView() {
		if (dateGrid == null) {
			return;
		}
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		monthTitle.setText(new SimpleDateFormat("MMMM yyyy").format(cal.getTime()));
		int lead = (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
		int weeks = sixWeeksInCalendar ? 6 : (lead + cal.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
		cal.add(Calendar.DATE, -lead);
		dateGrid.removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		for (int w = 0; w < weeks; w++) {
			LinearLayout row = new LinearLayout(getActivity());
			for (int d = 0; d < 7; d++) {
				final Date date = cal.getTime();
				TextView day = cell(getActivity(), String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
				Integer background = backgroundForDate.get(key(date));
				if (background != null) {
					day.setBackgroundResource(background);
				}
				Integer textColor = textColorForDate.get(key(date));
				day.setTextColor(textColor != null ? getResources().getColor(textColor)
						: cal.get(Calendar.MONTH) == month - 1 ? Color.BLACK : Color.GRAY);
				day.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (caldroidListener != null) {
							caldroidListener.onSelectDate(date, v);
						}
					}
				});
				day.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (caldroidListener != null) {
							caldroidListener.onLongClickDate(date, v);
						}
						return true;
					}
				});
				row.addView(day, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
				cal.add(Calendar.DATE, 1);
			}
			dateGrid.addView(row);
		}
	}
}
