/*
 * Feeds a list of Notifications to a ListView, with one notification_row per item showing its
 * notification_text. Rows are recycled through a ViewHolder kept in the view's tag. The extra text
 * size from DApp.getFontSize is applied once, when a row is first inflated.
 */
package com.dm.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dm.data.DApp;
import com.dm.entity.Notifications;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

/**
 * Rows of the blackboard, one per notification text.
 */
public class NotificationAdapter extends BaseAdapter {

	private String TAG = "NotificationAdapter";

	/**
	 * Held by reference: getCount and getView read it live, so changes to it appear only after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Notifications> items;
	private LayoutInflater mInflater;
	private Context context;

	public NotificationAdapter(Context context, ArrayList<Notifications> items) {
		this.context = context;
		this.items = items;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notification_row, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text_notification);
			// This is done only on inflation, because a recycled row already has the larger size
			// and would otherwise grow on every bind.
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DApp.getFontSize(context, (int)holder.text.getTextSize()));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			String text = items.get(position).notification_text;
			// Empty, blank or "null" text is shown as an empty string, which also clears text left
			// over from a recycled row.
			holder.text.setText(DApp.validateString(text) ? text : "");
		} catch (Exception e) {
			Log.e(TAG, "Excepcion: " + e.getMessage());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView text;
	}
}
