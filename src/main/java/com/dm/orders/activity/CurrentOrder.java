/*
 * Shows the bill's current order as a list with a running total and an observations field, and
 * sets up the send, cancel and bill buttons according to the app's order configuration. onCreate
 * either resets the app when data is missing or builds the screen through loadData. loadData reads
 * the current order, wires the adapter and buttons, and runs again when the adapter reports that
 * the order has become empty. Sending goes one of several ways: a confirm dialog then doSend, a QR
 * code session, or the login and delivery screens, whose results come back through
 * onActivityResult by request code. The list height is recomputed after the first layout and after
 * each data change.
 */
package com.dm.orders.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.entity.Config;
import com.dm.lib.ButtonPlus;
import com.dm.lib.TextViewPlus;
import com.dm.orders.adapter.CurrentOrderItemAdapter;
import com.dm.orders.entity.Order;
import com.dm.orders.listeners.WebServiceListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class CurrentOrder extends BaseActivity
{
	private int availableHeight = 0;
	private LinearLayout layoutContent;
	private ListView list;
	private CurrentOrderItemAdapter adapter;
	private RelativeLayout layoutTotals;
	private TextView total;
	private Order order;
	private ButtonPlus btnSendCurrentOrder;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);

		// If missedData reports true, resetApp is called and no layout is set, so loadData never
		// runs for this instance.
		if (missedData())
			resetApp();
		else
		{
			setContentView(R.layout.orders_current_order);

			hideAllTitleBarOptions();
			initTitleBarOptions();

			initTabBar();
			
			this.initBanner(this.app.config.main_screen_banner_image, app.config.main_screen_banner_link, app.config.main_screen_banner_timestamp);
			
			loadData();
		}
	}
	
	private void initTitleBarOptions()
	{
		showBackOption();
		showSearchOption();
	}
	
	@Override
	protected void loadData()
	{
		current_order_layout.setBackgroundResource(R.layout.tabbar_over);
		
		// The order is read once per loadData call, and the adapter and updateTotal both work on
		// this same instance, so edits made through the adapter show up in the total.
		this.order = DApp.orders.getBill().getCurrentOrder();
		
		list = (ListView) findViewById(R.id.items);
		layoutContent = (LinearLayout) findViewById(R.id.layout_content);
		layoutTotals = (RelativeLayout) findViewById(R.id.layout_totals);

		ButtonPlus btnMyBill = (ButtonPlus) findViewById(R.id.btn_my_bill);
		btnSendCurrentOrder = (ButtonPlus) findViewById(R.id.btn_send_current_order);
		ButtonPlus btnCancelCurrentOrder = (ButtonPlus) findViewById(R.id.btn_cancel_current_order);
		
		TextViewPlus obsTitle = (TextViewPlus) findViewById(R.id.observations_title);
		// Declared final so the send button's click handler can read the typed observations later,
		// at click time.
		final EditText obsText = (EditText) findViewById(R.id.observations_text);
		
		// There are two layouts: a non-empty order shows the list, totals and working buttons,
		// while an empty one hides them and shows the no-items text instead.
		if (this.order.getItemsCount() > 0) 
		{						
			list.setVisibility(View.VISIBLE);
			layoutTotals.setVisibility(View.VISIBLE);
			
			final ViewTreeObserver vto = layoutContent.getViewTreeObserver();
			// The height calculation uses the list's width, which is only known after layout, so
			// it runs in a one-shot global layout listener that removes itself first to avoid
			// firing on every later layout pass.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
			{
			    public  void onGlobalLayout()
			    {
			    	layoutContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		            
			    	calculateHeightofList();
			    }
			});
			
			total = (TextView) findViewById(R.id.current_order_total);
			updateTotal();
			
			adapter = new CurrentOrderItemAdapter(this, this.order);
			
			// When the adapter changes the data, an emptied order reruns loadData to switch to the
			// empty layout; otherwise only the total is refreshed. The height is recomputed either
			// way, and setListViewHeightBasedOnChildren returns at once for a zero-count adapter.
			adapter.registerDataSetObserver(new DataSetObserver()
			{
				public void onChanged()
				{
					super.onChanged();
					
					if (order.getItemsCount() == 0)
						loadData();
					else
						updateTotal();
					
					calculateHeightofList();
				}
			});
			
			list.setAdapter(adapter);
			
			btnCancelCurrentOrder.setVisibility(View.VISIBLE);
			
			btnSendCurrentOrder.setVisibility(View.VISIBLE);
			
			// With a registered device in normal mode, sending is blocked while the bill waits for
			// the check, and disableButton also replaces the click listener with one that does
			// nothing.
			if (app.config.device_registered && app.config.orders_mode == Config.ORDERS_NORMAL && DApp.orders.getBill().isWaitingTheCheck())
				disableButton(btnSendCurrentOrder);
			else
			{
				btnSendCurrentOrder.setEnabled(true);
				btnSendCurrentOrder.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{	
						// Observations are stored on the current order only when
						// DApp.validateString accepts the typed text; otherwise whatever the order
						// already held is kept.
						if (DApp.validateString(obsText.getText().toString()))
							DApp.orders.getBill().getCurrentOrder().observations = obsText.getText().toString();
						
						// On a registered device mode 1 asks and sends to the table's bill, and
						// mode 2 goes through the QR code flow. Without a registered device, mode 2
						// goes through the QR code flow and other modes go through delivery, and
						// only when delivery is enabled.
						if (app.config.enableOrders())
						{
							if (app.config.device_registered)
							{
								if (app.config.orders_mode == Config.ORDERS_QRCODE)
									sendOrderQRCode();
								else
									sendOrderNormalMode();
							}
							else
								if (app.config.orders_mode == Config.ORDERS_QRCODE)
								{
									if (app.config.enable_delivery)
										sendOrderQRCodeAndDelivery();
									else
										sendOrderQRCode();
								}
								else
									if (app.config.enable_delivery)
										sendOrderDelivery();
						}
					}
				});
			}
			
			btnCancelCurrentOrder.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CurrentOrder.this);
			    	builder.setTitle(getString(R.string.orders_cancel_order_title));
			    	builder.setCancelable(true);
			    	builder.setMessage(getString(R.string.orders_cancel_order_question));
			    	builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() 
			    	{
			    		public void onClick(DialogInterface dialog, int id) 
			    		{
			    			// Cancelling clears the current order and ends any QR code session
			    			// before closing, so a later QR send has to scan again.
			    			DApp.orders.getBill().clearCurrentOrder();
			    			
			    			if (DApp.orders.isInQRCodeSession())
			    				DApp.orders.setInQRCodeSession(false);
			    			
			    			dialog.cancel();
			    			finish();
			    			
			    		}
			    	});
			    	builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() 
			    	{
			    		@Override
			    		public void onClick(DialogInterface dialog, int id) 
			    		{
			    			dialog.cancel();
			    		}
			    	});
			    
			    	builder.show();
				}
			});
		}
		else
		{
			disableButton(btnSendCurrentOrder);
			disableButton(btnCancelCurrentOrder);
			list.setVisibility(View.GONE);
			layoutTotals.setVisibility(View.GONE);
			
			LinearLayout layoutMain = (LinearLayout) findViewById(R.id.layout_main);
			LinearLayout layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
			LinearLayout layoutButtons = (LinearLayout) findViewById(R.id.layout_buttons);
			layoutBottom.setVisibility(View.GONE);
			layoutButtons.setVisibility(View.GONE);
			layoutMain.setBackgroundColor(0xFFF3F3F3);
			TextViewPlus text = (TextViewPlus) findViewById(R.id.no_items);
			text.setVisibility(View.VISIBLE);
			obsTitle.setVisibility(View.GONE);
			obsText.setVisibility(View.GONE);
		}
		
		// The bill button starts enabled, and the branches below either give it a listener or
		// disable it. On a registered normal-mode device whose table isn't open, no listener is
		// set here.
		btnMyBill.setEnabled(true);
		
		// Without a registered device but with delivery on, the bill button leads to deliveries,
		// so its label changes to match.
		if (!app.config.device_registered && app.config.enable_delivery)
			btnMyBill.setText(R.string.orders_delivery_btn);
		
		Log.i("ENABLE ORDERS", app.config.enableOrders()+"");
		Log.i("DEVICE REG", app.config.device_registered+"");
		Log.i("ENABLE DELIVERY", app.config.enable_delivery+"");
	
		if (app.config.enableOrders())
		{
			if (app.config.device_registered)
			{
				// On a registered device the bill button only works in normal mode; QR code mode
				// disables it.
				if (app.config.orders_mode == Config.ORDERS_NORMAL)
				{
					if (DApp.orders.getTable().isOpen())
					{
						final CurrentOrder activity = this;
						
						btnMyBill.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								showProgressBar(activity, true);
								
								// The bill is loaded from the web service first. MyBill opens with
								// request code 99 only when done reports success, and both failure
								// paths dismiss the progress bar and show the message.
								DApp.orders.getTable().loadBill(new WebServiceListener() 
								{
								    public void done(boolean result, String message)
							    	{
								    	dismissProgressBar();
							    		
							    		if (result)
							    		{
							    			Intent intent = new Intent(CurrentOrder.this, MyBill.class);
							            	startActivityForResult(intent, 99);
							    		}
							    		else
						    				showError(message);
							    	}
							    	
									@Override
									public void error(String message) 
									{
										dismissProgressBar();
										
										showError(message);
									}	
								});
							}
						});
					}
				}
				else
					disableButton(btnMyBill);
			}
			else
				if (app.config.enable_delivery)
				{
					final CurrentOrder activity = this;
					
					btnMyBill.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							// A logged-out customer goes to LogIn with request code 7, and
							// onActivityResult calls callDeliveries when that returns result code
							// 2.
							if (DApp.orders.getCustomer().isLogged)
								callDeliveries();
							else
							{
								Intent i = new Intent(CurrentOrder.this, LogIn.class);
				                i.putExtra("requestCode", 7);
				                activity.startActivityForResult(i, 7);
							}
						}
					});
				}
				else
					disableButton(btnMyBill);
		}
		else
			disableButton(btnMyBill);
	}
	
	/**
	 * Fetches the table bill's deliveries behind a progress bar, then opens MyBill with code 99 on
	 * success or shows the message on failure, like the bill button's load.
	 */
	private void callDeliveries()
	{
		showProgressBar(this, true);
		
		DApp.orders.getTable().getBill().getDeliveries(new WebServiceListener() 
		{
		    public void done(boolean result, String message)
	    	{
		    	dismissProgressBar();
	    		
	    		if (result)
	    		{
	    			Intent intent = new Intent(CurrentOrder.this, MyBill.class);
	            	startActivityForResult(intent, 99);
	    		}
	    		else
    				showError(message);
	    	}
	    	
			@Override
			public void error(String message) 
			{
				dismissProgressBar();
				
				showError(message);
			}
		});
	}
	
	/**
	 * Asks for confirmation before doSend; choosing no only closes the dialog and leaves the order
	 * as it is.
	 */
	protected void sendOrderNormalMode()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(getString(R.string.orders_send_order_title));
    	builder.setCancelable(true);
    	builder.setMessage(getString(R.string.orders_send_order_question));
    	builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int id) 
    		{
    			doSend();
    	    }
    	});
    	builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() 
    	{
    		@Override
    		public void onClick(DialogInterface dialog, int id) 
    		{
    	        dialog.cancel();
    	    }
    	});
    
    	builder.show();
	}
	
	/**
	 * Without a session this starts a scan. Under request code 998 the scan result goes to
	 * processQRCode, whose done callback clicks send again, so the send comes back through this
	 * method. The session flag is cleared before sending, so each session sends one order.
	 */
	protected void sendOrderQRCode()
	{
		if (DApp.orders.isInQRCodeSession())
		{
			DApp.orders.setInQRCodeSession(false);
			doSend();
		}
		else
			DApp.orders.getCustomer().scanQRCode(this);
	}
	
	/**
	 * A logged-in customer goes to Delivery with code 4, whose result code 2 closes this screen.
	 * Otherwise LogIn opens with code 3, whose result code 2 reruns this method, so a successful
	 * login lands on Delivery.
	 */
	protected void sendOrderDelivery()
	{
		if (DApp.orders.getCustomer().isLogged)
		{
			Intent i = new Intent(CurrentOrder.this, Delivery.class);
            startActivityForResult(i, 4);
		}
		else
		{
			Intent i = new Intent(CurrentOrder.this, LogIn.class);
	        startActivityForResult(i, 3);
		}
	}
	
	/**
	 * A logged-in customer goes to Delivery. A guest with an active QR session sends at once, and
	 * a guest without one goes to LogIn with code 3, after which onActivityResult calls
	 * sendOrderDelivery rather than this method.
	 */
	protected void sendOrderQRCodeAndDelivery()
	{
		if (DApp.orders.getCustomer().isLogged)
		{
			Intent i = new Intent(CurrentOrder.this, Delivery.class);
            startActivityForResult(i, 4);
		}
		else
			if (DApp.orders.isInQRCodeSession())
			{
				DApp.orders.setInQRCodeSession(false);
				doSend();
			}
			else
			{
				Intent i = new Intent(CurrentOrder.this, LogIn.class);
		        startActivityForResult(i, 3);
			}	
	}
	
	/**
	 * Sends the current order behind a progress bar. On success a non-cancelable dialog confirms,
	 * and its OK closes the screen; a false result or an error only dismisses the progress bar and
	 * shows the message, leaving the order on screen.
	 */
	private void doSend()
	{
		showProgressBar(this, true);
		
		DApp.orders.getBill().sendCurrentOrder(new WebServiceListener() 
		{
			@Override
		    public void done(boolean result, String message)
	    	{
	    		if (result)
	    		{
	    			dismissProgressBar();
	    			
	    			AlertDialog.Builder builder = new AlertDialog.Builder(CurrentOrder.this);
	    	    	builder.setTitle(getString(R.string.orders_send_order_ok_title));
	    	    	builder.setCancelable(false);
	    	    	builder.setMessage(getString(R.string.orders_send_order_ok_message));
	    	    	builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() 
	    	    	{
	    	    		public void onClick(DialogInterface dialog, int id)
	    	    		{
	    	    			dialog.cancel();
	    	    			finish();
	    	    	    }
	    	    	});
	    	    
	    	    	builder.show();
	    		}
	    		else
	    		{
	    			dismissProgressBar();
	    			
	    			showError(message);
	    		}
	    	}

			@Override
			public void error(String message)
			{
				dismissProgressBar();
				
				showError(message);
			}
	    });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Codes 3, 4 and 7 act only on result code 2, and the scan under 998 only on RESULT_OK;
		// any other pairing, including code 99 from MyBill, does nothing here.
		if (requestCode == 3 && resultCode == 2) // CALLED FROM SEND ORDER
        {
        	sendOrderDelivery();
        }
		else
			if (requestCode == 4 && resultCode == 2) // CALLED FROM SEND ORDER
	        {
				finish();
	        }
			else
				if (requestCode == 7 && resultCode == 2)
				{
					callDeliveries();
				}
				else
					if (requestCode == 998 && resultCode == RESULT_OK)
					{
						// The scanned text arrives in the SCAN_RESULT extra of the returned
						// intent.
						String qrcode = data.getStringExtra("SCAN_RESULT");
						
						DApp.orders.processQRCode(this, qrcode, new WebServiceListener()
						{
							@Override
							public void done(boolean result, String message) 
							{
								btnSendCurrentOrder.performClick();
							}

							@Override
							public void error(String message) 
							{
								showError(message);
							}
						});
					}
	}
	
	protected void calculateHeightofList()
	{
		setListViewHeightBasedOnChildren(list);
	}
	
	private void updateTotal()
	{
		// The amount is turned into a string and rounded by DApp.roundTo2Decimals together with
		// DApp.CURRENCY_EXCHANGE, with the currency symbol in front.
		total.setText(DApp.CURRENCY_SYMBOL + DApp.roundTo2Decimals(String.valueOf(this.order.getAmount()), DApp.CURRENCY_EXCHANGE));
	}
	
	/**
	 * Besides greying the text and shadow, this swaps in an empty click listener, dropping any
	 * listener set earlier.
	 */
	private void disableButton(ButtonPlus btn)
	{
		btn.setEnabled(false);
		btn.setTextColor(getResources().getColor(R.color.orders_disabled_button_text));
		btn.setShadowLayer(1.0f, 0.0f, -1.0f, getResources().getColor(R.color.orders_disabled_button_text_shadow));
		btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
			}
		});
	}
	
	public void showError(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(CurrentOrder.this);
    	builder.setTitle("Error");
    	builder.setMessage(message);
    	builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int id) 
    		{
    			dialog.cancel();
    		}
    	});
    	builder.show();
	}
	
	/**
	 * Sets the list's height to the sum of its rows' measured heights plus dividers and a margin,
	 * so every row fits without the list scrolling itself.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) 
	{
	    ListAdapter listAdapter = listView.getAdapter(); 
	    // With no adapter or no rows the height is left alone, and returning here also keeps the
	    // average below from dividing by zero.
	    if (listAdapter == null || listAdapter.getCount() == 0) 
	    	return;

	    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
	    int totalHeight = 0;
	    View view = null;
	    
	    for (int i = 0; i < listAdapter.getCount(); i++) 
	    {
	        // Each row is built fresh from the adapter with no recycled view, then measured no
	        // wider than the list and with unlimited height.
	        view = listAdapter.getView(i, null, listView);
	        view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
	        totalHeight += view.getMeasuredHeight();
	    }
	    
	    // For example, rows of 100, 120 and 80 px sum to 300; the average of 100 adds 25 for 325,
	    // and with a 2 px divider the height set below is 325 + 2 * 2 = 329.
	    totalHeight += ((totalHeight / listAdapter.getCount()) * 0.25); // ADD 25% OF THE AVERAGE ITEM HEIGHT
	    
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    
	    listView.setLayoutParams(params);
	    listView.requestLayout();
	}
}
