/*
 * Shows a date picker in a dialog fragment and passes the picked year, month and day to the host
 * activity. The host is captured in onAttach and must implement OnOptionDateSelected, or attaching
 * fails with a ClassCastException. onDateSet then forwards the values unchanged.
 */
package com.dm.orders.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Date;
import java.util.GregorianCalendar;

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
	public interface OnOptionDateSelected
	{
		public void onDateSelected(int year, int month, int day);
	}
	
	OnOptionDateSelected mListener;

    @Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        
        try 
        {
            mListener = (OnOptionDateSelected) activity;
        } 
        catch (ClassCastException e) 
        {
            throw new ClassCastException(activity.toString() + " debe implementar la interface OnOptionSelected");
        }
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		GregorianCalendar greg = new GregorianCalendar();
        
		Date date = greg.getTime();
		
        DatePickerDialog datePicker = new DatePickerDialog(this.getActivity(), this, date.getYear(), date.getMonth(), date.getDay());
        // The minimum date is the current time, so earlier days can't be picked.
        datePicker.getDatePicker().setMinDate(date.getTime());
        
        return datePicker;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		Log.i("DATE YEAR", year+"");
		// The month uses DatePicker numbering, where January is 0, and is passed on without
		// adjustment.
		mListener.onDateSelected(year, monthOfYear, dayOfMonth);
	}
}
