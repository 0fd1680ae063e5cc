/*
 * Lists the customer's reservations, one row per ReservationInfo, or shows a no-items message when
 * there are none. loadData builds the adapter straight over the customer's list and picks which of
 * the two views is visible.
 */
package com.dm.orders.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.lib.TextViewPlus;
import com.dm.orders.entity.ReservationInfo;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

/**
 * The customer's reservations, as Customer.getReservations left them in customer.reservations.
 */
public class Reservations extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When missedData reports true, only resetApp runs and no layout is set.
		if (missedData()) {
			resetApp();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orders_reservations);

			hideAllTitleBarOptions();
			showBackOption();
			initTabBar();

			loadData();
		}
	}

	@Override
	protected void loadData() {
		ArrayList<ReservationInfo> reservations = DApp.orders.getCustomer().reservations;
		// This flag decides which one of the list and the no_items view is shown.
		boolean empty = reservations.size() == 0;

		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ReservationAdapter(reservations));
		list.setVisibility(empty ? View.GONE : View.VISIBLE);
		findViewById(R.id.no_items).setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	private class ReservationAdapter extends ArrayAdapter<ReservationInfo> {

		public ReservationAdapter(ArrayList<ReservationInfo> reservations) {
			// The adapter wraps the customer's list itself, so it shows whatever that list holds
			// when a row is bound.
			super(Reservations.this, R.layout.orders_reservations_item, reservations);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, and the five text views are looked up again on
			// every bind.
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.orders_reservations_item, parent, false);

			ReservationInfo r = getItem(position);
			((TextViewPlus) convertView.findViewById(R.id.date)).setText(r.date);
			((TextViewPlus) convertView.findViewById(R.id.state)).setText(r.state);
			((TextViewPlus) convertView.findViewById(R.id.name)).setText(r.stablishment_name);
			((TextViewPlus) convertView.findViewById(R.id.address)).setText(r.stablishment_address + " - Tel: " + r.stablishment_phone);
			((TextViewPlus) convertView.findViewById(R.id.dinners)).setText("Reserva Nº " + r.id + " - " + r.diners);
			return convertView;
		}
	}
}
