/*
 * Turns the JSON text returned by the ordering service into app entities: table lists, waiters,
 * tables with their bill, bills, customers, reservations, survey questions and simple yes/no
 * results. Most public parsers build a JSONObject from the response, handle a top-level "error"
 * object, require an "IsValid" key and then read the "Values" object. Nested content is handed
 * down a chain of private helpers: table to waiter and bill, bill to orders, order to items.
 * Product ids in items are resolved against the supplied CategoryList. Failures are reported
 * through the shared lastErrorMessage field together with a null return. In the nested chain,
 * outer levels return null without overwriting the message, so the innermost failing helper's text
 * is the one left in place.
 */
package com.dm.orders.data;

import android.util.Log;

import com.dm.data.DApp;
import com.dm.entity.CategoryList;
import com.dm.entity.ErrorEntity;
import com.dm.entity.Login;
import com.dm.entity.Product;
import com.dm.entity.ProductOption;
import com.dm.orders.entity.Bill;
import com.dm.orders.entity.Customer;
import com.dm.orders.entity.Order;
import com.dm.orders.entity.PoolQuestion;
import com.dm.orders.entity.ReservationInfo;
import com.dm.orders.entity.Simple;
import com.dm.orders.entity.Table;
import com.dm.orders.entity.TableInfo;
import com.dm.orders.entity.Waiter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityParserOrders {
	
	/**
	 * Tag passed to Log.e when an order arrives without an items array.
	 */
	String TAG = "EntityParserOrders";
	/**
	 * Written only when a parse fails and never cleared on success, so it is meaningful right
	 * after a method returns null. After a successful call it may still hold the text of an
	 * earlier failure.
	 */
	public String lastErrorMessage = "";
	
	public EntityParserOrders(){		
	}	
	
	/**
	 * Reads Values.tables into TableInfo entries holding a number and a normalised state. A server
	 * "error" object puts its Message into lastErrorMessage and yields null, and so does a missing
	 * IsValid, Values or tables key, an empty tables array, or any table without number or state.
	 * A state matching neither open nor closed, ignoring case, drops that table without failing:
	 * {"number":"4","state":"OPEN"} gives ("4","open"), while state "busy" is skipped.
	 */
	public ArrayList<TableInfo> parseWaiterAndTables(String response) {
		// Parse JSON:
		try {
			JSONObject parent = new JSONObject(response);
			if (parent != null) {
				Login loginObj = new Login();	        			
				if (!parent.isNull("error")) {
					lastErrorMessage = parent.getJSONObject("error").optString("Message");
					return null;
				}
				
				if (DApp.validateString(parent.optString("IsValid"))) {
					loginObj.isValid = parent.optBoolean("IsValid");
				} else {
					lastErrorMessage = "IsValid no existe o es nulo";
					return null;
				}
				
				
        		if (DApp.validateString(parent.optString("Values"))) {
        			JSONObject obj = parent.getJSONObject("Values");  			
        			if (obj != null) {
        			    ArrayList<TableInfo> list = new ArrayList<TableInfo>();
        				// This inner catch gives JSON failures inside the tables array their own
        				// message, for example an array element that is not an object, before the
        				// outer catch would use its generic one.
        				try {
        					if (!obj.isNull("tables")) {
            					JSONArray objArray = obj.getJSONArray("tables");
                				if (objArray.length() > 0) {
                					for (int j = 0; j < objArray.length(); j++) {
                		        		JSONObject objTable = objArray.getJSONObject(j);
                		        		String number=null;
                		        		String state=null;
                		        		if(DApp.validateString(objTable.optString("number"))) {
                		        		   number = objTable.optString("number");
                		        		}else {lastErrorMessage="Mesa no tiene campo number";return null;}
                		        		if(DApp.validateString(objTable.optString("state"))) {
                		        			String s =	objTable.optString("state");
                		        			// Lower-casing makes the match case-insensitive and
                		        			// stores the canonical lowercase form.
                		        			if(s.toLowerCase().equals("open")) {
                		        				state="open";
               		        				}else if (s.toLowerCase().equals("closed")) {
               		        					state="closed";
               		        				}
                		        		}else {lastErrorMessage="Mesa no tiene campo state";return null;}
                		        		// state stays null for any other value, so such tables are
                		        		// left out of the list rather than rejecting the whole
                		        		// response.
                		        		if(state!=null) {
                		        			TableInfo table = new TableInfo( number, state );	
                		        			list.add(table);
                		        		}
                		        		
                					} //fin for
                					return list;
                				}else {
                					lastErrorMessage="El establecimiento no tiene mesas";
                					return null;
                				}
            				}else {
    				        	lastErrorMessage = "tables no existe o es nulo";
    				        	return null;
    				        }
        				}catch (JSONException e) {
        					e.printStackTrace();
        			    	lastErrorMessage = "Error en parseo de objeto Tables";
        			    	return null;
        				}
        			} 		            
		        } else {
		        	lastErrorMessage = "Values no existe o es nulo";
		        	return null;
		        }
	        }		        
		}
        catch (Exception e) {
        	e.printStackTrace();
        	lastErrorMessage = "Error en Try...Catch de parseWaiterAndTables";
        	return null;
        }
		return null;
	}
	/**
	 * Builds a Waiter from Values.Name and Values.Number, which are capitalised keys, unlike the
	 * lowercase ones read by parseWaiterObject. Name is checked before Number, so a Values object
	 * missing both reports the Name message. A server error or a missing IsValid or Values key
	 * sets lastErrorMessage and returns null.
	 */
	public Waiter parseWaiterOnValidate(String response) {
		// Parse JSON:
		Waiter waiter=null;
		try {
			JSONObject parent = new JSONObject(response);
			if (parent != null) {
				Login loginObj = new Login();	        			
				if (!parent.isNull("error")) {
					lastErrorMessage = parent.getJSONObject("error").optString("Message");
					return null;
				}
				
				if (DApp.validateString(parent.optString("IsValid"))) {
					loginObj.isValid = parent.optBoolean("IsValid");
				} else {
					lastErrorMessage = "IsValid no existe o es nulo";
					return null;
				}
				
				
        		if (DApp.validateString(parent.optString("Values"))) {
        			JSONObject obj = parent.getJSONObject("Values");  			
        			if (obj != null) {
        			    	if(DApp.validateString(obj.optString("Name"))) {
        			    		String name = obj.optString("Name");
        			    		if(DApp.validateString(obj.optString("Number"))) {
        			    			String number = obj.optString("Number");
        			    			waiter = new Waiter(number);
        			    			waiter.name = name;
        			    			return waiter;
        			    		}else {
        			    			lastErrorMessage = "Mozo no tiene campo Number";
        			    			return null;
        			    		}
        			    	}else {
        			    		lastErrorMessage = "Mozo no tiene campo Name";
        			    		return null;
        			    	}
        			} 		            
		        } else {
		        	lastErrorMessage = "Values no existe o es nulo";
		        	return null;
		        }
	        }		        
		}
        catch (Exception e) {
        	e.printStackTrace();
        	lastErrorMessage = "Error en Try...Catch de parseWaiterOnValidate";
        	waiter = null;
        }
		return waiter;
	}
	
	/* Parse JSON */
    public Table parseTable(String response,CategoryList categories, boolean parseWaiter) {
        Table table;
        try {
        	// Created before parsing so the error branch has an object to attach the ErrorEntity
        	// to.
        	table = new Table();
	        // Text that is not a JSON object throws here, and the catch below turns that into a
	        // null return.
	        JSONObject parent = new JSONObject(response);
	        if (parent != null)
	        {
	        	Login loginObj = new Login();	        			
	        			
		        //checking error entity
		        if (!parent.isNull("error")) {
		        	JSONObject error = parent.getJSONObject("error");    
		        	
			        ErrorEntity errorObj = new ErrorEntity();
			        errorObj.errorID = error.optString("Id");
			        errorObj.errorMessage = error.optString("Message");
			        table.error = errorObj;
			        return table;
		        }
		        
		        // Only the presence of IsValid is required. Its boolean value does not change what
		        // this method returns.
		        if (DApp.validateString(parent.optString("IsValid"))) {
        			loginObj.isValid = parent.optBoolean("IsValid");
		        } else {
		        	lastErrorMessage = "IsValid no existe o es nulo";
		        	return null;
		        }
		        
		        if (DApp.validateString(parent.optString("Values"))) {
		        	JSONObject obj = parent.getJSONObject("Values");  			
		        	if (obj != null) {
		        		// Replaces the pre-built Table entirely, so on success the returned object
		        		// is the one built by parseTableObject.
		        		table = parseTableObject(obj,categories, parseWaiter);
		        		if (table == null) table=null;
		        	} 		            
		        } else {
		        	lastErrorMessage = "Values no existe o es nulo";
		        	return null;
		        }
	        }		        
        }
        catch (Exception e) {
        	e.printStackTrace();
        	lastErrorMessage = "Error en Try...Catch de parseTable";
        	table=null;
        }
        return table;
    }
    
	/* Parse JSON */
    public Bill parseGetBill(String response, CategoryList categories) {
        Bill bill;
        try {
        	bill = new Bill();
	        JSONObject parent = new JSONObject(response);
	        if (parent != null)
	        {
		        //checking error entity
		        if (!parent.isNull("error")) {
		        	JSONObject error = parent.getJSONObject("error");    
		        	
			        ErrorEntity errorObj = new ErrorEntity();
			        errorObj.errorID = error.optString("Id");
			        errorObj.errorMessage = error.optString("Message");
			        bill.error = errorObj;
			        return bill;
		        }
		        
		        if (!DApp.validateString(parent.optString("IsValid"))) {
		        	lastErrorMessage = "IsValid no existe o es nulo";
		        	return null;
		        }
		        
		        if (DApp.validateString(parent.optString("Values"))) {
		        	JSONObject obj = parent.getJSONObject("Values");  			
		        	if (obj != null) {
		        		bill = parseBillObject(obj, true,categories);
		        		if (bill == null) bill=null;
		        	} 		            
		        } else {
		        	lastErrorMessage = "Values no existe o es nulo";
		        	return null;
		        }
	        }		        
        }
        catch (Exception e) {
        	e.printStackTrace();
        	lastErrorMessage = "Error en Try...Catch de parseGetBill";
        	bill=null;
        }
        return bill;
    }
    
    
    /**
     * Collects every bill from Values.bills. A server error or a missing IsValid, Values or bills
     * key returns null, while an empty bills array returns an empty list. The first element that
     * fails to parse abandons the whole list and returns null, leaving the helper's message in
     * lastErrorMessage.
     */
    public ArrayList<Bill> parseBills(String response,CategoryList categories) {
		
    	ArrayList<Bill> bills = new ArrayList<Bill>();
		try {
			JSONObject parent = new JSONObject(response);					
			if (parent != null) {
				// Server errors are reported here through lastErrorMessage and a null list, not
				// through an ErrorEntity.
				if (!parent.isNull("error")) {
					lastErrorMessage = parent.getJSONObject("error").optString("Message");
					bills = null;
				} else {
					if (!DApp.validateString(parent.optString("IsValid"))) {
						lastErrorMessage = "IsValid no existe o es nulo";
						bills = null;
					} else {
		        		if (DApp.validateString(parent.optString("Values"))) {
		        			JSONObject objValues = parent.getJSONObject("Values");  
		        			// has() is true even when the value is JSON null. getJSONArray then
		        			// throws, and the outer catch returns null with its generic message.
		        			if (objValues.has("bills")) {
		        				JSONArray objArray = objValues.getJSONArray("bills");
		        				if (objArray != null) {
		        					for (int i = 0; i < objArray.length(); i++) {
		
		        						// == Get JSON Element: ============================================
			    		        		JSONObject obj = objArray.getJSONObject(i);
			    		        		// Each array element is itself a bill object, so there is
			    		        		// no "bill" key to descend into and hasBillAttribute is
			    		        		// false.
			    		        		Bill bill = parseBillObject(obj, false,categories);
			    		        		if (bill == null) {
			    		        			return null;
			    		        		}
			    		        		bills.add(bill);				                				
			    		        	}
		        				}
		        			} else {
		        				lastErrorMessage = "Campo bills no existe o es nulo";
		        				bills = null;
		        			}
		        			
		        		} else {
		        			lastErrorMessage = "Values no existe o es nulo";
		        			bills = null;
		        		}
	
					}
				}
			}
        }
        catch (Exception e) {
        	e.printStackTrace();
        	lastErrorMessage = "Error en Try...Catch de parseBills";
        	bills = null;
        }		
		return bills;
	}

    /* Parse JSON: */
    public  Customer parseLogin(String response) {
        Customer customer;
        try {
        	customer = new Customer();
	        JSONObject parent = new JSONObject(response);
	        if (parent != null)
	        {
		        //checking error entity
		        if (!parent.isNull("error")) {
		        	JSONObject error = parent.getJSONObject("error");    
		        	
			        ErrorEntity errorObj = new ErrorEntity();
			        errorObj.errorID = error.optString("Id");
			        errorObj.errorMessage = error.optString("Message");
			        customer.error = errorObj;
			        return customer;
		        }
		        
		        if (!DApp.validateString(parent.optString("IsValid"))) {
		        	lastErrorMessage = "IsValid no existe o es nulo";
		        	return null;
		        }
		        
		        if (DApp.validateString(parent.optString("Values"))) {
		        	JSONObject obj = parent.getJSONObject("Values");  			
		        	if (obj != null) {
		        		// parseCustomerObject reads its data from a "customer" key, so Values is
		        		// wrapped as {"customer": Values} to reuse that helper unchanged.
		        		JSONObject temp = new JSONObject();
		        		temp.put("customer", obj);
		        		customer = parseCustomerObject(temp);
		        		if (customer == null) customer=null;
		        	} 		            
		        } else {
		        	lastErrorMessage = "Values no existe o es nulo";
		        	return null;
		        }
	        }		        
        }
        catch (Exception e) {
        	e.printStackTrace();
        	lastErrorMessage = "Error en Try...Catch de parseLogin";
        	customer=null;
        }
        return customer;
    }
    
	/* Parse JSON: */
    public  Simple parseSimple(String response) {
        Simple simple = new Simple();
        try {        	
	        JSONObject parent = new JSONObject(response);
	        if (parent != null)
	        {
	        	//checking error entity
		        if (!parent.isNull("error")) {
		        	JSONObject error = parent.getJSONObject("error");    
		        	
			        ErrorEntity errorObj = new ErrorEntity();
			        errorObj.errorID = error.optString("Id");
			        errorObj.errorMessage = error.optString("Message");
		        	simple.error = errorObj;
		        	
		        } else {
		        	if (DApp.validateString(parent.optString("IsValid"))) {
		        		// optBoolean gives false for a value that is neither a boolean nor the
		        		// string "true" or "false" in any case.
		        		simple.result = parent.optBoolean("IsValid");
		        	} else {
		        		lastErrorMessage = "Respuesta no existe o es nula";
		        		simple = null;
		        	}
		        }
	        }
        }
        catch (Exception e) {
        	e.printStackTrace();
        	lastErrorMessage = "Error en Try...Catch de parseSimple";
        	simple = null;
        }
        return simple;
    }    
    
	/* Parse JSON: */
    public  Simple parseHasPendingOrders(String response) {
        Simple simple = new Simple();
        try {        	
	        JSONObject parent = new JSONObject(response);
	        if (parent != null)
	        {
	        	//checking error entity
		        if (!parent.isNull("error")) {
		        	JSONObject error = parent.getJSONObject("error");    
		        	
			        ErrorEntity errorObj = new ErrorEntity();
			        errorObj.errorID = error.optString("Id");
			        errorObj.errorMessage = error.optString("Message");
		        	simple.error = errorObj;
		        	
		        } else {
		        	if (DApp.validateString(parent.optString("IsValid"))) {
		        		if (DApp.validateString(parent.optString("Values")) ) { //Valid Response
		        			JSONObject obj = parent.getJSONObject("Values");
		        			// getBoolean throws when pending_orders is missing or not a boolean.
		        			// The outer catch turns that into a null return with the generic
		        			// message rather than a specific one.
		        			simple.result = obj.getBoolean("pending_orders");
		        			
		        		} else {
		        			lastErrorMessage = "Values no existe o es nulo";
		        			simple = null;	
		        		}
		        		
		        	} else {
		        		lastErrorMessage = "IsValid no existe o es nulo";
		        		simple = null;
		        	}
		        	
		        }
	        }
        }
        catch (Exception e) {
        	e.printStackTrace();
        	lastErrorMessage = "Error en Try...Catch de parseHasPendingOrders";
        	simple = null;
        }
        return simple;
    }	
    
    
    /*
     * Private methods 
     * 
     */
	
	private Table parseTableObject(JSONObject obj, CategoryList categories, boolean parseWaiter) {
		// Expects obj to contain a "table" object. Steps run in a fixed order: number, state,
		// waiter, then bill. The first missing piece sets its own message and makes the result
		// null. The bill is read from table.bill, so every table must carry a bill with an id,
		// type and state, even when it has no orders.
		Table table = new Table();
		try {
	    // getJSONObject throws when "table" is absent, and the catch below reports that as a table
	    // parse error.
	    JSONObject jsonObject =  obj.getJSONObject("table");
	    
				
	    if (jsonObject != null) {
	    	
	    	String number = jsonObject.optString("number");
	    	if (DApp.validateString(number)) {
	    		table.number = number;
				
				String st = jsonObject.optString("state");
				if (DApp.validateString(st)) {
					table.setState(st);
					
					/* Parsear datos del mozo y de la cuenta */	
					if (parseWaiter) {
						//getting Waiter
						Waiter waiter = parseWaiterObject(jsonObject);
						// parseWaiterObject has already written its own message, so null is passed
						// straight up.
						if (waiter == null) {
							return null;
						}
						table.setWaiter(waiter);
					} else {
						// When the waiter is not wanted, an empty Waiter is attached, so the table
						// still has a waiter object.
						Waiter waiter = new Waiter();
						table.setWaiter(waiter);
					}
					
	                //getting bill
	                Bill bill = parseBillObject(jsonObject,true,categories);
	                // No message is set here because parseBillObject or the order helpers below it
	                // have already written one.
	                if (bill == null) {
	        			table=null;
	        		}else {
	        			table.setBill(bill);
	        		}
					
				} else {
					lastErrorMessage = "Estado de la mesa no existe o es nulo";
					table = null;
				}

			} else {
				lastErrorMessage = "Numero de mesa no existe o es nulo";
				table = null;

			}

		} else {
			lastErrorMessage = "Objeto Mesa no existe o es nulo";
			table = null;
		}
		
		}catch (JSONException e) {
			e.printStackTrace();
			lastErrorMessage = "Error en parseo de objeto Mesa";
			table = null;
		}
    	
		return table;
	}
	
	/**
	 * Reads obj.waiter and requires both number and name, checking number first. It is called only
	 * from parseTableObject, when parseWaiter is true.
	 */
	private Waiter parseWaiterObject(JSONObject obj) {
		Waiter waiter = new Waiter();
		try {
			JSONObject jsonObject = obj.getJSONObject("waiter");
			
			if (jsonObject != null) {

				String number = jsonObject.optString("number");
				if (DApp.validateString(number)) {
					waiter.number = number;

					String name = jsonObject.optString("name");
					if (DApp.validateString(name)) {
						waiter.name = name;
					} else {
						lastErrorMessage = "Nombre de mozo no existe o es nulo";
						waiter = null;
					}

				} else {
					lastErrorMessage = "Numero de mozo no existe o es nulo";
					waiter = null;
				}

			} else {
				lastErrorMessage = "Objeto Mozo no existe o es nulo";
				waiter = null;
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
			lastErrorMessage = "Error en parseo de objeto Mozo";
			waiter = null;
		}
		
		return waiter;
	}
	
	/**
	 * hasBillAttribute chooses between descending into obj.bill, as for a table or a Values object
	 * holding a bill, and treating obj as the bill itself, as for an element of the bills array.
	 * bill_id is read with optInt, so a missing, non-numeric or zero id all end in the same
	 * incorrect-id message. For example, {"bill_id":"12"} passes with id 12, while {"bill_id":0}
	 * fails.
	 */
	private Bill parseBillObject(JSONObject obj, boolean hasBillAttribute,CategoryList categories) {
		Bill bill = new Bill();
		try {
			if (hasBillAttribute) obj = obj.getJSONObject("bill");
	    
			if (obj != null) {
			
				int id = obj.optInt("bill_id");
				if (id != 0) {
					bill.id = id;
					
					String t = obj.optString("type");
					if (DApp.validateString(t)) {
						bill.type = t;
						
						String s = obj.optString("state");
						if (DApp.validateString(s)) {
							// State is normalised to lowercase, so "OPEN" is stored as "open".
							// Type is kept exactly as received.
							bill.state = s.toLowerCase();
	                        
	                        /* agregar pedidos */
	                        ArrayList<Order> orders = parseOrdersObject(obj,categories);
	    					if (orders != null) {
	    						bill.setOrders(orders);
	    					} else {
	    						bill=null;
	    					}
	                        
						} else {
				    		lastErrorMessage = "El estado de la cuenta no existe o es nulo";
				    		bill = null;
				    	}
	                    
	                } else {
	            		lastErrorMessage = "El tipo de cuenta no existe o es nulo";
	            		bill = null;
	            	}					

				} else {
            		lastErrorMessage = "Id de cuenta es incorrecto";
            		bill = null;
            	}					

			} else {
	    		lastErrorMessage = "Objeto Cuenta no existe o es nulo";
	    		bill = null;
	    	}
		
		} catch (JSONException e) {
			e.printStackTrace();
			lastErrorMessage = "Error en parseo de objeto Cuenta";
			bill = null;
		}
		
		return bill;
	}
	

	/**
	 * Requires, in this order, email, the password under the key "pasword", name, telephone and a
	 * complete address. The first field that fails its check decides the message. city,
	 * neighborhood and address are all-or-nothing: if any of the three fails, the whole customer
	 * is rejected. They are passed to addAddress as address, neighborhood, city, which is the
	 * reverse of the order they are read in.
	 */
	private Customer parseCustomerObject(JSONObject obj) {
		Customer customer = new Customer();
		try {
	    JSONObject jsonObject =  obj.getJSONObject("customer");	    				
	    
	    if (jsonObject != null) {
	    	
	    	String e = jsonObject.optString("email");
	    	if (DApp.validateString(e)) {
	    		customer.email = e;
				
				String p = jsonObject.optString("pasword");
				if (DApp.validateString(p)) {
					customer.password = p;
					
					String n = jsonObject.optString("name");
                    if (DApp.validateString(n)) {
                    	customer.name = n;
                    
	                    String t = jsonObject.optString("telephone");
	                    if (DApp.validateString(t)) {   
	                    	customer.phone = t;
	                    
	    					/* Obtener direccion del cliente */
	    					String c = jsonObject.optString("city");
	    					String ne = jsonObject.optString("neighborhood");
	    					String a = jsonObject.optString("address");
	    					if (DApp.validateString(c)
	    							&& DApp.validateString(ne)
	    							&& DApp.validateString(a)) {
	    						
	    						customer.addAddress(a,ne,c );
	    						
	    					} else {
	    		        		lastErrorMessage = "La direccion del cliente es invalida";
	    		        		customer = null;
	    					}

	                    } else {
	            			lastErrorMessage = "El telefono del cliente no existe o es nulo";
	            			customer = null;
	            		}					

                    } else {
						lastErrorMessage = "El nombre del cliente no existe o es nulo";
						customer = null;
					}					

				} else {
					lastErrorMessage = "La clave del cliente no existe o es nula";
					customer = null;
				}					

			} else {
				lastErrorMessage = "El email del cliente no existe o es nulo";
				customer = null;
			}					

		} else {
			lastErrorMessage = "Objeto Cliente no existe o es nulo";
			customer = null;
		}
		
		} catch (JSONException e) {
			e.printStackTrace();
			lastErrorMessage = "Error en parseo de objeto Cliente";
			customer = null;
		}
		
		return customer;
	}
	
	
	/**
	 * An absent or null orders key, or an empty array, gives an empty list rather than null, so
	 * bills without orders are valid. The first order that fails returns null at once and keeps
	 * that order's message.
	 */
	private ArrayList<Order> parseOrdersObject(JSONObject obj, CategoryList categories) {
        ArrayList<Order> orders = new ArrayList<Order>();
        try {
            if (!obj.isNull("orders")) {
                // getJSONArray throws if orders holds something other than an array, and the catch
                // below reports that with the orders message.
                JSONArray objArray = obj.getJSONArray("orders");
                if (objArray.length() > 0) { 
                
	                for (int j = 0; j < objArray.length(); j++) {
	  		        
	                	// == Get JSON Element: ============================================
	  		        	JSONObject objOrder = objArray.getJSONObject(j);           
                        
                        Order order = parseOrderObject(objOrder,categories);
                        if (order == null) {
                        	return null;            	
                        }
                        orders.add(order);
                        
	  		        }  
            
	  		    }
	                
            }		  		    
	        	
          } catch (JSONException e) {
        	e.printStackTrace();
        	lastErrorMessage = "Error en parseo de objeto Pedidos";
        	orders = null;
          }
		
		return orders;
	}
		
	/**
	 * Builds an Order from its state, its optional observations and its items. Each item needs a
	 * numeric unit_price, a non-zero quantity, a state and a product_id found in categories.
	 * variant becomes the item's comments, and every item gets a fresh empty ProductOption. A
	 * missing items key is only logged and the order is returned with no items, while any bad item
	 * rejects the whole order.
	 */
	private Order parseOrderObject(JSONObject obj,CategoryList categories) {
		Order order = new Order();
                        
	    String state = obj.optString("state");
	    
	    if (DApp.validateString(state)) {
	    	order.state = state;
	    	

	    	String str = obj.optString("observations");
	    	// observations is optional. When it fails the check, the field is simply left unset
	    	// and parsing continues.
	    	if (DApp.validateString(str)) {
	    		order.observations = str;
	    	}

	    	
	    	/* Items del pedido */
	    	try {
	            if (!obj.isNull("items")) {
	        		JSONArray objArray = obj.getJSONArray("items");
	                if (objArray.length() > 0) { 
	                
		                for (int j = 0; j < objArray.length(); j++) {
		  		        
		                	/* Obtener Item de Pedido */
		  			      	// == Get JSON Element: ============================================
		  		        	JSONObject objItem = objArray.getJSONObject(j);    
		  		        	
		  		        	if (objItem != null) {
		  		        		double unitPrice = 0;
                                // This catch gives a precise message for a missing or non-numeric
                                // price, ahead of the broader catch around the items array.
                                try {
                                    unitPrice = objItem.getDouble("unit_price");
                                } catch (JSONException e) {
                                    lastErrorMessage = "Precio unitario del Item de pedido no existe o es nulo";
                                    return null;
                                }

		  		        		// optInt returns 0 for a missing or non-numeric quantity, so 0
		  		        		// serves as the missing marker. Only 0 is rejected here.
		  		        		int quantity = objItem.optInt("quantity");
		  		        		if (quantity == 0) {
		  		        			lastErrorMessage = "Cantidad del Item de pedido no existe o es nulo";
		  		        			return null;
		  		        		}
		  		        		// optString yields an empty string when variant is absent, so
		  		        		// comments is never null.
		  		        		String comments = objItem.optString("variant");
		  		        		ProductOption option = new ProductOption();
		  		        		
		  		        		String stateItem = objItem.optString("state");
		  		        		if (!DApp.validateString(stateItem)) {
		  		        			lastErrorMessage = "Estado del Item de pedido no existe o es nulo";
		  		        			return null;
		  		        		}

		  		        		Product p = null;
                                String productId= null;
                                productId = objItem.optString("product_id");
		  		        		if (!DApp.validateString(productId)) {
		  		        			lastErrorMessage = "ID de producto del Item de pedido no existe o es nulo";
		  		        			return null;
		  		        		}
		  		        		
	  		        			// The lookup ties every item to the locally loaded catalogue.
	  		        			// categories must therefore be non-null for any order that has
	  		        			// items, and an item whose product is not in the catalogue fails
	  		        			// the whole order.
	  		        			p = categories.getProductById(productId);
	  		        			if (p == null) {
	  		        				lastErrorMessage = "El Producto del Item de pedido no existe en el catalogo de productos local";
	  		        				return null;
	  		        			}
		  		        		
		  		        		order.addItem(p, unitPrice, comments, quantity, option,stateItem);
		  		        		
		  		        	} else {
			        			lastErrorMessage = "Item de pedido no existe o es nulo";
			        			return null;
			        		}
		  		            
		  		        }  

	                } 
	                
	        	} else {
        			// Only logged: lastErrorMessage is not touched and the order still counts as
        			// valid, with no items.
        			Log.e(TAG, "No existe el array de items en el pedido");
	        	}		
	    		
	    	} catch (JSONException e) {
	        	e.printStackTrace();
	        	lastErrorMessage = "Error en parseo de array Items de pedido o Item de pedido";
	        	order = null;
	        }
	                        
	    } else {
            lastErrorMessage = "Estado de pedido no existe o es nulo";
            order = null;
        }
		
		return order;
	}

	/* Parse JSON: */
    public  Simple parseReservationDelivery(String response) {
        // result is the IsValid boolean. When it is true, Values must be present, and its
        // confirm_message becomes message, which is empty when the key is missing. When it is
        // false, Values is not read and message is left unassigned. A server error returns the
        // Simple with error set.
        Simple simple = new Simple();
        
        try {        	
	        JSONObject parent = new JSONObject(response);
	        if (parent != null)
	        {
		        //checking error entity
		        if (!parent.isNull("error")) {
		        	JSONObject error = parent.getJSONObject("error");    
		        	
			        ErrorEntity errorObj = new ErrorEntity();
			        errorObj.errorID = error.optString("Id");
			        errorObj.errorMessage = error.optString("Message");
		        	simple.error = errorObj;
		        
		        } else {
		        	if (DApp.validateString(parent.optString("IsValid"))) {
		        		simple.result = parent.optBoolean("IsValid");
		        	
		        		if (simple.result == true) {
		        			/* Obtener mensaje de confirmacion */
				        	if (DApp.validateString(parent.optString("Values"))) {
					        	JSONObject obj = parent.getJSONObject("Values");  			
					        	if (obj != null) {
					        		simple.message = obj.optString("confirm_message");
					        	} else {
					        		simple.message = "";
					        	}
				        	} else {
				        		lastErrorMessage = "Values no existe o es nulo";
				        		simple = null;	
				        	}
		        		}
		        	} else {
		        		lastErrorMessage = "Respuesta no existe o es nula";
		        		simple = null;
		        	}
		        	
		        }
	        }
        }
        catch (Exception e) {
        	e.printStackTrace();
        	lastErrorMessage = "Error en Try...Catch de parseReservationDelivery";
        	simple = null;
        }
        
        return simple;
    }

	public Table parseDAppOrders(String string) {
		return new Table();
	}

	/* Parse JSON: */
	public ArrayList<ReservationInfo> parseReservations(String response) {

    	// Builds one ReservationInfo per element of Values.reservations. Each element must have
    	// ReservationNumber, Dinners, State, ReservationDate and an Establishment object with
    	// description, address and telephone. The checks run in that order, and the first missing
    	// key returns null, discarding reservations already parsed. Presence is tested with has(),
    	// so a key holding the wrong type, such as a ReservationNumber of "abc", passes the check,
    	// throws in getInt and ends in the generic catch message.
    	ArrayList<ReservationInfo> reservations = new ArrayList<ReservationInfo>();
		try {
			JSONObject parent = new JSONObject(response);					
			if (parent != null) {
				if (!parent.isNull("error")) {
					lastErrorMessage = parent.getJSONObject("error").optString("Message");
					reservations = null;
				} else {
					// Missing IsValid, Values or reservations each give null with their own
					// message, while an empty reservations array gives an empty list.
					if (!DApp.validateString(parent.optString("IsValid"))) {
						lastErrorMessage = "IsValid no existe o es nulo";
						reservations = null;
					} else {
		        		if (DApp.validateString(parent.optString("Values"))) {
		        			JSONObject objValues = parent.getJSONObject("Values");  
		        			if (objValues.has("reservations")) {
		        				JSONArray objArray = objValues.getJSONArray("reservations");
		        				if (objArray != null) {
		        					for (int i = 0; i < objArray.length(); i++) {
		
		        						// == Get JSON Element: ============================================
			    		        		JSONObject obj = objArray.getJSONObject(i);
			    		        		ReservationInfo re = new ReservationInfo();
			    		        		if(obj.has("ReservationNumber")) {
			    		        			re.id = obj.getInt("ReservationNumber");
			    		        			if(obj.has("Dinners")) {
			    		        				re.setDinners(obj.getInt("Dinners"));
			    		        				if(obj.has("State")) {
			    		        					re.state=obj.getString("State");
			    		        					if(obj.has("ReservationDate")) {
			    		        						re.setDate(obj.getString("ReservationDate"));
				    		        					if(obj.has("Establishment")) {
				    		        						// Establishment must be a JSON object; any other
				    		        						// type makes getJSONObject throw and ends in the
				    		        						// catch below.
				    		        						JSONObject s =obj.getJSONObject("Establishment");
				    		        						if(s.has("description")) {
				    		        							re.stablishment_name = s.getString("description");
				    		        							if(s.has("address")) {
				    		        								re.stablishment_address = s.getString("address");
				    		        								if(s.has("telephone")) {
				    		        									re.stablishment_phone = s.getString("telephone");
				    		        								}else {lastErrorMessage = "Campo telephone no existe o es nulo";return null;}
				    		        							}else {lastErrorMessage = "Campo address no existe o es nulo";return null;}
			    		        							}else {lastErrorMessage = "Campo description no existe o es nulo";return null;}
				    		        					}else {lastErrorMessage = "Campo Establishment no existe o es nulo";return null;}
			    		        					}else {lastErrorMessage = "Campo ReservationDate no existe o es nulo";return null;}
			    		        				}else {lastErrorMessage = "Campo State no existe o es nulo";return null;}
			    		        			}else {lastErrorMessage = "Campo Dinners no existe o es nulo";return null;}
			    		        		}else {lastErrorMessage = "Campo ReservationNumber no existe o es nulo";return null;}
			    		        		
								        reservations.add(re);				                				
			    		        	}
		        				}
		        			} else {
		        				lastErrorMessage = "Campo reservations no existe o es nulo";
		        				reservations = null;
		        			}
		        			
		        		} else {
		        			lastErrorMessage = "Values no existe o es nulo";
		        			reservations = null;
		        		}
	
					}
				}
			}
        }
        catch (Exception e) {
        	e.printStackTrace();
        	lastErrorMessage = "Error en Try...Catch de parseReservations";
        	reservations = null;
        }		
		return reservations;
	
	
	}
	/**
	 * Handles the envelope the same way as parseReservations: an error or a missing IsValid,
	 * Values or questions key returns null, and an empty array returns an empty list. Each element
	 * needs QuestionID and Question. A missing one returns null for the whole call, and the
	 * message for a missing QuestionID names the field as Id.
	 */
	public ArrayList<PoolQuestion> parseQuestions(String response) {
		 	ArrayList<PoolQuestion> questions = new ArrayList<PoolQuestion>();
			try {
				JSONObject parent = new JSONObject(response);					
				if (parent != null) {
					if (!parent.isNull("error")) {
						lastErrorMessage = parent.getJSONObject("error").optString("Message");
						questions = null;
					} else {
						if (!DApp.validateString(parent.optString("IsValid"))) {
							lastErrorMessage = "IsValid no existe o es nulo";
							questions = null;
						} else {
			        		if (DApp.validateString(parent.optString("Values"))) {
			        			JSONObject objValues = parent.getJSONObject("Values");  
			        			if (objValues.has("questions")) {
			        				JSONArray objArray = objValues.getJSONArray("questions");
			        				if (objArray != null) {
			        					for (int i = 0; i < objArray.length(); i++) {
			
			        						// == Get JSON Element: ============================================
				    		        		JSONObject obj = objArray.getJSONObject(i);
				    		        		PoolQuestion q = new PoolQuestion();
				    		        		if(obj.has("QuestionID")) {
				    		        			q.id = obj.getInt("QuestionID");
				    		        			if(obj.has("Question")) {
				    		        				q.question = obj.getString("Question");															
												}else {lastErrorMessage = "Campo Question no existe o es nulo";return null;}
				    		        			}else {lastErrorMessage = "Campo Id no existe o es nulo";return null;}
				    		        			// Reached only when both keys were present, because
				    		        			// each failing branch returns first.
				    		        			questions.add(q);	
				    		        		
											}
			        				}
			        			} else {
			        				lastErrorMessage = "Campo questions no existe o es nulo";
			        				questions = null;
			        			}
			        			
			        		} else {
			        			lastErrorMessage = "Values no existe o es nulo";
			        			questions = null;
			        		}
		
						}
					}
				}
	        }
	        catch (Exception e) {
	        	e.printStackTrace();
	        	lastErrorMessage = "Error en Try...Catch de parseQuestions";
	        	questions = null;
	        }		
			return questions;
	}

}
