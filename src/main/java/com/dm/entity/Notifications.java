/*
 * Serializable holder for one notification's text.
 */
package com.dm.entity;

import java.io.Serializable;

public class Notifications implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String notification_text = null;
	
}
