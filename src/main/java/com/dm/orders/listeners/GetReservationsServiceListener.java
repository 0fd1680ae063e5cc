/*
 * Callback for a reservations request: done receives a list of ReservationInfo, and error receives
 * a message.
 */
package com.dm.orders.listeners;

import com.dm.orders.entity.ReservationInfo;

import java.util.ArrayList;

public interface GetReservationsServiceListener {
	public void error(String message);
	public void done(ArrayList<ReservationInfo> reservations);
}
