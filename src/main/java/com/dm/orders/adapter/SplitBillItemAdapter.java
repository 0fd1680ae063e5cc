/*
 * Lists order items as checkboxes with prices and keeps a running total of the checked items'
 * amounts. The constructor clears every item's checked flag, so the total starting at 0 matches
 * the items. Each click on a checkbox adds or subtracts that item's amount and stores the flag on
 * the item, which getView uses to restore the box when a row is redrawn.
 */
package com.dm.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dm.data.DApp;
import com.dm.lib.TextViewPlus;
import com.dm.orders.entity.OrderItem;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

public class SplitBillItemAdapter extends BaseAdapter {
	
	
	@SuppressWarnings("unused")
	private String TAG = "SplitBillItemAdapter";
	
	private ArrayList<OrderItem> items;

	private LayoutInflater mInflater;

	/**
	 * Sum of getAmount over the checked items, changed only by checkbox clicks.
	 */
	private double total = 0;

	
	public SplitBillItemAdapter(Context context, ArrayList<OrderItem> items) {
		this.items = items;

		mInflater 	= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Clears the flags on the shared items so no item counts as checked while the total is 0.
		int size = items.size();
		for (int i=0; i<size; i++)
			items.get(i).checked = false;
	}
	

	public double getTotal() {
		return total;
	}

	
	@Override
	public int getCount() {
		return this.items.size();
	}

	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		OrderItem item = items.get(position);
		ViewHolder holder;

		// Reuses a recycled row and its holder when one is given, and inflates a new one only when
		// there is none.
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.orders_split_bill_item, null);
			holder = new ViewHolder();
			
			holder.name = (CheckBox) convertView.findViewById(R.id.product_name);
			holder.price = (TextViewPlus) convertView.findViewById(R.id.product_price);
			 			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ViewHolder holder1 = holder;
		
		// ens avisa quan un producte esta marcat
		holder.name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderItem item = items.get(position);
				double amount = item.getAmount();
				// The box has already toggled when onClick runs, so checked means add: checking
				// items of 4.50 and 3.00 gives 7.50, and unchecking the first gives 3.00.
				if (holder1.name.isChecked()) {
					total +=amount;
					item.checked = true;
				} else {
					item.checked = false;
					total -=amount;
				}
				notifyDataSetChanged();
			}
		
		});
		
		holder.name.setText(item.getProduct().getName());
		holder.price.setText(DApp.CURRENCY_SYMBOL + DApp.roundTo2Decimals(
				String.valueOf(item.getAmount()), DApp.CURRENCY_EXCHANGE));
		
		// The checkbox is set from the item's stored flag so a recycled row does not keep the
		// previous item's check state.
		if (item.checked)
			holder.name.setChecked(true);
		else
			holder.name.setChecked(false);

		return convertView;
	}
	

	static class ViewHolder {
		CheckBox name;
		TextViewPlus price;
	}
	
	
}
