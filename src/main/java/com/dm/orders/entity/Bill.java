/*
 * Models a bill that collects the orders already sent and one current order still being built, and
 * passes bill actions to the shared DApp.dmo service. Callers fill the current order, then call
 * sendCurrentOrder or sendDelivery. On success that order is marked pending, moved into the orders
 * list and replaced by an empty one. getCheck moves the bill into the waiting state, getDeliveries
 * replaces the orders list with those of the customer's server-side bills, and getAmount totals
 * the sent orders. toString and fromString store the bill as JSON text, with the customer and
 * order nested as strings.
 */
package com.dm.orders.entity;

import com.dm.data.DApp;
import com.dm.entity.CategoryList;
import com.dm.entity.ErrorEntity;
import com.dm.orders.listeners.GetBillsServiceListener;
import com.dm.orders.listeners.SimpleServiceListener;
import com.dm.orders.listeners.WebServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bill {
	
	public static final String STATE_NEW 		= "new";
	public static final String STATE_CLOSED 	= "closed";
	public static final String STATE_WAITING 	= "waitingcheck";
	
	/**
	 * Server error codes parsed from ErrorEntity.errorID; every listed case, and any other code,
	 * passes the server's message to the listener.
	 */
	private static final int ERROR_BILL_NOT_FOUND = 9;
	private static final int ERROR_BILL_STATE_NOT_VALID = 10;
	private static final int ERROR_PRODUCT_NOT_FOUND = 13;
	private static final int ERROR_BILL_ALREADY_CLOSED = 16;
	
	public int id;
	public String type;
	public String state = STATE_NEW;
	public long from;
	public long to; 
	
	public ErrorEntity error;
	
	/**
	 * Orders already sent for this bill; getAmount sums only this list, never the current order.
	 */
	private ArrayList<Order> orders = new ArrayList<Order>();
	
	private Customer customer = new Customer();
	
	/**
	 * Order being assembled; hasPendingOrder is true once it holds at least one distinct item.
	 */
	private Order order = new Order();
	
	
	/**
	 * Writes the header fields, an orders array holding only the current order's JSON, the current
	 * order again as JSON text under order, and the customer as JSON text or null.
	 */
	public String toString(){
		
		JSONObject obj = new JSONObject();
		
		try {
			
			obj.put("bill_id", this.id);
			obj.put("type", this.type);
			obj.put("state", this.state);
			obj.put("from", this.from);
			obj.put("to", this.to);
			
			
			JSONArray ordersArray = new JSONArray();
			
			ordersArray.put(order.toJSON());
			
			
			obj.put("orders", ordersArray );
			
			obj.put("order", this.order.toString() );
			
			if( this.customer != null ){
				obj.put("customer", this.customer.toString() );
			}else{
				obj.put("customer", null );
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
	}
	
	/**
	 * Reads the fields written by toString, parsing the customer and order values as nested JSON
	 * strings. Parsed orders are appended to the existing list, and a JSONException stops parsing
	 * midway, leaving the fields read so far already set.
	 */
	public void fromString(String string, CategoryList categories){
		try {
			JSONObject obj = new JSONObject(string);
			
			this.id = obj.getInt("bill_id");
			this.type =  obj.getString("type");
			this.state = obj.getString("state");
			this.from = obj.getLong("from");
			this.to = obj.getLong("to");
			
			String ordersString = obj.getString("orders");
			
			JSONArray ordersArray = new JSONArray(ordersString);
			
			for(int i=0; i< ordersArray.length(); i++){
				// entries may be JSON objects (as written by toString) or strings
				String orderString = ordersArray.get(i).toString();
				Order orderTemp = new Order();
				orderTemp.fromString(orderString, categories);
				
				this.orders.add(orderTemp);
			}
			
			
			String customerString = obj.getString("customer");
			
			this.customer = new Customer();
			this.customer.fromString(customerString);
			
			String orderString = obj.getString("order");
			
			this.order = new Order();
			this.order.fromString(orderString, categories);
			
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	public Bill(){
		
	}
	
	/**
	 * Builds the delivery payload from the customer's JSON plus city, neighborhood and address
	 * taken from the first checked Address, with no address keys when none is checked, and an
	 * orders array holding only the current order.
	 */
	public JSONObject toJSONForDelivery(){

		JSONObject obj = new JSONObject();
		
		try {
			
			JSONObject r = new JSONObject();
			
			JSONObject customerJSON = this.customer.toJSON();
			
			ArrayList<Address> addresses = this.customer.addresses;
			
			for(int i = 0; i < addresses.size(); i++){
				Address a = addresses.get(i);
				if(a.checked == true){
					customerJSON.put("city", a.locality);
					customerJSON.put("neighborhood", a.neighbourhood);
					customerJSON.put("address", a.address);
					break;
				}
			}
			
			obj.put("user", customerJSON);
			
			JSONArray ordersArray = new JSONArray();
			
			ordersArray.put(this.order.toJSON());
			
			obj.put("orders", ordersArray );
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj;
	}

	/**
	 * Asks for the check for this bill id; only a response without an error sets the state to
	 * STATE_WAITING before the listener is told, so a failed request leaves the state unchanged.
	 */
	public void getCheck(final WebServiceListener listener){
		
		DApp.dmo.getCheck( this.id, new SimpleServiceListener(){

			@Override
			public void error(String error) {
				listener.error(error);
			}

			@Override
			public void done(Simple r){
				
				
				if(r.error == null){
					
					Bill.this.state = Bill.STATE_WAITING;
					listener.done(r.result, null);
					
				} else{
					
					// errorID must hold decimal digits, since it is parsed as an int to choose the
					// case.
					int errorId = Integer.parseInt(r.error.errorID);
					
					switch (errorId) {
					
					case ERROR_BILL_NOT_FOUND:
						listener.error(r.error.errorMessage);
						break;
					case ERROR_BILL_ALREADY_CLOSED:
						listener.error(r.error.errorMessage);
						break;
					default:
						listener.error(r.error.errorMessage);
						break;
					}
					
					
				}
			}
			
			
		});
		
	}
	
	/**
	 * Accepts both the constant and the spelling with a space, so a state in either form counts as
	 * waiting.
	 */
	public boolean isWaitingTheCheck(){
		return (state.equals(STATE_WAITING) || state.equals("waiting check")) ? true : false;
	}
	
	public ArrayList<Order> getDetails(){
		return this.orders;
	}
	
	
	public void setCustomer(Customer customer){
		this.customer = customer;
	}
	
	public void setOrders(ArrayList<Order> orders){
		this.orders = orders;
	}
	
	public Customer getCustomer(){
		return this.customer ;
	}
	
	public boolean hasPendingOrder(){
		return order.getItemsCount() > 0;
	}
	
	public Order getCurrentOrder() {
		return order;
	}
	
	public void setCurrentOrder(Order order) {
		this.order = order;
	}

	public void clearCurrentOrder() {
		this.order = new Order();
	}
	
	/**
	 * The service receives the whole bill, so the current order must be filled before this call.
	 */
	public void sendCurrentOrder(final WebServiceListener listener){
		DApp.dmo.sendOrder(this, new SimpleServiceListener() {

			@Override
			public void done(Simple r) {

				if(r.error == null){
					
					if( r.result ){
						
						// The state is set before the order is added, so the object that goes into
						// orders is already pending; the field then points at a new Order so later
						// items start a fresh order.
						Bill.this.order.setAsPending();
						
						orders.add(order);
						
						order = new Order();
					
						listener.done(true,  null);
						
					} else{
						
						// A false result leaves the current order in place, so its items can be
						// sent again.
						listener.done(false, null);
						
					}
					
				}else{
					
					int errorId = Integer.parseInt(r.error.errorID);
					
					switch (errorId) {
					
					case ERROR_BILL_NOT_FOUND:
						listener.error(r.error.errorMessage);
						break;
					case ERROR_BILL_STATE_NOT_VALID:
						listener.error(r.error.errorMessage);
						break;
					case ERROR_PRODUCT_NOT_FOUND:
						listener.error(r.error.errorMessage);
						break;
					default:
						listener.error(r.error.errorMessage);
						break;
					}
					
				}
			}
			
			@Override
			public void error(String error) {
				listener.error(error);
			}
		});
	}
	
	/**
	 * Follows the same steps as sendCurrentOrder, but passes the server's message on success and
	 * turns a false result into an error.
	 */
	public void sendDelivery(final WebServiceListener listener){
		DApp.dmo.sendDelivery(this, new SimpleServiceListener() {

			@Override
			public void done(Simple r) {

				if(r.error == null){
					
					if( r.result ){
						
						Bill.this.order.setAsPending();
						
						orders.add(order);
						
						order = new Order();
					
						listener.done(true,  r.message);
						
					} else{
						
						listener.error("Error inesperado");
						
					}
					
				}else{
					
					listener.error(r.error.errorMessage);
					
				}
			}
			
			@Override
			public void error(String error) {
				listener.error(error);
			}
		});
	}
	
	/**
	 * Uses the customer's stored email and password; the orders list is cleared and refilled with
	 * every order of every returned bill, merging them all into this one.
	 */
	public void getDeliveries(final WebServiceListener listener){
		DApp.dmo.getDeliveries(getCustomer().email, getCustomer().password, new GetBillsServiceListener(){

			@Override
			public void error(String error) {
				
				listener.error(error);
				
			}

			@Override
			public void done(ArrayList<Bill> serverBills) {
				
				Bill.this.orders.clear();
				
				for(int i = 0; i < serverBills.size(); i++ ){
					
					Bill bill = serverBills.get(i);
					
					Bill.this.orders.addAll(bill.orders);
					
				}
				
				listener.done(true, null);
				
				
			}
		});
	}
	
	/**
	 * Example: sent orders worth 12.5 and 7.5 give 20.0; an empty list gives 0.
	 */
	public double getAmount() {
		double amount = 0;
		
		for(int i = 0; i < this.orders.size() ; i++){
			Order order = this.orders.get(i);
			
			amount += order.getAmount();
		}
		
		return amount;
	}
	
	
}
