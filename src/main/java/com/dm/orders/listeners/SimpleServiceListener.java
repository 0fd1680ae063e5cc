/*
 * Callback for requests answered with a Simple result, or with an error message.
 */
package com.dm.orders.listeners;

import com.dm.orders.entity.Simple;

public interface SimpleServiceListener {
	public void error(String message);
	public void done(Simple r);
}
