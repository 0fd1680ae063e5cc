/*
 * The fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
 * adding members doesn't change it.
 */
package com.dm.entity;

import java.io.Serializable;

/**
 * Serializable product option (id and description) that can go with an order item; both start null.
 */
public class ProductOption implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String id = null;
	public String desc = null;
	
	public ProductOption() {
	}
	
	public ProductOption(String id, String desc) {
		this.id = id;
		this.desc = desc;
	}
	
}
