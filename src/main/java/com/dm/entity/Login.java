/*
 * Not Serializable; holds login flags, the establishment id, an establishment list and an optional
 * error.
 */
package com.dm.entity;

import java.util.ArrayList;

public class Login {
	
	public boolean isValid=false;
	
	public boolean authorize= false; 
	
	public boolean unique_association=false;	
	public boolean update_config=false;	
	public boolean update_catalog=false;

	public String establishment_id=null;
	public ArrayList<Establishment>establishments=new ArrayList<Establishment>();
	
	public ErrorEntity error;
		
}
