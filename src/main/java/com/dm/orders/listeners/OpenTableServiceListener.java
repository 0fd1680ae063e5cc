/*
 * Callback for opening a table: done receives the Table, and error receives a message.
 */
package com.dm.orders.listeners;

import com.dm.orders.entity.Table;

public interface OpenTableServiceListener {
	public void error(String message);
	public void done(Table table);
}
