/*
 * Fills the side menu grid with one cell per category, showing the category photo and name. Cells
 * reuse their inflated layout through a ViewHolder kept in the view's tag, and a single
 * ImageLoader fetches every photo from DApp.IMAGE_URL plus the file name.
 */
package com.dm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.data.DApp;
import com.dm.entity.Category;
import com.dm.imageloader.ImageLoader;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

public class SideMenuGridAdapter extends BaseAdapter {
	private String TAG = "LeftMenuGridAdapter";
	private Context context;
	private ArrayList<Category> categories;
	private LayoutInflater mInflater;
	public ImageLoader imageLoader;

	public SideMenuGridAdapter(Context context, ArrayList<Category> categories) {
		this.context = context;
		this.categories = categories;
		this.mInflater = LayoutInflater.from(context);
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = new ImageLoader(context);
		imageLoader.setTimeout(DApp.TIMEOUT);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.side_menu_item, null);

			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.grid_item_image_1);
			holder.name = (TextView) convertView
					.findViewById(R.id.grid_item_text_1);

			convertView.setTag(holder);
		} else {
			// Every view this adapter inflates is tagged with its holder, so a recycled view
			// always carries one.
			holder = (ViewHolder) convertView.getTag();
		}

		// le establece el selector
		convertView.setBackgroundResource(R.drawable.list_item_selector);

		try {
			Category cat = categories.get(position);
			String photo = cat.photo;

			if (DApp.validateString(photo)) {
				imageLoader.DisplayImage(photo, cat.photo_timestamp,
						DApp.IMAGE_URL + photo, holder.image);
			} else {
				// Clearing the image keeps a recycled cell from showing the previous category's
				// photo when this category has none.
				holder.image.setImageBitmap(null);
			}

			String name = categories.get(position).getName();
			if (DApp.validateString(name))
				holder.name.setText(name);
			else
				holder.name.setText("");

		} catch (Exception e) {
			// Binding errors are logged, and the cell is returned as far as it was filled.
			Log.e(TAG, "Exception: " + e.getMessage());
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
	}
}
