/*
 * Serializable record of one currency's id, name, symbol and exchange rate.
 */
package com.dm.entity;

import java.io.Serializable;

public class Currencies implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String currencies_id=null;
	public String currencies_name=null;
	public String currencies_symbols=null;
	public double currencies_exchange_rate=0;
	
}
