/*
 * Shows a time picker dialog that starts at the current time and passes the chosen hour and minute
 * to the activity it is attached to. onAttach requires that activity to implement
 * OnOptionTimeSelected, and onTimeSet forwards the picked values to it.
 */
package com.dm.orders.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerDialogFragment extends DialogFragment
		implements TimePickerDialog.OnTimeSetListener {

	OnOptionTimeSelected mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host that does not implement the callback fails at attach time rather than when a
			// time is picked.
			mListener = (OnOptionTimeSelected) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " debe implementar la interface OnOptionSelected");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current time as the default values for the picker
		Calendar c = new GregorianCalendar();
		Date date = c.getTime();

		// The true argument selects a 24-hour picker, so onTimeSet receives hourOfDay in the range
		// 0 to 23.
		return new TimePickerDialog(getActivity(), this, date.getHours(), date.getMinutes(), true);
	}


	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		mListener.onTimeSelected(hourOfDay, minute);
	}

	public interface OnOptionTimeSelected {

		void onTimeSelected(int hour, int minute);
	}

}
