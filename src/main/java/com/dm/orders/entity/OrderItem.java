/*
 * Holds one line of an order: a product, a variant string, an optional product option, a unit
 * price and a quantity, plus a state and from/to values. Callers fill it through setters and
 * change the count with addQuantity and lowerQuantity. getAmount gives the line total, and
 * toJSONAll and toJSON give two JSON forms. Both forms write the option keys the same way, but the
 * price key differs: "unitPrice" in the full form and "unit_price" in the short one.
 */
package com.dm.orders.entity;

import com.dm.entity.Product;
import com.dm.entity.ProductOption;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem {
	public int id;
	
	private double unitPrice;
	private int quantity;
	private Product product;
	private String variant;
	private ProductOption productOption;
	
	public String state;
	
	public long from;
	
	public long to;
	
	public boolean checked;
	
	public OrderItem()
	{
	}
	
	/**
	 * Full JSON form, which adds id, state, from and to to the short form's fields. A product must
	 * be set, because its product_id is read. With no option, both option keys are empty strings.
	 * A JSONException is only printed, so the object may come back partly filled.
	 */
	public JSONObject toJSONAll()
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", this.id);
			obj.put("unitPrice", this.unitPrice);
			obj.put("quantity", this.quantity);
			obj.put("product_id", this.getProduct().product_id);
			obj.put("variant", this.variant);
			if (this.productOption != null)
			{
				obj.put("product_option", this.productOption.id);
				obj.put("product_option_desc", this.productOption.desc);
			} else {
				obj.put("product_option", "");
				obj.put("product_option_desc", "");
			}
			
			obj.put("state", this.state);
			
			obj.put("from", this.from);

			obj.put("to", this.to);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return obj;	
	}
	
	/**
	 * Short form with only quantity, unit price, product, variant and option. The same empty-string
	 * rule applies when there is no option.
	 */
	public JSONObject toJSON()
	{
		JSONObject obj = new JSONObject();
		try {
			obj.put("quantity", this.quantity);
			obj.put("unit_price", this.unitPrice);
			obj.put("product_id", this.getProduct().product_id);
			obj.put("variant", this.variant);
			if (this.productOption != null)
			{
				obj.put("product_option", this.productOption.id);
				obj.put("product_option_desc", this.productOption.desc);
			} else {

				obj.put("product_option", "");
				obj.put("product_option_desc", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return obj;	
	}
	
	public double getUnitPrice()
	{
		return this.unitPrice;
	}
	
	public void setUnitPrice(double unitPrice)
	{
		this.unitPrice = unitPrice;
	}
	
	public int getQuantity()
	{
		return this.quantity;
	}
	
	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}
	
	public void addQuantity(int quantity)
	{
		this.quantity = this.quantity + quantity;
	}
	
	/**
	 * Subtracts only while the result stays above zero, and otherwise leaves the count as it is.
	 * For example, quantity 3 with lowerQuantity(3) would give 0, which fails the test, so
	 * quantity stays 3.
	 */
	public void lowerQuantity(int quantity)
	{
		if (this.quantity - quantity > 0)
		{
			this.quantity = this.quantity - quantity;
		}
	}
	
	public void setOption(ProductOption option)
	{
		this.productOption = option;
	}
	
	public ProductOption getOption()
	{
		return this.productOption;
	}
	
	/**
	 * Returns an empty string rather than null when no option is chosen, matching what both JSON
	 * forms write.
	 */
	public String getOptionDesc()
	{
		if(this.productOption != null)
		{
			return this.productOption.desc;
		}
		return "";
	}
	
	public void clearOption()
	{
		this.productOption = null;
	}
	
	public void setProduct(Product p)
	{
		this.product = p;
	}
	
	public Product getProduct()
	{
		return this.product;
	}
	
	public void setVariant(String variant)
	{
		this.variant = variant;
	}
	
	public String getVariant()
	{
		return this.variant;
	}
	
	public void getDetails()
	{
		
	}

	/**
	 * Line total as unit price times quantity, for example 2.5 × 4 = 10.0.
	 */
	public double getAmount() {
		return this.unitPrice * this.quantity;
	}

	public String getState() {
		return this.state;
	}
	
	public void setState(String state)
	{
		this.state = state;
	}
}
