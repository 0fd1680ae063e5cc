/*
 * Serializable static page with id, title and HTML body.
 */
package com.dm.entity;

import java.io.Serializable;

public class StaticContents implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String 	id=null;
	public String 	title=null;	
	public String 	html=null;

}
