/*
 * Callback that entity methods use to report a boolean outcome with an optional message, or an
 * error message.
 */
package com.dm.orders.listeners;

public interface WebServiceListener {
	public void error(String message);
	public void done(boolean result, String message);
}
