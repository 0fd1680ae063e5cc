/*
 * Models a restaurant table on the client: id, number, diners text, a state string that starts as
 * closed, and an attached Bill and Waiter. toString and fromString round-trip the table through
 * JSON, nesting the bill and waiter as their own strings, and close resets it. loadBill and
 * hasPendingOrdersOnServer call DApp.dmo asynchronously and report to a WebServiceListener, while
 * callWaiter hands the table number to the waiter.
 */
package com.dm.orders.entity;

import android.annotation.SuppressLint;

import com.dm.data.DApp;
import com.dm.entity.CategoryList;
import com.dm.entity.ErrorEntity;
import com.dm.orders.listeners.GetBillServiceListener;
import com.dm.orders.listeners.SimpleServiceListener;
import com.dm.orders.listeners.WebServiceListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Table {
	public static final String STATE_OPEN = "open";
	public static final String STATE_CLOSED = "closed";
	public static final String STATE_ALREADYOPENED = "alreadyopened";
	public static final String STATE_WAITINGCHECK = "waitingcheck";
	public static final String STATE_WAITINGWAITER = "waitingwaiter";
	
	public int id;
	protected String state = Table.STATE_CLOSED;
	public String number;
	public String dinners;
	public ErrorEntity error;
	
	private static final int ERROR_TABLE_NOT_FOUND  = 8;
	private static final int ERROR_TABLE_OTHER_WAITER  = 7;
	private static final int ERROR_TABLE_ALREADY_CLOSED  = 17;
	private static final int ERROR_BILL_NOT_FOUND = 9;
	
	private Bill bill = new Bill();
	private Waiter waiter = new Waiter();
	
	public Table()
	{
	}
	
	public Table(String number, String dinners)
	{
		this.number = number;
		this.dinners = dinners;
	}
	
	public String toString()
	{
		JSONObject table = new JSONObject();
		try {
			table.put("id", this.id);
			table.put("number", this.number);
			table.put("state", this.state);
			table.put("dinners", this.dinners);
			// The bill and waiter are stored as JSON strings inside this object, not as nested
			// objects; fromString reads them back with getString and their own fromString.
			table.put("bill", this.bill.toString());
			table.put("waiter", this.waiter.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return table.toString();
	}
	
	public void fromString(String table, CategoryList clist)
	{
		try {
			// Fields are assigned in order, so a missing key stops parsing there: earlier fields
			// stay updated and later ones keep their old values. The CategoryList is passed on to
			// the bill's parsing.
			JSONObject t = new JSONObject(table);
			this.id = t.getInt("id");
			this.number = t.getString("number");
			this.state = t.getString("state");
			this.dinners = t.getString("dinners");
			String sbill = t.getString("bill");
			this.bill = new Bill();
			this.bill.fromString(sbill, clist);
			
			String swaiter = t.getString("waiter");
			this.waiter = new Waiter();
			this.waiter.fromString(swaiter);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public Bill getBill()
	{
		return this.bill;
	}
	
	public void setBill(Bill bill)
	{
		this.bill = bill;
	}
	
	public void setWaiter(Waiter w)
	{
		this.waiter = w;
	}
	
	public Waiter getWaiter()
	{
		return this.waiter;
	}

	public String getState() {
		return this.state;
	}
	
	public void setState(String state)
	{
		this.state = state;
	}
	
	/**
	 * Returns the table to its default closed state, with new empty Bill and Waiter objects.
	 */
	public void close()
	{
		this.id = 0;
		this.number = null;
		this.bill = new Bill();
		this.waiter = new Waiter();
		this.setState(Table.STATE_CLOSED);
		this.dinners = null;
	}
	
	/**
	 * Compares case-insensitively by lower-casing, so state must not be null; the lint suppression
	 * covers the locale-free toLowerCase.
	 */
	@SuppressLint("DefaultLocale")
	public boolean isOpen()
	{
		return state.toLowerCase().equals(STATE_OPEN);
	}
	
	public void loadBill(final WebServiceListener listener)
	{
		// Requests the bill that has the current bill's id.
		DApp.dmo.getBill(this.getBill().id, new GetBillServiceListener() {

			@Override
			public void error(String message) {
				listener.error(message);
			}

			@Override
			public void done(Bill bill) {
				if(bill.error == null)
				{
					// The old bill's current order is moved onto the fetched bill before it
					// replaces the old one, so the order in progress survives the refresh.
					bill.setCurrentOrder(Table.this.getBill().getCurrentOrder());
					Table.this.setBill(bill);
					listener.done(true, null);
				} else {
					int error_code = 0;
					// errorID must be numeric text for parseInt, and every branch passes the
					// server's errorMessage to listener.error.
					error_code = Integer.parseInt(bill.error.errorID);

					switch (error_code)
					{
					case ERROR_BILL_NOT_FOUND:
						listener.error(bill.error.errorMessage);
						break;

					default:
						listener.error(bill.error.errorMessage);
						break;
					}
				}
			}
		});
	}
	
	public void callWaiter(WebServiceListener listener)
	{
		this.waiter.call(this.number, listener);
	}
	
	public void hasPendingOrdersOnServer(String table_number, final WebServiceListener listener) {
		// Sends the attached waiter's password with the given table_number, not with this table's
		// own number field.
		DApp.dmo.hasPendingOrders(table_number, 
				this.waiter.password, 
				new SimpleServiceListener() {
					@Override
					public void error(String message) {
						listener.error(message);
					}

					@Override
					public void done(Simple r) {
						if(r.error == null)
						{
							listener.done(r.result, null);
						} else {
							listener.error(r.error.errorMessage);
						}
					}
				});
	}
}
