/*
 * Binds a caller-supplied ProductOption list to rows that show only each option's desc field, and
 * each row's position is the option's index in that list.
 */
package com.dm.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dm.entity.ProductOption;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

/**
 * Rows of the product option choice, one per option description.
 */
public class DialogProductOptionAdapter extends BaseAdapter {

	private ArrayList<ProductOption> options;

	private LayoutInflater mInflater;

	public DialogProductOptionAdapter(Context context, ArrayList<ProductOption> options) {
		this.options = options;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ProductOption object itself, so a click handler can take the chosen option
		// by position.
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows are reused, and their single text view is looked up again on each bind.
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.orders_product_option_item, null);

		TextView text = (TextView) convertView.findViewById(R.id.item);
		text.setText(options.get(position).desc);

		return convertView;
	}
}
