/*
 * Serializable holder for one banner's name, image, timestamp and link strings.
 */
package com.dm.entity;

import java.io.Serializable;

public class Banners implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String 	banner_name=null;
	public String 	banner_image=null;
	public String 	banner_timestamp=null;
	public String 	banner_link=null;

}
