/*
 * Serializable social network entry with title, icon, base URL and timestamp.
 */
package com.dm.entity;

import java.io.Serializable;

public class SocialNetworks implements Serializable{
		
	private static final long serialVersionUID = 1L;
	
	public String social_networks_title=null;
	public String social_networks_icon=null;
	public String social_networks_base_url=null;
	public String timestamp=null;
}
