/*
 * Callback for a request that answers with a list of bills or an error message.
 */
package com.dm.orders.listeners;

import com.dm.orders.entity.Bill;

import java.util.ArrayList;

public interface GetBillsServiceListener {
	public void error(String message);
	public void done(ArrayList<Bill> bills);
}
