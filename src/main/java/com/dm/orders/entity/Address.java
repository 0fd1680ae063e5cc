/*
 * Holds one delivery address and whether it is the selected one; toJSON writes the three text
 * fields but not the checked flag, so a selection is not carried in the JSON.
 */
package com.dm.orders.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class Address {
	public String address;
	public String neighbourhood;
	public String locality;
	public boolean checked;
	
	public Address(String address, String neighbourhood, String locality){
		this.address = address;
		this.neighbourhood = neighbourhood;
		this.locality = locality;
	}
	
	
	public JSONObject toJSON(){

		JSONObject obj = new JSONObject();
		
		try {
			obj.put("address", address);
			obj.put("neighbourhood", neighbourhood);
			obj.put("locality", locality);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj;
	}
}
