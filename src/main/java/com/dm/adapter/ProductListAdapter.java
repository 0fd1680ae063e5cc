/*
 * Backs a product list in which each product row shows a name, an optional photo with an icon
 * overlay, an optional short description with inline icons, price rows and an add-to-cart button.
 * When banners are enabled, banner images are appended after all products. The constructor reads
 * the display switches from the app config once and sizes every product image from the shortest
 * screen side, so these choices last for the adapter's lifetime. getView chooses the banner or
 * product path by position. Product rows reuse the inflated layout through a ViewHolder kept in
 * the view's tag, while banner rows are new untagged ImageViews. All rows share one ImageLoader,
 * so its stub image is set just before each DisplayImage call.
 */
package com.dm.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.data.DApp;
import com.dm.entity.Banners;
import com.dm.entity.Icons;
import com.dm.entity.Price;
import com.dm.entity.Product;
import com.dm.imageloader.IconLoader;
import com.dm.imageloader.ImageLoader;
import com.dm.imageloader.OnImageLoadedListener;
import com.dm.lib.ButtonPlus;
import com.dm.orders.listeners.ProductOnClickListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ProductListAdapter extends BaseAdapter {
	
	private String TAG = "ProductListAdapter";
	private Context context;
	private ArrayList<Product> items;
	private ArrayList<Banners> banners;
	private LayoutInflater mInflater;
    public ImageLoader imageLoader;
    
    private boolean showPrices = false;
    private boolean showPhotos = false;
    private boolean showBanners = false;
    private boolean showMenuDetails = false;
    
    /**
     * Placeholder already scaled to imageWidth x imageHeight, reused for every row as the loader
     * stub and as the image when a product has no photo.
     */
    private Bitmap defaultImage;
    private int imageWidth;
    private int imageHeight;
    private int bannerSize;
    private int itemSize;
    
    ArrayList<Price> scheme_array;
    DApp app;
    
    double exchangeRate = 1.0;
    
    /**
     * Fraction of the shortest screen side used as the product image width; the height then
     * follows the placeholder's aspect ratio.
     */
    private double imagePercentaje = 0.35;
    private double iconPercentaje = 0.3513;

	public ProductListAdapter(Context context, ArrayList<Product> items, ArrayList<Banners> banners) {
		app = (DApp) ((Activity) context).getApplication();
		this.context = context;
		this.items = items;
		this.banners = banners;
		
		showPrices = app.config.show_prices;
		showPhotos = app.config.show_photos;
		showBanners = app.config.show_banners;
		showMenuDetails = app.config.show_menu_details;
		
		mInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		imageLoader.setTimeout(DApp.TIMEOUT);
		
		// Counts are captured here, so getCount reflects the list sizes at construction, while
		// getItem and getView read the lists directly.
		itemSize = items.size();
		bannerSize = banners.size();
		
		// Image size is computed once from the shortest screen dimension
		int shortestDimension;
		if (DApp.DEVICE_HEIGHT < DApp.DEVICE_WIDTH)
			shortestDimension = DApp.DEVICE_HEIGHT;
		else
			shortestDimension = DApp.DEVICE_WIDTH;
	
		imageWidth = (int)  (shortestDimension*imagePercentaje);
		Bitmap noImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.product_list_no_image);
		float ratio = (float)noImage.getWidth() / noImage.getHeight();
		// Example: with a shortest side of 1080, imageWidth is 378; a 400x300 placeholder gives a
		// ratio of 1.333 and an imageHeight of 283.
		imageHeight = (int) (imageWidth /ratio);
		
				
		Bitmap defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.product_list_no_image);
		// Scaling once here lets every row share the same sized bitmap instead of rescaling it per
		// row.
		this.defaultImage = Bitmap.createScaledBitmap(defaultImage, imageWidth, imageHeight,false);
	}

	@Override
	public int getCount() {
		if (showBanners)
			return itemSize + bannerSize;
		else
			return itemSize;
	}

	@Override
	public Object getItem(int position) {
		// Positions 0..items.size()-1 map to products and later positions to banners; with 5 items
		// and 2 banners, position 6 returns banners.get(1).
		if (showBanners)
			return position <= (items.size() - 1) ? items.get(position) : banners.get(position - items.size());
		else
			return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		final ViewHolder holder;
		View myConvertView;
		
		OnImageLoadedListener loadedListener;
		
		// Banners occupy the positions after the last product, so with 5 items, position 5 is the
		// first banner.
		if((showBanners) && (position > (itemSize-1))){
			int bannerPosition = position - (itemSize);
			Banners banner = banners.get(bannerPosition);
			
			// A new untagged ImageView is built for every banner and convertView is ignored. When
			// such a view is later handed back for a product row, its null tag sends it to the
			// re-inflate branch below.
			myConvertView = new ImageView(context);
			((ImageView)myConvertView).setAdjustViewBounds(true);
			
			loadedListener = new OnImageLoadedListener() {
				
				@Override
				public void loaded(Bitmap bitmap) {
					// Only bitmaps wider than the screen are rescaled, keeping the aspect ratio;
					// for example, 1600x400 on an 800-wide screen becomes 800x200. Narrower
					// bitmaps are left to the loader.
					if(bitmap.getWidth()> DApp.DEVICE_WIDTH){
						int tmpWidth = DApp.DEVICE_WIDTH;
						int tmpHeight = tmpWidth * bitmap.getHeight() / bitmap.getWidth();
						Bitmap bitmapTmp = Bitmap.createScaledBitmap(bitmap, tmpWidth, tmpHeight,true);
						((ImageView)myConvertView).setAdjustViewBounds(false);
						((ImageView)myConvertView).setImageBitmap(bitmapTmp);
					}
				}
			};
			
			// The stub is loader-wide state, so it is cleared here to stop banners from showing
			// the product placeholder set by earlier product rows.
			imageLoader.setStubImage(null);
			imageLoader.DisplayImage(
					banner.banner_image, 
					banner.banner_timestamp, 
					DApp.IMAGE_URL + banner.banner_image, 
					((ImageView)myConvertView));
			
			convertView = myConvertView;
		}else{
			// When convertView is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the convertView supplied
			// by ListView is null.
			
			
			final Product item = items.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.subcategory_item, null);
				// Creates a ViewHolder and store references to the children views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView_items);
				holder.name = (TextView) convertView.findViewById(R.id.textView_item_name);
				holder.itemDesc = (TextView) convertView.findViewById(R.id.textView_item_desc);
				holder.iconsLayout = (LinearLayout) convertView.findViewById(R.id.icons_layout);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
				holder.priceLayout= (LinearLayout) convertView.findViewById(R.id.layout_price);
				holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.image_container);
				holder.addToCart = (ButtonPlus) convertView.findViewById(R.id.add_to_cart);
				
				if(!showPhotos){
					holder.imageDiscountNoPhoto = (ImageView) convertView.findViewById(R.id.imageDiscountNoPhoto);
				}
					
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView and the ImageView.
				if (convertView.getTag() != null) {
					holder = (ViewHolder) convertView.getTag();
				}else{
					convertView = mInflater.inflate(R.layout.subcategory_item, null);
					// getHolder leaves addToCart and imageDiscountNoPhoto unset; addToCart is
					// filled in on the next line, and imageDiscountNoPhoto is looked up lazily in
					// the no-photo path.
					holder = getHolder(convertView);
					holder.addToCart = (ButtonPlus) convertView.findViewById(R.id.add_to_cart);
					convertView.setTag(holder);
				}
			}
			 
			// Clearing the image first keeps a recycled row from showing the previous product's
			// photo while the new one loads.
			holder.imageView.setImageBitmap(null);
			
			// arreglo para limpiar todo antes
			if(holder.imageContainer.getChildCount() > 1){
				holder.imageContainer.removeViewAt(1);
			}
			
			try {
				
				// Si viene featured aplicamos otra selection
				if (item.featured)
					convertView.setBackgroundResource(R.drawable.selections_featured);
				else
					convertView.setBackgroundResource(R.drawable.selections);
				
				
				if(showPhotos){
					loadedListener = new OnImageLoadedListener() {
						
						@SuppressWarnings("deprecation")
						@Override
						public void loaded(Bitmap bitmap) {
							
							// The photo is scaled and set, and the icon overlay requested, only
							// when menu details are shown; otherwise this callback does nothing.
							if(showMenuDetails){
								
								final ImageView imgDiscount = new ImageView(context);
								imgDiscount.setImageBitmap(null);
								imgDiscount.setScaleType(ImageView.ScaleType.FIT_XY);
								
								Bitmap photoImage = Bitmap.createScaledBitmap(
										bitmap, 
										imageWidth, 
										imageHeight, 
										false);
								
								
								
								holder.imageView.setImageBitmap(photoImage);
								
								// The icon is the one of the product bound to this row, even when the
								// list was emptied before the photo arrived.
								String photo_icon = item.photo_icon;
								OnImageLoadedListener listener = new OnImageLoadedListener() {
									
									@Override
									public void loaded(Bitmap bitmap_desc) {
										
										final RelativeLayout imgDesc = new RelativeLayout(context);
										imgDesc.removeAllViews();
										imgDesc.addView(imgDiscount);
										imgDiscount.setVisibility(View.VISIBLE);
										
										RelativeLayout.LayoutParams lParams2 = new RelativeLayout.LayoutParams(
												RelativeLayout.LayoutParams.WRAP_CONTENT, 
												RelativeLayout.LayoutParams.WRAP_CONTENT);
										
										int iconWidth = bitmap_desc.getWidth();
										int iconHeight = bitmap_desc.getHeight();
												
										// The margins place the icon's bottom-right corner at the
										// photo box's bottom-right corner. For example, a 378x283
										// box and an 80x60 icon give margins of 298 and 223. An
										// icon larger than the box yields negative margins.
										int marg_izq = imageWidth - iconWidth;
										int marg_sup = 0;
										marg_sup = imageHeight - iconHeight;
										
										imgDiscount.setImageBitmap(bitmap_desc);
										RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
												RelativeLayout.LayoutParams.WRAP_CONTENT, 
												RelativeLayout.LayoutParams.WRAP_CONTENT);
										
										lParams.setMargins(marg_izq, marg_sup, 0, 0);
										imgDesc.setLayoutParams(lParams);
										imgDiscount.setLayoutParams(lParams2);
										// The overlay is added on top of the photo inside
										// imageContainer, which is the view removed at index 1 on
										// the next binding.
										holder.imageContainer.addView(imgDesc);
										
									}
								};
								
								if (DApp.validateString(photo_icon)){
									imageLoader.setStubImage(null);
									imageLoader.DisplayImage(
											photo_icon, 
											DApp.IMAGE_URL + photo_icon,
											imgDiscount, 
											listener);
								}
											
							}
						}
					};
					
					if(DApp.validateString(item.photo_list)){
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
						holder.imageView.setLayoutParams(params);
						
						// Rows with a photo use the scaled placeholder as the stub while loading;
						// banner and icon loads reset it to null.
						imageLoader.setStubImage(defaultImage);
						imageLoader.DisplayImage(
								item.photo_list, 
								item.photo_list_timestamp, 
								DApp.IMAGE_URL + item.photo_list, 
								holder.imageView, 
								loadedListener);
					}else{
						// Without a photo, the placeholder is shown at the same fixed size, and
						// the icon overlay is still loaded on top of it.
						holder.imageView.setImageBitmap(defaultImage);
						
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
						holder.imageView.setLayoutParams(params);
						
						final ImageView imgDiscount = new ImageView(context);
						String photo_icon = items.get(position).photo_icon;
						
						OnImageLoadedListener listener = new OnImageLoadedListener() {
							
							@Override
							public void loaded(Bitmap bitmap_desc) {
								
								RelativeLayout imgDesc = new RelativeLayout(context);
								
								imgDesc.removeAllViews();
								imgDesc.addView(imgDiscount);
								imgDiscount.setVisibility(View.VISIBLE);
								imgDiscount.setImageBitmap(null);
								
								RelativeLayout.LayoutParams lParams2 = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT, 
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								
								int iconWidth = bitmap_desc.getWidth();
								int iconHeight = bitmap_desc.getHeight();
								
								// Same bottom-right placement as in the photo callback: the
								// margins are the image box size minus the icon size.
								int marg_izq = imageWidth - iconWidth;
								int marg_sup = 0;
								marg_sup = imageHeight - iconHeight;
						
								imgDiscount.setImageBitmap(bitmap_desc);
								RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT, 
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								
								lParams.setMargins(marg_izq, marg_sup, 0, 0);
								imgDesc.setLayoutParams(lParams);
								imgDiscount.setLayoutParams(lParams2);
	
								
								holder.imageContainer.addView(imgDesc);
								
							}
						};
						
						if (DApp.validateString(photo_icon)){
							imgDiscount.setVisibility(View.VISIBLE);
							imageLoader.setStubImage(null);
							imageLoader.DisplayImage(
									photo_icon, 
									DApp.IMAGE_URL + photo_icon,
									imgDiscount, 
									listener);
						}
					}

				}else{
					// Without photos, the icon goes into a dedicated ImageView in the row layout
					// instead of an overlay.
					OnImageLoadedListener listener = new OnImageLoadedListener() {
						
						@Override
						public void loaded(Bitmap bitmap_desc) {
							
							holder.imageDiscountNoPhoto.setImageBitmap(bitmap_desc);
								
						}
					};
					
					String photo_icon = items.get(position).photo_icon;
					
					if (DApp.validateString(photo_icon)){
						
						// Holders built by getHolder have no reference to this view yet, so it is
						// looked up the first time it is needed.
						if(holder.imageDiscountNoPhoto == null)
							holder.imageDiscountNoPhoto = (ImageView) convertView.findViewById(R.id.imageDiscountNoPhoto);
						
						holder.imageDiscountNoPhoto.setVisibility(View.VISIBLE);
						
						imageLoader.setStubImage(null);
						imageLoader.DisplayImage(
								photo_icon, 
								DApp.IMAGE_URL + photo_icon,
								holder.imageDiscountNoPhoto, 
								listener);
					}else if(holder.imageDiscountNoPhoto != null){
						// Hiding the view when there is no icon keeps a recycled row from showing
						// the previous product's icon.
						holder.imageDiscountNoPhoto.setVisibility(View.GONE);
					}
				}				
				
				
				String name = item.getName();
				if(DApp.validateString(name))
					holder.name.setText(name);
				else
					holder.name.setText("");
				
				// The size is recomputed from the dimension resource through DApp.getFontSize on
				// every bind.
				holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DApp.getFontSize(context, (int) context.getResources().getDimension(R.dimen.list_product_name) ) );
				
				if(showMenuDetails){
				
					String shortDesc = item.getShortDesc();
					if(DApp.validateString(shortDesc)){
						holder.itemDesc.setVisibility(View.VISIBLE);
						holder.itemDesc.setText(shortDesc);
						holder.itemDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DApp.getFontSize(context, (int) context.getResources().getDimension(R.dimen.list_product_description)));
						
					}else{
						holder.itemDesc.setVisibility(View.GONE);
					}
					
					ArrayList<Icons> icons = items.get(position).icons;
					if(icons.size() > 0){				
						// Each valid icon is appended as an img tag after the name, then parsed as
						// HTML with IconLoader supplying the images. For example, "Pasta" with
						// icons a.png and b.png becomes "Pasta  <img src='a.png'>  <img
						// src='b.png'>". The name text itself is parsed as HTML too.
						String nameTemp = holder.name.getText().toString();
						for (int i = 0; i < icons.size(); i++) {
							String icon = icons.get(i).icon_;
							if(DApp.validateString(icon)){	
								nameTemp += "  <img src='"+icon+"'>";
							}
						}
						
						IconLoader p = new IconLoader(holder.name, context);
						Spanned htmlSpan = Html.fromHtml(nameTemp, p, null);
						holder.name.setText(htmlSpan);
					}
				}else{
					// Hidden here so that a recycled row keeps no description when details are
					// off.
					holder.itemDesc.setVisibility(View.GONE);
				}
				
				// limpiando para manejar los precios
				holder.priceLayout.removeAllViews();
				LinearLayout priceLayout;
				
				// Se valida mostrar precio
				if(showPrices && showMenuDetails){
					// Validtamos segun el arreglo de precios
					if(item.prices.size() > 0){
						// Si tiene mas de uno agregarlos
						if(item.prices.size() > 1){
							
							// Entries missing a description or an amount are skipped, so a list
							// where every entry fails adds no price row. The first entry gets the
							// isFirst padding.
							for (int p = 0; p < item.prices.size(); p++) {
								Price priceObj = item.prices.get(p);
								if (DApp.validateString(priceObj.price_desc) && DApp.validateString(priceObj.price_amount)){
									priceLayout = getPriceItem(priceObj, false, p==0);
									holder.priceLayout.addView(priceLayout);
								}
							}
						}else{
							// Si es uno solo
							Price priceObj = item.prices.get(0);
							if (DApp.validateString(priceObj.price_desc) && DApp.validateString(priceObj.price_amount)){
								priceLayout = getPriceItem(priceObj, true, true);
								holder.priceLayout.addView(priceLayout);
							}
						}
					}else{  // Si no hay precio crear precio 0
						// When a product has no prices, or prices are not shown, one placeholder
						// row with the no-price text is added instead.
						addNoPrice(holder);
					}
				}else{
					// Si no muestra precios crear precio 0
					addNoPrice(holder);
				}
				
				// A new click listener bound to the current item is set on every bind, so a
				// recycled button never acts on the previous product.
				if (app.config.showAddToCart()) {
					holder.addToCart.setVisibility(View.VISIBLE);
					holder.addToCart.setOnClickListener(new ProductOnClickListener(context, item));
				
				} else {
					holder.addToCart.setVisibility(View.GONE);
				} 
				
			} catch (Exception e) {
				// Any failure while binding is logged and the row is returned partly filled
				// instead of crashing the list.
				Log.e(TAG,"Exception: "+e.getMessage());
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * Looks up the same children as the inflate branch of getView, except addToCart and
	 * imageDiscountNoPhoto, which callers set.
	 */
	private ViewHolder getHolder(View convertView) {
		ViewHolder holder = null;
		holder = new ViewHolder();
		holder.imageView = (ImageView) convertView.findViewById(R.id.imageView_items);
		holder.name = (TextView) convertView.findViewById(R.id.textView_item_name);
		holder.itemDesc = (TextView) convertView.findViewById(R.id.textView_item_desc);
		holder.iconsLayout = (LinearLayout) convertView.findViewById(R.id.icons_layout);
		holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
		holder.priceLayout= (LinearLayout) convertView.findViewById(R.id.layout_price);
		holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.image_container);
		
		return holder;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView name;
		TextView itemDesc;
		LinearLayout iconsLayout;
		LinearLayout itemLayout;
		LinearLayout priceLayout;
		RelativeLayout imageContainer;
		ImageView imageDiscountNoPhoto;
		ButtonPlus addToCart;
	}
	
	static class ViewHolderBanner {
		ImageView bannerView;
	}
	
	/**
	 * A Price with an empty description and amount "0" goes through getPriceItem so the row gets
	 * the same layout and padding, then the points view is removed and the amount text is replaced
	 * by the no-price string.
	 */
	private void addNoPrice(ViewHolder holder){
		Price priceObj = new Price();
		priceObj.price_desc = "";
		priceObj.price_amount = "0";
		LinearLayout priceLayout;
		priceLayout = getPriceItem(priceObj, true, true);
		
		TextView pricePoints = (TextView) priceLayout.findViewById(R.id.price_points);
		pricePoints.setVisibility(View.GONE);
		
		TextView price = (TextView) priceLayout.findViewById(R.id.price);
		price.setText(context.getString(R.string.no_price));
		
		holder.priceLayout.addView(priceLayout);
	}
	
	/**
	 * isUnique hides the title and points with INVISIBLE, which keeps their space. isFirst zeroes
	 * the left, top and right padding but keeps the bottom padding. The amount is shown after the
	 * currency symbol, rounded with DApp.CURRENCY_EXCHANGE.
	 */
	private LinearLayout getPriceItem(Price priceData, boolean isUnique,boolean isFirst){
		// Each price row is a newly inflated layout; callers clear holder.priceLayout before
		// adding rows, so rows never accumulate across binds.
		LinearLayout priceItem = (LinearLayout) mInflater.inflate(R.layout.product_price_list, null);
		
		if(isFirst){
			int bottom=priceItem.getPaddingBottom();
			priceItem.setPadding(0, 0, 0, bottom);
		}
		
		TextView priceTitle = (TextView) priceItem.findViewById(R.id.price_title);
		TextView pricePoints = (TextView) priceItem.findViewById(R.id.price_points);
		TextView price = (TextView) priceItem.findViewById(R.id.price);
		
		if(isUnique){
			priceTitle.setVisibility(View.INVISIBLE);
			pricePoints.setVisibility(View.INVISIBLE);
		}
		
		priceTitle.setText(priceData.price_desc);
		price.setText(DApp.CURRENCY_SYMBOL + DApp.roundTo2Decimals(priceData.price_amount, DApp.CURRENCY_EXCHANGE));
		
		return priceItem; 
	}
}
