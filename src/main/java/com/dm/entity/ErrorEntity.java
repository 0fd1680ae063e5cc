/*
 * Serializable error id and message pair.
 */
package com.dm.entity;

import java.io.Serializable;

public class ErrorEntity implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String errorID=null;
	public String errorMessage=null;

}
