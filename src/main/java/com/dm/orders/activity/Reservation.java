/*
 * Runs the reservation screen, where the customer picks a date, a time and a number of diners and
 * either sends a reservation or opens the list of existing ones. The date and time picker dialogs
 * call back into onDateSelected and onTimeSelected, which store the numeric parts in fields and
 * show formatted text in the two inputs. The send button checks only that both inputs hold text,
 * then passes the stored fields and the diner count to makeReservation. Each web-service call
 * shows a progress bar that both of its callbacks dismiss before showing a dialog or changing
 * screen.
 */
package com.dm.orders.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.lib.ButtonPlus;
import com.dm.orders.listeners.WebServiceListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Called when customer wants to make a reservation
 *
 */
public class Reservation extends BaseActivity
		implements DatePickerDialogFragment.OnOptionDateSelected,
		TimePickerDialogFragment.OnOptionTimeSelected {
	
	private BaseActivity	context;

	private EditText		inputDay;
	private EditText		inputTime;
	/**
	 * Diner count sent with the reservation; it starts at 1 and the minus button never takes it
	 * below 1.
	 */
	private int				dinnersCount	= 1;
	/**
	 * Set only by the picker callbacks, so these stay 0 until a picker is used; month holds the
	 * one-based value.
	 */
	private int				year;
	private int				month;
	private int				day;
	private int				hour;
	private int				minutes;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When data is missing the app is reset and no views or listeners are set up.
		if (missedData()) {
			resetApp();
		} else {
			// Android needs window features requested before setContentView adds content,
			// otherwise the request throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orders_customer_reservation);

			context = this;

			hideAllTitleBarOptions();
			initTitleBarOptions();
			initTabBar();

			inputDay = (EditText) findViewById(R.id.inputDay);
			inputTime = (EditText) findViewById(R.id.inputTime);
			final TextView inputDinners = (TextView) findViewById(R.id.dinners);
			final ImageView dateBtn = (ImageView) findViewById(R.id.dateBtn);
			final ImageView clockBtn = (ImageView) findViewById(R.id.clockBtn);

			// DATE

			dateBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					DialogFragment newFragment = new DatePickerDialogFragment();
					newFragment.show(ft, "date-picker-dialog");
				}
			});

			clockBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					DialogFragment newFragment = new TimePickerDialogFragment();
					newFragment.show(ft, "time-picker-dialog");
				}
			});

			// Kept as a final local so the anonymous click listeners and web-service callbacks can
			// use the activity as dialog and progress-bar context.
			final BaseActivity reservation = this;
			final ButtonPlus sendReservation = (ButtonPlus) findViewById(R.id.sendReserv);
			sendReservation.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String date = inputDay.getText().toString();
					String time = inputTime.getText().toString();

					// Only the displayed text is checked; the values sent come from the fields
					// stored by the picker callbacks, not from parsing this text.
					if ((DApp.validateString(date)) && (DApp.validateString(time))) {

						// The call completes through the listener, so the progress bar stays up
						// until done or error dismisses it.
						reservation.showProgressBar(reservation, true);

						DApp.orders.getCustomer().makeReservation(
							year, month, day, hour, minutes, dinnersCount, new WebServiceListener() {

								@Override
								public void done(boolean r, String message) {
									// The server message is shown whatever r is, and accepting it
									// both closes the dialog and finishes this screen.
									dismissProgressBar();
									AlertDialog.Builder builder = new AlertDialog.Builder(reservation);
									builder.setTitle("Reserva");
									builder.setMessage(message);
									builder.setPositiveButton(getString(R.string.accept),
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													dialog.cancel();
													finish();
												}
											});
									builder.show();
								}

								@Override
								public void error(String message) {
									// An error happened
									dismissProgressBar();
									showMessageDialog(reservation, "Error", message);
								}
							});
					} else {
						showMessageDialog(reservation, "Datos incompletos", "La fecha y hora son datos obligatorios");
					}

				}
			});

			ButtonPlus showReservations = (ButtonPlus) findViewById(R.id.showReserv);
			showReservations.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					reservation.showProgressBar(reservation, true);
					// The listener's result is not read here; on success this screen finishes and
					// the Reservations activity is started.
					DApp.orders.getCustomer().getReservations(new WebServiceListener() {

						@Override
						public void error(String message) {
							dismissProgressBar();
							showMessageDialog(reservation, "Error", message);
						}

						@Override
						public void done(boolean r, String message) {
							dismissProgressBar();

							// Close this screen and open the reservations list
							finish();
							Intent i = new Intent(reservation, com.dm.orders.activity.Reservations.class);
							startActivity(i);
						}
					});
				}
			});

			final Button btnUp = (Button) findViewById(R.id.btn_up);
			btnUp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dinnersCount++;
					inputDinners.setText(String.valueOf(dinnersCount));
				}
			});

			final Button btnDown = (Button) findViewById(R.id.btn_down);
			btnDown.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Keeps at least one diner: pressing minus at 1 changes neither the count nor
					// the label.
					if (dinnersCount > 1) {
						dinnersCount--;
						inputDinners.setText(String.valueOf(dinnersCount));
					}
				}
			});

			loadData();

		}// missedData
	}
	
	
	@Override
	public void loadData() {

	}
	
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onDateSelected(int year, int month, int day) {
		this.year = year;
		// GregorianCalendar takes a zero-based month, so the raw value builds the date below while
		// the field keeps month + 1; for example month 2 is stored as 3 and shows as 03 in the
		// dd/MM/yyyy text.
		this.month = month + 1;
		this.day = day;
		GregorianCalendar date = new GregorianCalendar(year, month, day);

		SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy");
		fmtOut.setCalendar(date);
		String dateString = fmtOut.format(date.getTime());

		inputDay.setText(dateString);

	}
	
	
	@Override
	public void onTimeSelected(int hour, int minute) {
		this.hour = hour;
		this.minutes = minute;

		// Only hour and minute are used; the fixed date just gives the formatter a full calendar.
		// With "h:mm a", 14:05 shows as 2:05 plus the locale's PM marker.
		GregorianCalendar date = new GregorianCalendar(1970, 1, 1, hour, minute);

		SimpleDateFormat fmtOut = new SimpleDateFormat("h:mm a");
		fmtOut.setCalendar(date);
		String dateString = fmtOut.format(date.getTime());

		inputTime.setText(dateString);
	}
	
	
	/**
	 * The title bar shows the back and search options on this screen.
	 */
	private void initTitleBarOptions() {

		showBackOption();
		showSearchOption();

	}
	
}
