/*
 * Serializable icon reference with its order and timestamp strings.
 */
package com.dm.entity;

import java.io.Serializable;

public class Icons implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String icon_=null;
	public String icon_order=null;
	public String timestamp=null;
	
}
