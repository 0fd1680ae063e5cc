package com.dm.orders.entity;

public class TableInfo {
	public String number;	
	/**
	 * The constructor always replaces this default, so a null argument gives a null state.
	 */
	public String state = Table.STATE_CLOSED;
	
	public TableInfo(String number, String state)
	{
		this.number = number;
		this.state = state;
	}
}
