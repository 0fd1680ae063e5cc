/*
 * Backs the tab bar dialogs' lists. getView inflates dialog_tabbar_item rows, each holding a title
 * and a description TextView, and fills them through the getTitle and getDescription hooks.
 * Subclasses override those two hooks to read their own item types from the shared items list,
 * which this base casts to Option. Rows are recycled through a ViewHolder kept in the row view's
 * tag.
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
import com.dm.data.Option;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

/**
 * Rows for the "more" dialog, each with the option title and, when it has one, its description; the
 * other tab bar dialogs show their rows through it.
 */
public class DialogMoreOptionsAdapter extends BaseAdapter {
	
	private String TAG = "Dialogo Opciones";
	
	/**
	 * Package-visible so the subclasses' getTitle and getDescription can cast entries to their own
	 * types.
	 */
	ArrayList<?> items;
	private LayoutInflater mInflater;
	private Context context;

	public DialogMoreOptionsAdapter(Context context, ArrayList<?> list) {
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
			holder.title = (TextView) convertView.findViewById(R.id.textView12);
			holder.desc = (TextView) convertView.findViewById(R.id.textView13);
			// The size is enlarged only when the row is first inflated, because a recycled view
			// already carries the larger size and enlarging it again would make it grow on every
			// bind. Example: 24 px with CURRENT_PLUS_TEXT_SIZE 4 at density 2 gives 32 px.
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DApp.getFontSize(context, (int)holder.title.getTextSize()));
			holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DApp.getFontSize(context, (int)holder.desc.getTextSize()));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setBackgroundResource(R.drawable.list_item_selector);

		// A failing hook, such as a cast of an item of another type, is only logged, and the row
		// keeps whatever text it already had.
		try {
			holder.title.setText(getTitle(position));
			
			// La descripcion solo se muestra si la fila tiene una
			if(DApp.validateString(getDescription(position))) {
				holder.desc.setText(getDescription(position));
				holder.desc.setVisibility(View.VISIBLE);
			} else {
				holder.desc.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e(TAG, "Excepcion: " + e.getMessage());
		}
		return convertView;
	}

	protected String getTitle(int position) {
		return ((Option) items.get(position)).title;
	}

	protected String getDescription(int position) {
		return ((Option) items.get(position)).description;
	}

	static class ViewHolder {
		TextView title;
		TextView desc;
	}
}
