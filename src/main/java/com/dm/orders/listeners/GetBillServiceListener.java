/*
 * Callback for a single-bill request: error receives a message, and done receives the Bill.
 */
package com.dm.orders.listeners;

import com.dm.orders.entity.Bill;

public interface GetBillServiceListener {
	public void error(String message);
	public void done(Bill bill);
}
