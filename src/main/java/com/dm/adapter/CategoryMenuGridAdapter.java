/*
 * Binds a list of Category objects to grid cells, each showing a framed thumbnail and a name. The
 * constructor derives the inner image size and offset from the frame size once, and getView
 * applies those same values to every cell. A cell is inflated only when no recycled view is
 * passed, and its child views are cached in a ViewHolder tag. Images come through a per-adapter
 * ImageLoader whose timeout is DApp.TIMEOUT, and categories without a valid photo fall back to the
 * no_image_thumb drawable.
 */
package com.dm.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dm.data.DApp;
import com.dm.entity.Category;
import com.dm.imageloader.ImageLoader;
import com.dm.lib.TextViewPlus;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

public class CategoryMenuGridAdapter extends BaseAdapter {
	
	private String TAG = "CategoryMenuGridAdapter";
	
	TextView textView;
	ImageView imageView;
	GridView grilla_home;	
	ArrayList<Category> categories;
	private LayoutInflater mInflater;
	private Context context;
	
	public ImageLoader imageLoader;
	
	private int frameWidth;
	private int frameHeight;
	private int imageWidth;
	private int imageHeight;
	private int imageMarginLeft;
	private int imageMarginTop;
	
	public CategoryMenuGridAdapter(Context context, ArrayList<Category> categories, int frameWidth, int frameHeight) {
		this.context = context;
		this.categories = categories;
		
		double leftResize = 0.075d;
		double topResize = 0.075d;
		
		double frameDiminisher = 0.15d;
		double frameDiminisherHeight = 0.08d;
		
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		
		// The image is shrunk to 85% of the frame width and 92% of its height and offset by 7.5%
		// on each axis, truncated to int; a 200x100 frame gives a 170x92 image at left 15, top 7,
		// leaving 15 px on the right and 1 px at the bottom.
		imageWidth = (int) (frameWidth - frameWidth * frameDiminisher);
		imageHeight = (int) (frameHeight - frameHeight * frameDiminisherHeight);
		imageMarginLeft = (int) (frameWidth * leftResize);
		imageMarginTop = (int) (frameHeight * topResize);

		mInflater = LayoutInflater.from(context);
		mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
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
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_grid_items, null);
			holder = new ViewHolder();
			
			holder.image = (ImageView) convertView.findViewById(R.id.grid_item_image_1);
			holder.marco_thumb = (ImageView) convertView.findViewById(R.id.marco_image);
			holder.contenedor = (android.widget.FrameLayout) convertView.findViewById(R.id.layout_contenedor_thumb);
			
			holder.name = (TextViewPlus) convertView.findViewById(R.id.grid_item_text_1);
			// Font scaling runs only on newly inflated cells, so a recycled cell is not scaled a
			// second time.
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DApp.getFontSize(context, (int)holder.name.getTextSize()));
									
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		try {				
			if(DApp.CURRENT_PLUS_TEXT_SIZE > 0) {
				int height = (int)context.getResources().getDimension(R.dimen.home_thumbnail_category_name);
				
				// Integer math adds height*100/30 on top of the dimension, so 30 px becomes 30 +
				// 100 = 130 px; when CURRENT_PLUS_TEXT_SIZE is not positive, the name keeps the
				// layout params it already had.
				int increase = ((height * 100) / 30);
				height += increase;
				holder.name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			}
			
			// Layout params are rebuilt on every call, so recycled cells always get this adapter's
			// frame and image sizes.
			FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(frameWidth, frameHeight);
			holder.marco_thumb.setLayoutParams(params);
	
			params = new android.widget.FrameLayout.LayoutParams(imageWidth, imageHeight);
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.setMargins(imageMarginLeft, imageMarginTop, 0, 0);
			
			holder.image.setLayoutParams(params);
	
			if(DApp.validateString(categories.get(position).photo)) {
				imageLoader.setStubImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image_thumb));
		
				Category cat = categories.get(position);
				// The loader gets the photo name, its timestamp and the full URL made by prefixing
				// DApp.IMAGE_URL to the name.
				imageLoader.DisplayImage(cat.photo, cat.photo_timestamp, DApp.IMAGE_URL + cat.photo, holder.image);
			} else {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.no_image_thumb));
			}
			
			String name = categories.get(position).getName();
			if(DApp.validateString(name)) {			
				holder.name.setText(name);
			} else {
				// Clearing is needed because a recycled cell would otherwise keep the previous
				// category's name.
				holder.name.setText("");
			}
		} catch(Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		FrameLayout contenedor;
		ImageView image;
		ImageView marco_thumb;
		TextView name;
	}
}
