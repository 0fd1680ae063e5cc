/*
 * Callback for waiter validation: done gets the Waiter and a list of TableInfo, each holding a
 * table's number and state.
 */
package com.dm.orders.listeners;

import com.dm.orders.entity.TableInfo;
import com.dm.orders.entity.Waiter;

import java.util.ArrayList;

public interface ValidateWaiterServiceListener {
	public void error(String message);
	public void done(Waiter waiter, ArrayList<TableInfo> tables);
}
