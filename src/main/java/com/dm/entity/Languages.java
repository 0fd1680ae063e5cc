/*
 * Serializable language entry with id, name, icon, assigned currency and timestamp.
 */
package com.dm.entity;

import java.io.Serializable;

public class Languages implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String main_language_id=null;
	public String main_language_name=null;
	public String main_language_icon=null;
	public String main_language_assigned_currency=null;
	public String timestamp=null;
	
}
