/*
 * Holds a reservation's customer, bill, state, date and time split into year through minutes,
 * diner count and observations; only the bill and customer have setters.
 */
package com.dm.orders.entity;

public class Reservation {
	private int id;
	private Customer customer;
	private Bill bill;
	private String state;
	private long year; 
	private long month;
	private long day;
	private long hour;
	private long minutes;
	private int diners;
	private String observations;
	
	public Reservation()
	{
		
	}
	
	public void setBill(Bill b)
	{
		this.bill = b;
	}
	
	public void setCustomer(Customer c)
	{
		this.customer = c;
	}
	
	public boolean send()
	{
		return false;
	}
	
	public boolean cancel()
	{
		return false;
	}
}
