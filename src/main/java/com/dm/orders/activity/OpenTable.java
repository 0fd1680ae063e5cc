/*
 * Lets the user open, assign or close a table, chosen by a radio group that sets mode and reloads
 * the screen. loadData rebuilds the table grid adapter, the info text and the diners controls from
 * the shared DApp.orders state for the current mode. The send button dispatches on mode to a call
 * method. That method requires a table selected in the adapter and may ask for confirmation about
 * pending orders or the bill. It then hands the request to OrdersManager with a WebServiceListener
 * that finishes the activity on success or shows an error dialog.
 */
package com.dm.orders.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.lib.TextViewPlus;
import com.dm.orders.OrdersManager;
import com.dm.orders.adapter.OpenTableItemAdapter;
import com.dm.orders.entity.TableInfo;
import com.dm.orders.listeners.WebServiceListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

public class OpenTable extends BaseActivity {
	
	/**
	 * Holds this activity so the anonymous listeners and dialogs below can use it as their Context
	 * and reach the progress bar helpers.
	 */
	private BaseActivity activity;
	private ArrayList<TableInfo> tables;
	private GridView tablesGrid;
	private TextView dinners, dinnersTitle;
	private LinearLayout layoutDinners;
	private TextViewPlus tableInfo;
	/**
	 * Rebuilt on every loadData with the current mode, so the selected table is always read from
	 * the adapter of the latest mode.
	 */
	private OpenTableItemAdapter adapter;
	/**
	 * Diners for a new table; starts at 1, and the down button keeps it at 1 or more. loadData
	 * redisplays it but does not reset it, so the count survives mode switches.
	 */
	private int dinnersCount  = 1;
	private Button send;
	
	public static final int MODE_OPEN = 1;
	public static final int MODE_ASSIGN = 2;
	public static final int MODE_CLOSE = 3;
	
