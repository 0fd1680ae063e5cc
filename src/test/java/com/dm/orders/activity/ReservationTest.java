/*
 * Tests reservations. The more menu's reservation option asks for login first with request code 6.
 * The Reservation screen then takes a date, a time and a number of diners through the platform
 * pickers and the up button, sends them to the server and lists the customer's reservations. A
 * separate test checks how ReservationInfo turns the server's timestamp into display text.
 */
package com.dm.orders.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.orders.entity.ReservationInfo;
import com.dm.orders.options.MakeReservationOption;
import com.eltatra.activity.HomeGridMode;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ReservationTest extends CustomerTestCase {

	@Test
	public void reservationIsSentAfterLoginAndListed() throws Exception {
		HomeGridMode home = startApp("enable_reservations", true);
		moreOption(home, MakeReservationOption.class, true);
		logInFor(home, 6, "ana@correo.com", "ana123", false);
		Reservation reservation = next(home, Reservation.class);

		Calendar day = Calendar.getInstance();
		// Three days ahead of the run date, and the expected strings are built from this same
		// Calendar rather than fixed.
		day.add(Calendar.DAY_OF_MONTH, 3);
		reservation.findViewById(R.id.dateBtn).performClick();
		// Idling runs the click's posted work so the picker dialog exists before it is fetched as
		// the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		press(AlertDialog.BUTTON_POSITIVE);
		reservation.findViewById(R.id.clockBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(21, 5);
		press(AlertDialog.BUTTON_POSITIVE);
		reservation.findViewById(R.id.btn_up).performClick();
		reservation.findViewById(R.id.btn_up).performClick();
		// Two presses of up take the diners from 1 to 3.
		assertEquals("3", ((TextView) reservation.findViewById(R.id.dinners)).getText().toString());
		// A refusal without an error object is shown as an error
		JSONObject client = server.data().getJSONArray("clients").getJSONObject(0).put("reservation_valid", false);
		reservation.findViewById(R.id.sendReserv).performClick();
		waitForAlert(null);
		assertEquals("Error inesperado", alertMessage());
		AlertDialog refused = alert();
		press(AlertDialog.BUTTON_POSITIVE);
		client.remove("reservation_valid");
		reservation.findViewById(R.id.sendReserv).performClick();
		waitForAlert(refused);

		String ymd = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		String dmy = new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
		JSONObject kept = server.reservations().getJSONObject(server.reservations().length() - 1);
		// The server keeps date and time joined as yyyy-MM-ddTHH:mm:ss, with 00 seconds for a time
		// picked as hour and minute.
		assertEquals(ymd + "T21:05:00", kept.getString("ReservationDate"));
		int number = kept.getInt("ReservationNumber");
		assertEquals("Reserva Nº " + number + " para 3 comensales el " + dmy + " a las 21:05 hs", alertMessage());
		press(AlertDialog.BUTTON_POSITIVE);

		// The list: both of Ana's reservations, with their dates as text
		reservation = Robolectric.buildActivity(Reservation.class).setup().get();
		reservation.findViewById(R.id.showReserv).performClick();
		// The list screen is taken only once Reservation finishes, by which point it has started
		// the list.
		waitFor(finishing(reservation));
		Reservations list = next(reservation, Reservations.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		assertEquals(server.reservations().length(), rows.getAdapter().getCount());
		View last = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		assertEquals(dmy + " - 21:05 hs", ((TextView) last.findViewById(R.id.date)).getText().toString());
		assertEquals("Reserva Nº " + number + " - 3 comensales",
				((TextView) last.findViewById(R.id.dinners)).getText().toString());
		// The customer's password went in the request body, not in the URL
		assertFalse(server.requests().toString().contains("password="));
	}

	@Test
	public void reservationDateText() {
		ReservationInfo r = new ReservationInfo();
		// A full timestamp becomes dd/MM/yyyy - HH:mm hs; a day-first string that does not match
		// that input leaves date empty, and one diner gets the singular word.
		r.setDate("2013-06-05T09:07:00");
		assertEquals("05/06/2013 - 09:07 hs", r.date);
		r.setDate("15/06/2013");
		assertEquals("", r.date);
		r.setDinners(1);
		assertEquals("1 comensal", r.diners);
	}
}
