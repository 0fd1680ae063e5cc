/*
 * Reservation data turned into display text: setDate and setDinners format the raw values, and the
 * other fields are plain public values.
 */
package com.dm.orders.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReservationInfo implements Serializable {
	public int id;
	public String date;
	public String state;
	public String stablishment_name;
	public String stablishment_address;
	public String stablishment_phone;
	public String diners;
	
	public void setDate(String d)
	{
		// Replacing the first "T" with a space lets a "yyyy-MM-ddTHH:mm:ss" string match the parse
		// pattern. The result is rewritten as "dd/MM/yyyy - HH:mm" followed by " hs", and a parse
		// failure leaves an empty string.
		String dateStr = d.replaceFirst("T", " ");
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = parser.parse(dateStr);
			parser.applyPattern("dd/MM/yyyy - HH:mm");
			this.date = parser.format(date) + " hs";
		} catch (ParseException e) {
			e.printStackTrace();
			this.date = "";
		}
	}
	
	public void setDinners(int diners)
	{
		// One or fewer takes the singular, for example 1 gives "1 comensal", 0 gives "0 comensal"
		// and 3 gives "3 comensales".
		if (diners <= 1)
		{
			this.diners = diners + " comensal";
		} else {
			this.diners = diners + " comensales";
		}
	}
}
