/*
 * Holds a waiter's id, name, number and password and converts them to and from JSON, password
 * included. call asks DApp.dmo to call a waiter to a given table and reports through a
 * WebServiceListener.
 */
package com.dm.orders.entity;

import com.dm.data.DApp;
import com.dm.orders.listeners.SimpleServiceListener;
import com.dm.orders.listeners.WebServiceListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Waiter {
	public int id;
	public String name;
	public String number;
	public String password;
	
	private static final int ERROR_TABLE_NOT_FOUND  = 8;
	private static final int ERROR_TABLE_STATE_NOT_VALID = 12;
	
	public Waiter()
	{
		
	}
	
	public Waiter(String number)
	{
		this.number = number;
	}
	
	public JSONObject toJSON()
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", this.id);
			obj.put("name", this.name);
			obj.put("number", this.number);
			obj.put("password", this.password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	@Override
	public String toString()
	{
		return this.toJSON().toString();
	}
	
	public void fromString(String s)
	{
		try {
			// A missing key stops assignment there and leaves earlier fields set; the
			// JSONException is only printed.
			JSONObject o = new JSONObject(s);
			this.id = o.getInt("id");
			this.name = o.getString("name");
			this.number = o.getString("number");
			this.password = o.getString("password");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void call(String table_number, final WebServiceListener listener)
	{
		DApp.dmo.callWaiter(table_number, new SimpleServiceListener() {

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
						int error_code = 0;
						// errorID is parsed as an int, so it must be numeric text; each case
						// forwards the server's errorMessage to listener.error.
						error_code = Integer.parseInt(r.error.errorID);

						switch (error_code)
						{
						case ERROR_TABLE_NOT_FOUND:
							listener.error(r.error.errorMessage);
							break;
						case ERROR_TABLE_STATE_NOT_VALID:
							listener.error(r.error.errorMessage);
							break;
						default:
							listener.error(r.error.errorMessage);
							break;
						}
					}
				}
		});
	}
}
