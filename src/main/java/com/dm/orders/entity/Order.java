/*
 * Represents one order as an insertion-ordered map of items keyed by product, variant and option,
 * so adding the same combination twice raises the quantity instead of adding a row. Every addItem
 * overload ends in the six-argument form, which builds the key. toJSON and fromString convert the
 * order for storage and for the server, and getAmount sums the item amounts.
 */
package com.dm.orders.entity;

import com.dm.entity.CategoryList;
import com.dm.entity.Price;
import com.dm.entity.Product;
import com.dm.entity.ProductOption;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order {
	
	public int id;
	public long from;
	public long to;
	public String state = "new";
	public String observations;
	
	/**
	 * LinkedHashMap keeps items in the order they were first added, which is the order toJSON
	 * writes them.
	 */
	private LinkedHashMap<String, OrderItem> orderItems = new LinkedHashMap<String, OrderItem>(); 
	
	
	public JSONObject toJSON(){

		JSONObject obj = new JSONObject();
		
		try {
			obj.put("id", this.id);
			obj.put("state", this.state);
			obj.put("from", this.from);
			obj.put("to", this.to);
			obj.put("observations", this.observations);
			
			JSONArray itemsArray = new JSONArray();
			
			Iterator<Map.Entry<String, OrderItem>> it = this.orderItems.entrySet().iterator();
		    while (it.hasNext()) {
		    	
		    	Map.Entry<String, OrderItem> pairs = it.next();
		    	
		        OrderItem item = pairs.getValue();
		        
		        itemsArray.put(item.toJSON());
		    }
		    
		    obj.put("items", itemsArray);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	public String toString(){
		return this.toJSON().toString();
	}
	
	/**
	 * Reads only state, observations and items, so id, from and to keep their values. Missing item
	 * fields default to 0 or empty text, except unit_price, which is required; products are looked
	 * up in categories by id.
	 */
	public void fromString(String string, CategoryList categories){
		
		try {
			JSONObject obj = new JSONObject(string);
			
			this.state = obj.getString("state");
			this.observations = obj.optString("observations");
			
			
			JSONArray itemsArray = obj.getJSONArray("items");
			
			if(itemsArray.length() > 0){
				
				for(int j = 0 ; j < itemsArray.length() ; j++){

					
					JSONObject objItem = itemsArray.getJSONObject(j);
					
					
					double unitPrice = objItem.getDouble("unit_price");
					int quantity = objItem.optInt("quantity");
					String variant = objItem.optString("variant");
					String stateItem = objItem.optString("state");
					String productId = objItem.optString("product_id");
					String optionId = objItem.optString("product_option");
					String optionDesc = objItem.optString("product_option_desc");
					ProductOption productOption = new ProductOption(optionId, optionDesc);
					
					Product product = categories.getProductById(productId);
					
					// Going through addItem merges items that share a key and sums their
					// quantities.
					addItem( product, unitPrice, variant, quantity, productOption, stateItem);
					
				}
				
				
		    }
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	
	public Order(){
		
	}
	
	public void setAsPending(){
		this.state = "pendiente";
	}
	
	public void setItems(LinkedHashMap<String, OrderItem> orderItems){
		this.orderItems = orderItems ;
	}
	
	
	/**
	 * price_amount must be numeric text; a null price adds the item at 0 with no variant.
	 */
	public void addItem(Product product, Price price, int quantity){
		if(price != null){
			addItem( product, Double.parseDouble(price.price_amount), price.price_desc, quantity);
		}else{
			addItem( product, 0, null, quantity);
		}
	}
	
	public void addItem( Product product, Price price, ProductOption option, int quantity ){
		
		if(price != null){
			
			if(option!=null){
				addItem( product, Double.parseDouble(price.price_amount) , price.price_desc, quantity, option );
			}else{
				addItem(product, Double.parseDouble(price.price_amount)  , price.price_desc, quantity );
			}
		}else{
			
			if(option!=null){
				addItem( product, 0, null,  quantity, option );
			}else{
				addItem( product, 0, null,  quantity);
			}
		}
		
		
	}
	
	
	public void addItem( Product product, double price, String variant, int quantity ){
		addItem( product, price, variant, quantity, null);
	}
	
	public void addItem( Product product, double price, String variant, int quantity, ProductOption option ){
		addItem( product,  price, variant, quantity, option, null );
	}
	
	public void addItem( Product product, double price, String variant, int quantity, ProductOption option, String state ){
		
		// Variant and option are joined as text, null included; for example product id 12, variant
		// Grande and no option give 12-var-Grande-opt-null.
		String key = product.product_id + "-var-" + variant + "-opt-" + option;
		
		if( this.orderItems.containsKey(key) ){
			
			OrderItem item = this.orderItems.get(key);
			
			// An existing item keeps its first price and state; only the quantity grows.
			item.addQuantity(quantity);
			
			this.orderItems.put(key, item);
			
		}else{
			
			OrderItem item = new OrderItem();
			item.setProduct( product );
			item.setQuantity( quantity );
			item.setUnitPrice( price );
			item.setVariant( variant );
			item.setOption( option );
			item.setState(state);
			
			this.orderItems.put(key, item);
			
		}
	}
	
	
	public void removeItem( Product product, Price price  ){
		
		// The key ends in the text null, so this removes only items added without an option.
		String key = product.product_id + "-var-" + price.price_desc + "-opt-" + null;
		
		if( this.orderItems.containsKey(key) ){
			this.orderItems.remove(key);
		}
	}
	
	public void removeItem( String key  ){
		
		if( this.orderItems.containsKey(key) ){
			this.orderItems.remove(key);
		}
	}
	
	public void removeAllItems(){
		this.orderItems.clear();
	}
	
	public void getDetails(){
		
	}
	
	public double getAmount(){
		
		double amount = 0;
		
		Iterator<Map.Entry<String, OrderItem>> it = this.orderItems.entrySet().iterator();
	    while (it.hasNext()) {
	    	
	    	Map.Entry<String, OrderItem> pairs = it.next();
	    	
	        OrderItem item = pairs.getValue();
	        
	        amount += item.getAmount();
	    }
	    
	    return amount;
	}
	
	/**
	 * Counts distinct keys, not quantities: two units of one product count as 1.
	 */
	public int getItemsCount(){
		return this.orderItems.size();
	}
	
	/**
	 * Returns the live map, so changes the caller makes also change this order.
	 */
	public LinkedHashMap<String, OrderItem> getItems(){
		return this.orderItems;
	}
	
	
}
