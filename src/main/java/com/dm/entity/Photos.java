/*
 * Serializable photo reference with order and timestamp strings.
 */
package com.dm.entity;

import java.io.Serializable;

public class Photos implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String photo_=null;
	public String photo_order=null;
	public String photo_timestamp=null;
	
}
