package com.belneza.ui;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for the Caldroid calendar library's listener (its only served build lacks the calls
 * that CaldroidActivity makes): written from those calls. A caller must handle a tapped date and
 * may override the rest.
 */
public abstract class CaldroidListener {

	public abstract void onSelectDate(Date date, View view);

	public void onChangeMonth(int month, int year) {
	}

	public void onLongClickDate(Date date, View view) {
	}

	public void onCaldroidViewCreated() {
	}
}
