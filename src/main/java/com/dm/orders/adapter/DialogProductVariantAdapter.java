/*
 * Binds a caller-supplied list of Price entries to rows with two texts. A ViewHolder stored as the
 * row's tag lets recycled rows skip the view lookups.
 */
package com.dm.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dm.data.DApp;
import com.dm.entity.Price;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

/**
 * Rows of the variant choice: each price's description and its amount in the current currency.
 */
public class DialogProductVariantAdapter extends BaseAdapter {

	private ArrayList<Price> prices;

	private LayoutInflater mInflater;

	public DialogProductVariantAdapter(Context context, ArrayList<Price> prices) {
		this.prices = prices;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return prices.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Price itself, so a click handler can take the chosen variant by position.
		return prices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Price price = prices.get(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.orders_variant_item, null);
			holder = new ViewHolder();
			holder.desc = (TextView) convertView.findViewById(R.id.product_variant);
			holder.price = (TextView) convertView.findViewById(R.id.product_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.desc.setText(price.price_desc);
		// price_amount goes to DApp.roundTo2Decimals with DApp.CURRENCY_EXCHANGE, and the currency
		// symbol is put in front of the result.
		holder.price.setText(DApp.CURRENCY_SYMBOL + DApp.roundTo2Decimals(price.price_amount, DApp.CURRENCY_EXCHANGE));

		return convertView;
	}

	/**
	 * Caches the description and price views of one row.
	 */
	static class ViewHolder {
		TextView desc;
		TextView price;
	}
}
