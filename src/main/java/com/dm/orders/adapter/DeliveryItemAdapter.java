/*
 * Shows each of the customer's addresses as a radio button row and keeps the single choice in the
 * Address objects' own checked flags. The list is the one passed in, so a click changes the flags
 * on the same objects the caller holds.
 */
package com.dm.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.dm.orders.activity.Delivery;
import com.dm.orders.entity.Address;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

/**
 * The customer's addresses, at most one checked. Delivery sends to the checked one.
 */
public class DeliveryItemAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private String TAG = "DeliveryItemAdapter";

	private ArrayList<Address> addresses;

	private LayoutInflater mInflater;

	public DeliveryItemAdapter(Delivery activity, ArrayList<Address> addresses) {
		this.addresses = addresses;

		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Address address = addresses.get(position);
		RadioButton radio;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.orders_delivery_item, null);
			radio = (RadioButton) convertView.findViewById(R.id.address);
			// The radio button itself is the tag, since it is the only view the row needs.
			convertView.setTag(radio);
		} else {
			radio = (RadioButton) convertView.getTag();
		}

		radio.setText(address.address + ", " + address.neighbourhood + ", " + address.locality);
		// The checked state is always taken from the address, never left over from a recycled row.
		radio.setChecked(address.checked);

		// Picking an address unchecks the others
		radio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < addresses.size(); i++)
					addresses.get(i).checked = (i == position);
				// Redrawing applies the new flags to every visible row.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
}
