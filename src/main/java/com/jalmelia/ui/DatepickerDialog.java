/*
 * Wraps the platform date picker in a dialog fragment and reports the picked day to a listener as
 * epoch milliseconds, along with a view the caller supplies. setTime and setMinDate only matter
 * before onCreateDialog, which reads them once. Cancel stores BUTTON_NEGATIVE in whichs, and
 * onDateSet skips the listener while that flag is set.
 */
package com.jalmelia.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import com.jalmelia.impl.OnDatePickerSetListener;

import java.util.Calendar;

public class DatepickerDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private DatePickerDialog datePickerDialog;
	private OnDatePickerSetListener onDatePickerSetListener;
	/**
	 * Defaults to the moment the fragment object is built.
	 */
	private long time = System.currentTimeMillis();
	/**
	 * 0 means no lower bound; only positive values are applied.
	 */
	private long minDate = 0L;
	private View v;
	private int whichs = 0; 

	public void setOnDatePickerSetListener(OnDatePickerSetListener onDatePickerSetListener) {
		this.onDatePickerSetListener = onDatePickerSetListener;
	}
	public void setTime(long time){
		this.time=time;
	}

	public void setMinDate(long time){
		this.minDate=time;
	}

	public void setView(View v){
		this.v = v;
	}
	@Override	
	@SuppressLint("NewApi") 
	public Dialog onCreateDialog(Bundle savedInstanceState)  {

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);

		// Create a new instance of DatePickerDialog and return it
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
		// getDatePicker and setMinDate need API 11, so older devices get no lower bound.
		if(minDate > 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			datePickerDialog.getDatePicker().setMinDate(minDate);
		}
		datePickerDialog.setButton(datePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {	
				Log.d("DatepickerDialog", " " +which);
				whichs = DialogInterface.BUTTON_NEGATIVE;
			}
		});
		// Back and outside taps do not close the dialog, leaving only its buttons.
		setCancelable(false);

		return datePickerDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

		// The calendar starts at the current instant and only the date fields are replaced, so the
		// result keeps the present time of day.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);

		Log.d("DatepickerDialog-1", " " +whichs);
		if (onDatePickerSetListener!= null && whichs!=DialogInterface.BUTTON_NEGATIVE) {
			onDatePickerSetListener.onDateSet(v, c.getTimeInMillis());
		}
		// Cleared so the next date set is reported again.
		whichs = 0;
	}
}
