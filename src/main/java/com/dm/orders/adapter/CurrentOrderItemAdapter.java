/*
 * Binds each item of an Order to a row. Items are reached through a list of their keys, because
 * the order stores them by key. The quantity buttons change the item in place, and the delete
 * button asks for confirmation before Order.removeItem. Each path then calls the overridden
 * notifyDataSetChanged, which rebuilds the key list before the list view redraws, so counts and
 * positions match the order's current contents.
 */
package com.dm.orders.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dm.data.DApp;
import com.dm.orders.activity.CurrentOrder;
import com.dm.orders.entity.Order;
import com.dm.orders.entity.OrderItem;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

/**
 * Rows of the current order: product, variant and option, quantity with its up and down buttons,
 * amount and a delete button. Every change to the order notifies the observers, so CurrentOrder
 * updates its total.
 */
public class CurrentOrderItemAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private String TAG = "CurrentOrderItemAdapter";

	private Context context;
	private Order order;

	/**
	 * Keys of the order's items, in the order's own order, so a position finds its item.
	 */
	private ArrayList<String> keys;

	private LayoutInflater mInflater;

	public CurrentOrderItemAdapter(CurrentOrder activity, Order order) {
		this.context = activity;
		this.order = order;
		// The key list is a snapshot that follows the order only because notifyDataSetChanged
		// rebuilds it.
		this.keys = new ArrayList<String>(order.getItems().keySet());

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilding before super matters: after a removal the list view asks getCount and getItem
		// again, and a stale key would find no item.
		keys = new ArrayList<String>(order.getItems().keySet());
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return order.getItems().get(keys.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when an item before it is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final OrderItem item = (OrderItem) getItem(position);
		ViewHolder holder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.orders_current_order_item, null);
			// The holder caches the seven lookups so that a recycled row skips findViewById.
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.product_name);
			holder.variant = (TextView) convertView.findViewById(R.id.product_variant);
			holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
			holder.price = (TextView) convertView.findViewById(R.id.product_price);
			holder.up = (Button) convertView.findViewById(R.id.btn_up);
			holder.down = (Button) convertView.findViewById(R.id.btn_down);
			holder.delete = (Button) convertView.findViewById(R.id.btn_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(item.getProduct().getName());

		// Variante y opcion en una linea; sin ninguna de las dos la linea no se muestra
		String detail = DApp.validateString(item.getVariant()) ? item.getVariant() : "";
		// Variant "Grande" with option "Sin sal" gives "Grande - Sin sal". An option alone gives
		// just "Sin sal", with no leading separator.
		if (DApp.validateString(item.getOptionDesc()))
			detail = (detail.length() > 0 ? detail + " - " : "") + item.getOptionDesc();
		holder.variant.setText(detail);
		holder.variant.setVisibility(detail.length() > 0 ? View.VISIBLE : View.GONE);

		holder.quantity.setText(String.valueOf(item.getQuantity()));
		// The amount goes to DApp.roundTo2Decimals as text, together with DApp.CURRENCY_EXCHANGE,
		// and the currency symbol is put in front of the result.
		holder.price.setText(DApp.CURRENCY_SYMBOL + DApp.roundTo2Decimals(
				String.valueOf(item.getAmount()), DApp.CURRENCY_EXCHANGE));

		// The listeners are set on each bind, so a recycled row acts on its current item.
		holder.up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is changed in place inside the order, so only a redraw is needed and no
				// key changes.
				item.addQuantity(1);
				notifyDataSetChanged();
			}
		});

		holder.down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// lowerQuantity leaves the quantity at 1; delete removes the item.
				item.lowerQuantity(1);
				notifyDataSetChanged();
			}
		});

		holder.delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key is read at click time, from the key list current at that moment, and
				// passed to the dialog.
				showDeleteDialog(keys.get(position));
			}
		});

		return convertView;
	}

	private void showDeleteDialog(final String key) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.orders_delete_item_title));
		builder.setCancelable(true);
		builder.setMessage(context.getString(R.string.orders_delete_item_question));
		builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The item is removed first, and then the redraw rebuilds the keys without it.
				order.removeItem(key);
				dialog.cancel();
				notifyDataSetChanged();
			}
		});
		builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Cancelling leaves the order untouched.
				dialog.cancel();
			}
		});
		builder.show();
	}

	/**
	 * Holds one row's views; it is stored as the row's tag and read back when the row is recycled.
	 */
	static class ViewHolder {
		TextView name;
		TextView variant;
		TextView quantity;
		TextView price;
		Button up;
		Button down;
		Button delete;
	}
}
