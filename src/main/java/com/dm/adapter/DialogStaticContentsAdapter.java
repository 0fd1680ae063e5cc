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
import com.dm.entity.StaticContents;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

/**
 * Rows for the static contents dialog, each with the page title.
 */
public class DialogStaticContentsAdapter extends BaseAdapter {
	
	private String TAG = "Dialogo Contenidos";
	
	ArrayList<StaticContents> items;
	private LayoutInflater mInflater;
	private Context context;

	public DialogStaticContentsAdapter(Context context, ArrayList<StaticContents> list) {
		this.context = context;
		this.items = list;

		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			convertView = mInflater.inflate(R.layout.dialog_tabbar_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.textView12);
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DApp.getFontSize(context, (int)holder.text.getTextSize()));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setBackgroundResource(R.drawable.list_item_selector);

		try {
			// Titulo de la pagina
			String name = items.get(position).title;
			if(DApp.validateString(name)) {
				holder.text.setText(name);
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcion: " + e.getMessage());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView text;
	}
}
