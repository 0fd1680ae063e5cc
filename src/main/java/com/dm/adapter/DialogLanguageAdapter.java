/*
 * Binds a list of Languages entries to rows showing each language's name and icon, for use in a
 * selection dialog. Rows are inflated from dialog_tabbar_item only when no recycled view is
 * passed, and their views are cached in a ViewHolder. Icons are loaded through an ImageLoader
 * built in the constructor.
 */
package com.dm.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.data.DApp;
import com.dm.entity.Languages;
import com.dm.imageloader.ImageLoader;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

public class DialogLanguageAdapter extends BaseAdapter {
	
	private String TAG = "Dialogo Idiomas";
	
	ArrayList<Languages> items;
	private LayoutInflater mInflater;
	private Context context;
	
	ImageLoader imgLoader;

	public DialogLanguageAdapter(Context context, ArrayList<Languages> list) {
		this.context = context;
		this.items = list;
		
		this.imgLoader = new ImageLoader(this.context);
		this.imgLoader.setTimeout(DApp.TIMEOUT);

		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// getCount reads items, so a null list already fails here, inside the constructor.
		Log.i(TAG, "Cantidad de idiomas: " + this.getCount());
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
			convertView = mInflater.inflate(
					R.layout.dialog_tabbar_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.textView12);
			holder.img = (ImageView) convertView.findViewById(R.id.imageView12);
			
			// The font size is scaled once, when the row is inflated.
			holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DApp.getFontSize(context, (int)holder.text.getTextSize()));
			
			holder.img.setVisibility(ImageView.VISIBLE);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setBackgroundResource(R.drawable.list_item_selector);

		try {
			
			// Nombre del idioma
			String name = items.get(position).main_language_name;
			// Name and icon are each set only when valid; otherwise the view keeps what it already
			// showed.
			if(DApp.validateString(name)) {
				holder.text.setText(name);
			}
			
			// Icono del idioma
			Languages l = items.get(position);
			String icon = l.main_language_icon;
			
			if(DApp.validateString(icon)) {
				// The icon file name and its timestamp go to the loader, along with the URL built
				// by prefixing DApp.IMAGE_URL.
				this.imgLoader.DisplayImage(icon, l.timestamp, DApp.IMAGE_URL + icon, holder.img);
			} 
						
		} catch (Exception e) {
			Log.e(TAG, "Excepcion: " + e.getMessage());
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView text;
	}
}
