/*
 * Adds one product to the current order when it is tapped. performClick checks the app Config to
 * decide whether ordering is allowed now, and may send the user to log in first. initAddToCart
 * then runs a chain of dialogs (price variant, then product option, then quantity), and each step
 * stores its choice in this listener's fields. The quantity dialog's accept button adds item,
 * price, option and amount to the current order of the bill held by the orders manager, then shows
 * a toast. The context must be an Activity, since it is cast to one to reach the DApp application.
 */
package com.dm.orders.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.entity.Config;
import com.dm.entity.Price;
import com.dm.entity.Product;
import com.dm.entity.ProductOption;
import com.dm.orders.OrdersManager;
import com.dm.orders.activity.LogIn;
import com.dm.orders.adapter.DialogProductOptionAdapter;
import com.dm.orders.adapter.DialogProductVariantAdapter;
import com.dm.orders.entity.Order;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class ProductOnClickListener implements View.OnClickListener {
	private Context context;
	private Product item;
	/**
	 * Quantity from the quantity dialog; it is reset to 1 each time that dialog opens.
	 */
	private int amount = 1;
	private ProductOption option;
	/**
	 * Price stays null when the product has no prices, and option stays null when no option dialog
	 * is shown.
	 */
	private Price price;
	private OrdersManager om;
	
	public ProductOnClickListener(Context context, Product item)
	{
		this.context = context;
		this.item = item;
		DApp application = (DApp)((Activity)this.context).getApplication();
		// The orders manager is taken from the static DApp.orders.
		this.om = DApp.orders;
	}
	
	@Override
	public void onClick(View v) {
		this.performClick();
	}
	
	public void performClick()
	{			
		DApp application = (DApp)((Activity)this.context).getApplication();
		
		// Nothing happens when orders are disabled.
		if(application.config.enableOrders())
		{
			// On an unregistered device, ordering needs QR code mode or delivery; with neither,
			// the click does nothing.
			if(!application.config.device_registered)
			{
				if(application.config.orders_mode == Config.ORDERS_QRCODE || application.config.enable_delivery)
				{
					// QR code mode without delivery adds the item at once. Otherwise the user
					// needs a logged-in customer or an active QR code session.
					if(application.config.orders_mode == Config.ORDERS_QRCODE && !application.config.enable_delivery)
					{
						initAddToCart();
					} else {
						if(DApp.orders.getCustomer().isLogged)
						{
							initAddToCart();
						} else {
							if(DApp.orders.isInQRCodeSession())
							{
								initAddToCart();
							} else {
								// Ask the customer to log in before adding the product
								BaseActivity act = ((BaseActivity)context);
								// The context must be a BaseActivity here; LogIn is started with
								// request code 5, both as an extra and as the request code,
								// together with the product id.
								Intent i = new Intent(act, LogIn.class);
								i.putExtra("requestCode", 5);
								i.putExtra("product_id", this.item.product_id);
								act.startActivityForResult(i, 5);
							}
						}
					}
				}
			} else {
				// On a registered device, in-place ordering in normal mode needs an open table
				// whose bill is not waiting for the check; otherwise an alert is shown. In QR code
				// mode the item is added directly, and any other combination does nothing.
				if(application.config.enable_orders_inplace == true && application.config.orders_mode == Config.ORDERS_NORMAL)
				{
					if(DApp.orders.getTable().isOpen() && !DApp.orders.getBill().isWaitingTheCheck())
					{
						initAddToCart();
					} else {
						AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
						
						alert.setTitle(this.context.getString(R.string.orders_add_item_no_valid_title));
						alert.setMessage(this.context.getString(R.string.orders_add_item_no_valid));
						alert.setCancelable(true);
						
						alert.setPositiveButton(this.context.getString(R.string.accept), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
						alert.show();
					}
				} else if(application.config.enable_orders_inplace && 
							application.config.orders_mode == Config.ORDERS_QRCODE)
				{
					initAddToCart();
				}
			}
		}
	}
	
	protected void initAddToCart()
	{
		// With several prices the user picks a variant first, and that dialog itself continues to
		// the option or quantity step.
		if(item.prices.size() > 1)
		{
			showSelectVariantDialog();
		} else {
			
			// A single price is used without asking; with no prices, price is null and the item is
			// added without one.
			if(item.prices.size() == 1)
			{
				this.price = item.prices.get(0);
			} else {
				this.price = null;
			}
						
			if(item.options.size() > 0)
			{
				showSelectProductOptionDialog();
			} else {
				showSelectQuantityDialog();
			}
		}
	}
	
	protected void showSelectVariantDialog()
	{
		DialogProductVariantAdapter adapter = new DialogProductVariantAdapter(this.context, this.item.prices);
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
		alert.setTitle(this.context.getString(R.string.orders_add_item_question));
		alert.setCancelable(true);
		
		alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int position) { 
					dialog.dismiss();
					// The adapter lists item.prices in order, so the tapped position indexes that
					// same list.
					ProductOnClickListener.this.price = ProductOnClickListener.this.item.prices.get(position);
					
					if(ProductOnClickListener.this.item.options.size() > 0)
					{
						showSelectProductOptionDialog();
					} else {
						showSelectQuantityDialog();
					}
				}
		});
		
		// Cancelling ends the flow, and no item is added.
		alert.setNegativeButton(this.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
		});
		
		alert.show();		
	}
	
	protected void showSelectProductOptionDialog()
	{
		DialogProductOptionAdapter adapter = new DialogProductOptionAdapter(this.context, this.item.options);
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
		alert.setTitle(this.context.getString(R.string.orders_add_item_question_option));
		alert.setCancelable(true);
		
		alert.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int position) { 
					dialog.dismiss();
					// The tapped position indexes item.options, which is the list the adapter was
					// built from.
					ProductOnClickListener.this.option = ProductOnClickListener.this.item.options.get(position);
					
					showSelectQuantityDialog();
				}
		});
		
		alert.setNegativeButton(this.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
		});
		
		alert.show();		
	}
	
	protected void showSelectQuantityDialog()
	{
		// Each quantity dialog starts from 1, whatever was chosen before.
		this.amount = 1;
		
		LayoutInflater li = LayoutInflater.from(this.context);
		View promptsView = li.inflate(R.layout.dialog_order_select_amount, null);
	 
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
	 
		alertDialogBuilder.setTitle(this.context.getString(R.string.orders_add_item_quantity));
		alertDialogBuilder.setView(promptsView);
		
		alertDialogBuilder.setInverseBackgroundForced(true);
		
		final TextView amountTextView = (TextView) promptsView.findViewById(R.id.amount);

		Button upBtn = (Button)promptsView.findViewById(R.id.up);
		Button downBtn = (Button)promptsView.findViewById(R.id.down);
		
		upBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				amount = amount + 1;
				amountTextView.setText(String.valueOf(amount));
			}
		});
		
		downBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Down never goes below 1: at 1 a tap does nothing, and at 3 it gives 2.
				if(amount > 1)
				{
					amount = amount - 1;
					amountTextView.setText(String.valueOf(amount));
				}
			}
		});

		// set dialog message
		alertDialogBuilder
			.setCancelable(true)
			.setPositiveButton(this.context.getString(R.string.accept), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					// The item goes into the bill's current order, with whatever price and option
					// the earlier dialogs stored.
					Order order = ProductOnClickListener.this.om.getBill().getCurrentOrder();
					order.addItem(ProductOnClickListener.this.item, ProductOnClickListener.this.price, ProductOnClickListener.this.option, ProductOnClickListener.this.amount);
					
					// An amount of 1 uses the singular message with only the name; otherwise the
					// plural message gets the amount and the name.
					if(ProductOnClickListener.this.amount == 1)
					{
						Toast.makeText(ProductOnClickListener.this.context, 
								ProductOnClickListener.this.context.getString(R.string.orders_add_item_ok_singular,  ProductOnClickListener.this.item.getName()),
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ProductOnClickListener.this.context, 
									ProductOnClickListener.this.context.getString(R.string.orders_add_item_ok_plural, ProductOnClickListener.this.amount, ProductOnClickListener.this.item.getName()),
									Toast.LENGTH_LONG).show();
					}
				}
			})
			.setNegativeButton(this.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
	 
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
	 
		// show it
		alertDialog.show();
	}
}
