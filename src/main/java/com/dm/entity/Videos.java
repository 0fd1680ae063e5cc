/*
 * Serializable video reference with order and timestamp strings.
 */
package com.dm.entity;

import java.io.Serializable;

public class Videos implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String video_=null;
	public String video_order=null;
	public String video_timestamp=null;
	
}