	/**
	 * Starts in open mode, so the first loadData from onCreate shows the diners controls.
	 */
	private int mode = OpenTable.MODE_OPEN;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(missedData()) {
			resetApp();
		}
		else {
			activity = this;
			// The layout must be set before initTabBar and before any findViewById below, or those
			// lookups return null.
			setContentView(R.layout.orders_open_table);
			hideAllTitleBarOptions();
			initTitleBarOptions();
			// NOTA: iniciar el tab bar despues de haber seteado el content view
			initTabBar();
			
			tablesGrid = (GridView) findViewById(R.id.grid_tables);						
			dinners = (TextView)findViewById(R.id.quantity);
			layoutDinners = (LinearLayout)findViewById(R.id.layout_dinners);
			tableInfo = (TextViewPlus)findViewById(R.id.table_info);
			dinnersTitle = (TextView)findViewById(R.id.dinners_title);
			RadioGroup radioGroup = (RadioGroup) findViewById(R.id.options);
			send = (Button)findViewById(R.id.send);
		     
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		     {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) 
					{
						case R.id.open_table:mode = OpenTable.MODE_OPEN;break; 
						case R.id.assign_table:mode = OpenTable.MODE_ASSIGN;break;
						case R.id.close_table:mode = OpenTable.MODE_CLOSE;break;
					}
					// Each mode change rebuilds the grid, because the adapter is built with the
					// mode and the visible controls depend on it.
					loadData();
				}
	    	});
			
			tablesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{
					
				}
			});
			
			Button btnUp = (Button) findViewById(R.id.btn_up);
			btnUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No upper bound is applied; only the down button limits the range.
					dinnersCount += 1;
					dinners.setText(String.valueOf(dinnersCount));
				}					
			});
			Button btnDown = (Button) findViewById(R.id.btn_down);
			btnDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dinnersCount>1) {
						dinnersCount -= 1;
						dinners.setText(String.valueOf(dinnersCount));
					}
				}
			});
			
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mode values outside the three constants fall through and send nothing.
					switch (mode) 
					{
						case OpenTable.MODE_OPEN:callOpenTable();break;
						case OpenTable.MODE_ASSIGN:callAssignTable();break;
						case OpenTable.MODE_CLOSE:callCloseTable();break;
					}
				}
			});
			
			loadData();
		 }
		}
	
	private void initTitleBarOptions() 
	{
		showBackOption();
	}
	
	@Override
	protected void loadData() {
		
		// Reads the table list from the shared orders manager each time, so a reload after a mode
		// change picks up its current contents.
		tables = DApp.orders.getTables();
		dinners.setText(String.valueOf(dinnersCount));
		adapter = new OpenTableItemAdapter(this, tables, mode);
		
		// When the current table is open, shows its number and the waiter's name through a
		// formatted string. Otherwise only the waiter's name is shown.
		if(DApp.orders.getTable().isOpen()){
			String name = DApp.orders.getTable().getWaiter().name;
			String number = DApp.orders.getTable().number;
			tableInfo.setText(getString(R.string.orders_open_table_info, number, name));
		}
		else {
			tableInfo.setText(DApp.orders.getTable().getWaiter().name);
		}
		
		switch(mode){
			case OpenTable.MODE_OPEN:
				layoutDinners.setVisibility(View.VISIBLE);
				dinnersTitle.setVisibility(View.VISIBLE);
				break;
			case OpenTable.MODE_ASSIGN:
				layoutDinners.setVisibility(View.GONE);
				dinnersTitle.setVisibility(View.GONE);
				break;
			case OpenTable.MODE_CLOSE:
				layoutDinners.setVisibility(View.GONE);
				dinnersTitle.setVisibility(View.GONE);
				// In close mode, the table currently open in DApp.orders is preselected, so the
				// user can confirm closing it without tapping the grid.
				if (DApp.orders.getTable().isOpen()) adapter.setDefaultSelectedTable(DApp.orders.getTable().number);
				break;
		}
		
		// Calcula cuantas mesas entran por fila segun el ancho del dispositivo
		int width = DApp.DEVICE_WIDTH;
		float tableWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, getResources().getDisplayMetrics());
		float tableMinSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		float sideMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		int margins = (int) (sideMargin * 2);
		// Columns are the usable width divided by one table plus its minimum spacing, truncated by
		// the int cast. For example, at a density factor of 2 the table is 132 px, the spacing 20
		// px and the margins 2×60 = 120 px. A 1080 px width then gives (1080−120)/152 = 6.3, so 6
		// columns.
		int tablesPerRow = (int) ((width - margins) / (tableWidth + tableMinSpacing)); 
		tablesGrid.setNumColumns(tablesPerRow);
		tablesGrid.setAdapter(adapter);
	}
	
	private void callOpenTable()
	{
		try{
			if(adapter.getSelectedTable()!=null){
			final OrdersManager om = DApp.orders;
				// The dialog appears only when the current table is open and its bill holds a
				// pending order. Answering yes discards that order with clearCurrentOrder before
				// opening; no leaves the order and the table untouched.
				if(om.getTable().isOpen() && om.getBill().hasPendingOrder()){
					if(om.getBill().hasPendingOrder()){
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	        			builder.setTitle(activity.getString(R.string.orders_open_table_pending_order_title));
	        			builder.setMessage(activity.getString(R.string.orders_open_table_pending_order_question));
	        			builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
	    	        		public void onClick(DialogInterface dialog, int id) {
	    	        			om.getBill().clearCurrentOrder();
	    	        			openTable();
	        	        		dialog.cancel();
	        	        	}
	        	        });
	        			builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
	        	        	public void onClick(DialogInterface dialog, int which) {
	        	        		dialog.cancel();
	        	        	}
	        	        });
	        			builder.show();
					}
					else{
						openTable();
					}
				}else{
					openTable();
				}
			}else{
				showError(getString(R.string.orders_open_table_no_table_selected));	
			}
		}catch(Exception e){e.printStackTrace();showError(e.getMessage());}
	}
	
	/**
	 * Same flow as callOpenTable, ending in assignTable instead of openTable.
	 */
	private void callAssignTable()
	{
		try{
			if(adapter.getSelectedTable()!=null){
			final OrdersManager om = DApp.orders;
				if(om.getTable().isOpen() && om.getBill().hasPendingOrder()){
					if(om.getBill().hasPendingOrder()){
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	        			builder.setTitle(activity.getString(R.string.orders_open_table_pending_order_title));
	        			builder.setMessage(activity.getString(R.string.orders_open_table_pending_order_question));
	        			builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
	    	        		public void onClick(DialogInterface dialog, int id) {
	    	        			om.getBill().clearCurrentOrder();
	    	        			assignTable();
	        	        		dialog.cancel();
	        	        	}
	        	        });
	        			builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
	        	        	public void onClick(DialogInterface dialog, int which) {
	        	        		dialog.cancel();
	        	        	}
	        	        });
	        			builder.show();
					}
					else{
						assignTable();
					}
				}else{
					assignTable();
				}
			}else{
				showError(getString(R.string.orders_open_table_no_table_selected));	
			}
		}catch(Exception e){e.printStackTrace();showError(e.getMessage());}
	}
	
	private void callCloseTable()
	{
		try{
			// Captured as final so the confirmation callback closes exactly the table that was
			// selected when the button was pressed.
			final String tableNumber = adapter.getSelectedTable();
			if(tableNumber == null){
				showError(getString(R.string.orders_open_table_no_table_selected));
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.orders_close_table_title));
			builder.setMessage(activity.getString(R.string.orders_close_table_question,tableNumber));
			builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The local pending-order and bill checks apply only when the chosen table is
					// the one open in DApp.orders. Any other table goes straight to the server
					// check.
					if(DApp.orders.getTable().isOpen() && tableNumber.equals(DApp.orders.getTable().number)){
						pendingOrdersCheck();
					}
					else{
						ordersCheck();
					}
	        	}
	        });
			builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int id) {
	        		dialog.cancel();
	        	}
	        });
			builder.show();
		}catch(Exception e){e.printStackTrace();showError(e.getMessage());}
	}
	
	private void openTable()
	{
		OrdersManager om = DApp.orders;
		// The progress bar is dismissed only in error(). On success the activity finishes.
		activity.showProgressBar(activity, true);
		WebServiceListener listener = new WebServiceListener()
		{
			@Override
			public void done(boolean result, String message) {
				if(result){
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
					finish();
				}
			}
			@Override
			public void error(String message) {
				activity.dismissProgressBar();
				showError(message);
			}
			
		};
		// Sends the selected table number, the current waiter's password and the diner count as a
		// string.
		om.openTable(activity, adapter.getSelectedTable(), DApp.orders.getTable().getWaiter().password, String.valueOf(dinnersCount), listener);
		}

	private void assignTable()
	{
		OrdersManager om = DApp.orders;
		activity.showProgressBar(activity, true);
		WebServiceListener listener = new WebServiceListener()
		{
			@Override
			public void done(boolean result, String message) {
				if(result){
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
					finish();
				}
			}
			@Override
			public void error(String message) {
				activity.dismissProgressBar();
				showError(message);
			}
			
		};
		om.assignTable(activity, adapter.getSelectedTable(), DApp.orders.getTable().getWaiter().password, listener);
	}
	
	private void pendingOrdersCheck(){
		// With no pending order, control goes on to billCheck. If the user agrees to discard the
		// pending order, billCheck is skipped and the flow jumps straight to ordersCheck.
		if(!DApp.orders.getBill().hasPendingOrder()){
			billCheck();
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.orders_close_table_pending_order_title));
			builder.setMessage(activity.getString(R.string.orders_close_table_pending_order_question));
			builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					DApp.orders.getBill().clearCurrentOrder();
					ordersCheck();
	        		dialog.cancel();
	        	}
	        });
			builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		dialog.cancel();
	        	}
	        });
			builder.show();
		}
	}
	
	private void billCheck(){
		try{
			OrdersManager om = DApp.orders;
			// A bill already waiting for the check proceeds silently. Otherwise the user confirms
			// closing the current table without a check being requested.
			if(om.getBill().isWaitingTheCheck()){
				ordersCheck();
			}
			else{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(R.string.orders_close_table_no_check_title));
				builder.setMessage(activity.getString(R.string.orders_close_table_no_check_question,om.getTable().number));
				builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ordersCheck();
		        		dialog.cancel();
		        	}
		        });
				builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int which) {
		        		dialog.cancel();
		        	}
		        });
				builder.show();
			}
		}catch(Exception e){e.printStackTrace();showError(e.getMessage());}
	}
	
	private void ordersCheck(){
		activity.showProgressBar(activity, true);
		final OrdersManager om = DApp.orders;
		final String tableNumber = adapter.getSelectedTable();
		// Asks the server whether the selected table still has orders. A false result closes
		// immediately while the progress bar stays up. A true result hides the bar and asks first,
		// and on yes shows the bar again before closeTable.
		om.getTable().hasPendingOrdersOnServer(tableNumber, new WebServiceListener() {
			@Override
			public void done(boolean result, String message) {
				
				if(!result){
					closeTable();
				}
				else{
					activity.dismissProgressBar();
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(activity.getString(R.string.orders_close_table_pending_orders_title));
					builder.setMessage(activity.getString(R.string.orders_close_table_pending_orders_question,tableNumber));
					builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							activity.showProgressBar(activity, true);
							closeTable();
			        	}
			        });
					builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
			        	public void onClick(DialogInterface dialog, int id) {
			        		dialog.cancel();
			        	}
			        });
					builder.show();
				}
			}
			@Override
			public void error(String message) {
				activity.dismissProgressBar();
				showError(message);
			}
		});
	}
	
	private void closeTable(){
		OrdersManager om = DApp.orders;
		// Relies on the progress bar already shown by ordersCheck and dismisses it on both success
		// and error.
		WebServiceListener listener = new WebServiceListener() {

			@Override
			public void done(boolean result, String message) {
				activity.dismissProgressBar();
				if(result){
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
					finish();
				}
			}

			@Override
			public void error(String message) {
				activity.dismissProgressBar();
				showError(message);
			}
		};
		om.closeTable(
			activity, adapter.getSelectedTable(), DApp.orders.getTable().getWaiter().password, listener);
	}
	
	/**
	 * Public helper used by every failure path above; it shows a one-button dialog with the fixed
	 * title "Error" and the given message.
	 */
	public void showError(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Error");
		builder.setMessage(message);

		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}
}
