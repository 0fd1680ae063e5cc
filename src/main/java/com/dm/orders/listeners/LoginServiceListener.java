/*
 * Callback for a customer login: done gets the Customer, and error gets a message.
 */
package com.dm.orders.listeners;

import com.dm.orders.entity.Customer;

public interface LoginServiceListener {
	public void error(String message);
	public void done(Customer customer);
}
