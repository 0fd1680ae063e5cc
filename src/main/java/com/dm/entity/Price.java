/*
 * Serializable price label and amount, both kept as strings.
 */
package com.dm.entity;

import java.io.Serializable;

public class Price implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String 	price_desc=null;
	public String 	price_amount=null;

}
