/*
 * Generic service result: callers check error for null before they rely on result, which starts as
 * false.
 */
package com.dm.orders.entity;

import com.dm.entity.ErrorEntity;

public class Simple {
	public boolean result;
	public String message;
	public ErrorEntity error;
	
	public Simple()
	{
		this.result = false;
	}
}
