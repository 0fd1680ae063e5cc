/*
 * Binds a list of Category objects to list rows that hold an icon and the category name, laid out
 * per category by its styleId. Each row carries two text views that both receive the name. With
 * styleId 0 the right one shows in a wide, right-aligned slot, and with styleId 1 the left one
 * shows in a wide, left-aligned slot; the other view becomes an invisible narrow spacer. Icons
 * come from each category's photo_list field through the adapter's ImageLoader.
 */
package com.dm.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dm.data.DApp;
import com.dm.entity.Category;
import com.dm.imageloader.ImageLoader;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

public class CategoryMenuListAdapter extends BaseAdapter {

	private String TAG = "ListViewAdapter";
	
	private Context context;
	private ArrayList<Category> categories;
	private LayoutInflater mInflater;

	public ImageLoader imageLoader;
	
	public CategoryMenuListAdapter(Context context, ArrayList<Category> categories) {
		this.context = context;
		this.categories = categories;
		this.mInflater = LayoutInflater.from(context);

		this.imageLoader = new ImageLoader(context);
		this.imageLoader.setTimeout(DApp.TIMEOUT);
	}

	public int getCount() {
		return categories.size();
	}

	public Object getItem(int position) {
		return categories.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched from the system service on every call, though it is only used
		// when no recycled row is given.
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_list_item, null);
			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.nameLeft = (TextView) convertView.findViewById(R.id.textView1);
			holder.nameRight = (TextView) convertView.findViewById(R.id.table_number);

			// Font scaling is applied once per inflated row; recycled rows keep the sizes that
			// were already scaled.
			holder.nameLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, DApp.getFontSize(context, (int)holder.nameLeft.getTextSize()));
			holder.nameRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, DApp.getFontSize(context, (int)holder.nameRight.getTextSize()));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The selector background is set on every bind, for new and recycled rows alike.
		convertView.setBackgroundResource(R.drawable.list_item_selector);

		try {
			// A width of 0 with weights 0.75 and 0.25 splits the row's free width three to one
			// between the two text views.
			LinearLayout.LayoutParams paramsLarge = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.75f);
			LinearLayout.LayoutParams paramsSmall = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f);
			paramsLarge.gravity = Gravity.CENTER_VERTICAL;
			paramsSmall.gravity = Gravity.CENTER_VERTICAL;
			
			// For styleId values other than 0 and 1 neither branch runs, so the text views keep
			// whatever visibility and layout params the row already had.
			if(categories.get(position).styleId == 0) {
				holder.nameLeft.setVisibility(View.INVISIBLE);
				holder.nameRight.setVisibility(View.VISIBLE);
				
				paramsLarge.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				
				holder.nameLeft.setLayoutParams(paramsSmall);
				holder.nameRight.setLayoutParams(paramsLarge);
			}
			else if(categories.get(position).styleId == 1){
				holder.nameLeft.setVisibility(View.VISIBLE);
				holder.nameRight.setVisibility(View.INVISIBLE);
				
				paramsLarge.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				
				holder.nameLeft.setLayoutParams(paramsLarge);
				holder.nameRight.setLayoutParams(paramsSmall);
			}
			
			// IMAGEN (icon)
			Category cat = categories.get(position);
			String photo = cat.photo_list;
			// Without a photo_list value, the image view is cleared.
			if(DApp.validateString(photo)) {
				this.imageLoader.DisplayImage(photo, cat.photo_list_timestamp, DApp.IMAGE_URL + photo, holder.imageView);
			} else {
				holder.imageView.setImageBitmap(null);
			}
			
			// NOMBRE
			String name = categories.get(position).getName();
			if(DApp.validateString(name)) {
				holder.nameLeft.setText(name);
				// Both views get the name, so only visibility decides which side shows it; an
				// invalid name leaves both texts unchanged.
				holder.nameRight.setText(name);
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView nameLeft;
		TextView nameRight;
		ImageView imageView;
	}
}
