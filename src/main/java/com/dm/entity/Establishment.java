/*
 * Plain establishment id, name and description; unlike most entities here it is not Serializable.
 */
package com.dm.entity;

public class Establishment {

	public String Id=null;
	public String name=null;
	public String description=null;
}
