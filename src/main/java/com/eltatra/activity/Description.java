/*
 * Shows the detail screen for one product, looked up by id from saved state or the launching
 * intent. onCreate binds the views and computes hasPhotos and hasVideos, then loadData fills the
 * title, description, photo and video pagers, icons, prices, add-to-cart button, social share
 * icons, banner and category side menu. The FROM field records which gallery is shown; loadPhotos
 * and loadVideos switch it, and the toggle listeners call them. Facebook sharing is split in two:
 * shareOnFacebook opens a session for publishing, and the call callback shares the product once
 * that session reports it is opened.
 */
package com.eltatra.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dm.adapter.ProductPhotosAdapter;
import com.dm.adapter.ProductVideosAdapter;
import com.dm.adapter.SideMenuGridAdapter;
import com.dm.data.DApp;
import com.dm.entity.Category;
import com.dm.entity.Icons;
import com.dm.entity.Price;
import com.dm.entity.Product;
import com.dm.entity.SocialNetworks;
import com.dm.imageloader.ImageLoader;
import com.dm.lib.ButtonPlus;
import com.dm.orders.listeners.ProductOnClickListener;
import com.dm.social.FacebookManager;
import com.dm.social.TwitterManager;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.internal.SessionTracker;
import com.zenvatra.cartamenu.tamburrelli2phone.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

public class Description extends BaseActivity implements Session.StatusCallback {
	/**
	 * Holds "PHOTO" or "VIDEO". loadData compares it case-insensitively with "VIDEO" to choose the
	 * first gallery, and any other value opens the photos.
	 */
	String FROM = "PHOTO";
	Product product;
	/**
	 * Key into app.categories. It is saved in onSaveInstanceState so a recreated activity reloads
	 * the same product.
	 */
	String product_id;

	ViewPager mPager;
	PageIndicator mIndicator;

	ViewPager mVideoPager;
	PageIndicator mVideoIndicator;

	TextView title;
	TextView desc;
	Button photo_btn_select, photo_btn_unselect;
	Button video_btn_select, video_btn_unselect;
	TextView char_up;
	TextView char_down;
	ProductPhotosAdapter adapter;
	ProductVideosAdapter adapterVideo;
	/**
	 * Static, so it holds the WebView from the most recent onCreate. onPause pauses it through
	 * reflection.
	 */
	public static WebView web;
	Button menu_btn;
	Button flecha_up, flecha_down;
	GridView grid;
	SideMenuGridAdapter gAdapter;
	ImageView photo_icon;
	ImageView photo_icon_videos;
	private FrameLayout gallery_video;
	private RelativeLayout gallery_fotos;

	ArrayList<Category> menu;
	LinearLayout ll1;
	ButtonPlus addToCart;
	LinearLayout priceLayout;
	LinearLayout iconsLayout;
	/**
	 * Created in loadData only when social networks are configured. shareOnFacebook and
	 * onActivityResult use it on paths that only run under that same setting, and onDestroy stops
	 * it.
	 */
	private SessionTracker sessionTracker;
	private LayoutInflater mInflater;
	ImageView snImg1;
	ImageView snImg2;
	ProgressBar progressBar;
	ImageLoader imgloader;
	
	private LinearLayout productTitleBar;
	/**
	 * Both flags are set in onCreate before loadData, which branches on them. The photo and video
	 * listeners also read them to decide which buttons to swap.
	 */
	private boolean hasPhotos;
	private boolean hasVideos;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On this path the method returns before setContentView, so no view field is bound.
		if (missedData()) {
			// app data is missing, reset the app
			resetApp();
			return;
		}
		
		setContentView(R.layout.desc);
		// Saved state wins over intent extras. If the extras lack "product_id", the id stays null.
		if(savedInstanceState!=null){
			product_id = savedInstanceState.getString("product_id");
		}else {
			Bundle b = getIntent().getExtras();
			if (b.containsKey("product_id")) {
				product_id = b.getString("product_id");
			}
		}
		// The product is looked up once here. The rest of the class reads its fields directly, so
		// the id must resolve to a product.
		product = app.categories.getProductById(product_id);
		mInflater = LayoutInflater.from(getApplicationContext());
		
		hideAllTitleBarOptions();
		initTitleBarOptions();
		initTabBar();

		mPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mVideoPager = (ViewPager) findViewById(R.id.video_pager);
		mVideoIndicator = (CirclePageIndicator) findViewById(R.id.video_indicator);
		gallery_video = (FrameLayout)findViewById(R.id.gallery_videos);
		gallery_fotos = (RelativeLayout)findViewById(R.id.gallery_relative);
		
		
		title = (TextView) findViewById(R.id.item_title_text);
		desc = (TextView) findViewById(R.id.item_description);
		photo_btn_select = (Button) findViewById(R.id.photo_btn);
		photo_btn_unselect = (Button) findViewById(R.id.photo_btn_unselect);
		video_btn_select = (Button) findViewById(R.id.video_btn_select);
		video_btn_unselect = (Button) findViewById(R.id.video_btn);
		char_up = (TextView) findViewById(R.id.char_up);
		char_down = (TextView) findViewById(R.id.char_down);
		web = (WebView) findViewById(R.id.webView);
		menu_btn = (Button) findViewById(R.id.menu_button);
		grid = (GridView) findViewById(R.id.content_menu);
		grid.setSelector(R.drawable.list_item_selector);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		// A weight of 1.1 sets ll1's share of the parent's spare space in proportion to its
		// siblings' weights.
		LinearLayout.LayoutParams ll_Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1.1f);		
		ll1.setLayoutParams(ll_Params);
		
		iconsLayout = (LinearLayout) findViewById(R.id.icons_layout);
		priceLayout = (LinearLayout) findViewById(R.id.price_layout);
		productTitleBar = (LinearLayout) findViewById(R.id.product_title_bar);
		photo_icon = (ImageView)findViewById(R.id.photo_icon);
		photo_icon_videos = (ImageView)findViewById(R.id.photo_icon2);
		addToCart = (ButtonPlus) findViewById(R.id.add_to_cart);
		// This loader is shared by the gallery icons, the no-photo icon and the social icons. The
		// product icons use a separate loader.
		imgloader = new ImageLoader(this);
		imgloader.setTimeout(DApp.TIMEOUT);

		// Toggles the category grid. The open or closed state lives in the static flag
		// DApp.isShowDescMenu, which gridListener and sideMenuClose reset to false.
		menu_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (!DApp.isShowDescMenu) {					
					grid.setVisibility(View.VISIBLE);
					// This empty list is replaced at once, because loadLeftMenu assigns
					// app.categories to menu.
					menu = new ArrayList<Category>();

					loadLeftMenu();
					DApp.isShowDescMenu = true;
					grid.setOnItemClickListener(gridListener);
				} else {
					sideMenuClose();
				}
			}
		});

		// True only when the list is non-null and has at least one entry.
		hasPhotos = (product.photos != null && product.photos.size() > 0) ? true : false;
		hasVideos = (product.videos != null && product.videos.size() > 0) ? true : false;

		loadData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
	    savedInstanceState.putString("product_id", product_id);
	}

	private void initTitleBarOptions()
	{
		showBackOption();
		showChangeFontOption();
		showSearchOption();
	}

	
	/**
	 * Enabling photo_btn_select and disabling video_btn_unselect leaves only the button for the
	 * hidden gallery clickable. loadPhotos does the reverse.
	 */
	private void loadVideos() {
		FROM = "VIDEO";
		photo_btn_select.setEnabled(true);
		video_btn_unselect.setEnabled(false);
		gallery_fotos.setVisibility(View.GONE);
		gallery_video.setVisibility(View.VISIBLE);
		mVideoPager.setVisibility(View.VISIBLE);
		((View) mVideoIndicator).setVisibility(View.VISIBLE);

	}

	private void loadPhotos() {
		FROM = "PHOTO";
		photo_btn_select.setEnabled(false);
		video_btn_unselect.setEnabled(true);
		gallery_fotos.setVisibility(View.VISIBLE);
		gallery_video.setVisibility(View.GONE);
		mPager.setVisibility(View.VISIBLE);
		((View) mIndicator).setVisibility(View.VISIBLE);
	}

	public void stopVideo() {

	}

		
	@SuppressLint("DefaultLocale") 
	@Override
	protected void loadData() {

        // sets the title and description of the product
		title.setText(product.getName());
		desc.setText(product.getDesc());
		
		// set custom font size
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DApp.getFontSize(this, getResources().getDimension(R.dimen.detail_product_title)));
		desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DApp.getFontSize(this, getResources().getDimension(R.dimen.detail_product_description)));

         		
		// if photos or show_photos returns false then hides both
		// top buttons (photo/video) and photo galleries
		if (app.config.show_photos)

		{					      
			// Both adapters are built even when their lists are empty. The no-media case below
			// then hides the views instead of skipping the setup.
			adapter = new ProductPhotosAdapter(getSupportFragmentManager(),this, product.photos);
			mPager.setAdapter(adapter);
			mIndicator.setViewPager(mPager);
						
			// instantiate video pager adapter
			adapterVideo = new ProductVideosAdapter(getSupportFragmentManager(),this, product.videos);
			mVideoPager.setAdapter(adapterVideo);
			mVideoIndicator.setViewPager(mVideoPager);
			// Registered on the indicator that was just bound to the video pager. Every scroll
			// callback calls stopVideo.
			mVideoIndicator.setOnPageChangeListener(new OnPageChangeListener() {
				public void onPageSelected(int arg0) {
				}
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					stopVideo();
				}			
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			
			// if there are no photos or videos configured, hide photo galleries
			if (!hasPhotos && !hasVideos) {
								
				// hide the photo/video layout, the galleries
				// and the expand/collapse buttons
				configureNoPhoto();
			} else {

			// char_up collapses the gallery and char_down expands it. hidePhotoPressed and
			// showPhotoPressed keep exactly one of them visible.
			char_up.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi") 
				public void onClick(View arg0) {
					hidePhotoPressed();
				}
			});

			char_down.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi") 
				public void onClick(View arg0) {
                    showPhotoPressed();
				}
			});

			// configure title behavior to show/hide photos gallery
			title.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi") 
				public void onClick(View arg0) {
					// char_up's visibility serves as the expanded state. If it is visible, a tap
					// collapses the gallery; otherwise a tap expands it.
					if (char_up.isShown()) {
						hidePhotoPressed();						
					}else {
						showPhotoPressed();						
					}
				}
			});

			
			// if product has photos and videos then use both galleries
			if (hasPhotos && hasVideos) {
				
				// Both buttons in each pair share one listener, and the photo gallery opens first.
				photo_btn_select.setVisibility(View.VISIBLE);
				photo_btn_select.setOnClickListener(photoListener);
				photo_btn_unselect.setOnClickListener(photoListener);
				video_btn_unselect.setVisibility(View.VISIBLE);
				video_btn_unselect.setOnClickListener(videoListener);
				video_btn_select.setOnClickListener(videoListener);
				FROM = "PHOTO";
			}else {
				// if only photos/ only videos configured, hide galleries selection
				LinearLayout l_titulo;
				LinearLayout l_foto_video;
				LinearLayout.LayoutParams lparamsTitulo;
				
				// With only one media type, the selector row is hidden and the title block's
				// weight is set to 1 to take over its space.
				l_foto_video = (LinearLayout) findViewById(R.id.layout_foto_video);
				l_foto_video.setVisibility(View.GONE);
				l_titulo = (LinearLayout) findViewById(R.id.title_desc);
				lparamsTitulo = (LinearLayout.LayoutParams) l_titulo.getLayoutParams();
				lparamsTitulo.weight = 1;			
				
				l_titulo.setLayoutParams(lparamsTitulo);
				
				// This is reached only when exactly one flag is true. For example, photos without
				// videos gives "PHOTO" and videos without photos gives "VIDEO".
				if (hasPhotos && !hasVideos){					
					FROM = "PHOTO";									
				}else if(!hasPhotos && hasVideos) {
					FROM = "VIDEO";					
				}				
			}

			// make sure gallery will be showing
			if (DApp.validateString(FROM)) {
				// Any value other than "VIDEO" falls through to loadPhotos.
				if (FROM.equalsIgnoreCase("VIDEO")) {
					loadVideos();
				}else {
					loadPhotos();
				}
			}
			// The same icon is drawn over both galleries, so it stays visible after switching
			// between them.
			if (DApp.validateString(product.photo_icon)) {
				imgloader.DisplayImage(product.photo_icon, DApp.IMAGE_URL+product.photo_icon, photo_icon);
				imgloader.DisplayImage(product.photo_icon, DApp.IMAGE_URL+product.photo_icon,photo_icon_videos);
			}
			}
		}else {
			// With show_photos off, the galleries are hidden whatever media the product has, and
			// no pager adapter is set.
			configureNoPhoto();
		}
	         
		    // Next block adds the product icons
            final ArrayList<Icons> icons = product.icons;
		    // Calling size here assumes icons is non-null. Icons whose name fails validateString
		    // are skipped entirely.
		    if (icons.size() > 0) {
		        iconsLayout.removeAllViews();
		        final float d = getApplicationContext().getResources().getDisplayMetrics().density;
		        // A 7 dp gap is converted to pixels. For example, density 3.0 gives 21 px and
		        // density 1.5 gives 10 px after truncation.
		        final int px = (int) (7 * d);
		        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		        params.addRule(RelativeLayout.CENTER_VERTICAL);
                // This loader is separate from imgloader and uses the overload that also takes the
                // icon's timestamp.
                final ImageLoader imageLoader = new ImageLoader(getApplicationContext());
                imageLoader.setTimeout(DApp.TIMEOUT);
		        for  (int i=0; i< icons.size(); i++) {
		            Icons ic = icons.get(i);
		            String icon = ic.icon_;
		            if (DApp.validateString(icon)) {
		                final ImageView iconView = new ImageView(this);
		                iconView.setLayoutParams(params);
		                // Padding depends on the loop index, not on how many views were added. If
		                // icon 0 is skipped, the first view shown is still padded.
		                if (i > 0) {
                            // adds a 7dp left padding between icons
	                        iconView.setPadding(px, 0, 0, 0);
	                    }
		                imageLoader.DisplayImage(icon, ic.timestamp, DApp.IMAGE_URL+icon, iconView);
		                iconsLayout.addView(iconView);
		            }
		        }
		    }
		            
            // With several prices, each valid one gets a titled row. With exactly one, its title
            // and dots are hidden. A price that fails validation adds no row at all.
            if (app.config.show_prices) {
		        priceLayout.removeAllViews();
				if(product.prices.size() > 0) {
					if (product.prices.size() > 1) {
						 for (int k=0; k < product.prices.size(); k++) {
                             Price priceObj = product.prices.get(k);
                             if (DApp.validateString(priceObj.price_desc) && DApp.validateString(priceObj.price_amount)) {
                                 addPriceItem(priceObj,false);
                            }
                         }
                    }else{
                        Price priceObj = product.prices.get(0);
                        if (DApp.validateString(priceObj.price_desc) && DApp.validateString(priceObj.price_amount)) {
                                addPriceItem(priceObj,true);
                        }
				   }
			    }else{
                    // no prices: show the "no price" text
                    addNoPrice();
                }
            }
			else{
				// When prices are disabled, only the placeholder row is added and priceLayout is
				// not cleared first.
				addNoPrice();
			}

			// The price block is placed left of the button, and addRule with 0 removes
			// ALIGN_PARENT_RIGHT so the two do not overlap.
			if (app.config.showAddToCart()) {
				addToCart.setVisibility(View.VISIBLE);
			    addToCart.setOnClickListener(new ProductOnClickListener(this, product));	
                LayoutParams params = (LayoutParams) priceLayout.getLayoutParams();
		        params.addRule(RelativeLayout.LEFT_OF, addToCart.getId());
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		        priceLayout.setLayoutParams(params);
		    } else {
		    	addToCart.setVisibility(View.GONE);
		    }

		if (app.config.show_social_networks) {
			// Passes this as the status callback, so session changes reach call. The final true
			// starts tracking immediately.
			sessionTracker = new SessionTracker(getBaseContext(), this, null, true);

			int size = app.config.social_networks_array.size();
			if (size > 0) {
				LinearLayout socialIconsLayout = (LinearLayout) findViewById(R.id.social_icons);
				socialIconsLayout.removeAllViews();

				Resources res =getResources();
				float scale = res.getDisplayMetrics().density;
				for  (int i=0; i< size; i++) {
					final SocialNetworks sn = app.config.social_networks_array.get(i);
					final String social_icon = sn.social_networks_icon;
					String social_title = sn.social_networks_title;

					if (DApp.validateString(social_icon)) {
						final ImageView socialImg =  new ImageView(this);
						socialImg.setScaleType(ScaleType.FIT_XY);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						// The right margin is the dimension value multiplied by density. For
						// example, 5 × 2.0 gives 10 px.
						lp.setMargins(0, 0, (int)(res.getDimension(R.dimen.social_icon_margin) * scale), 0); 
						socialImg.setLayoutParams(lp); 		
						imgloader.DisplayImage(social_icon, sn.timestamp, DApp.IMAGE_URL+social_icon,socialImg);
						socialIconsLayout.addView(socialImg);
						// Titles are matched case-insensitively to "facebook" and "twitter". Any
						// other network shows its icon with no click action.
						if (social_title.toLowerCase().equals("facebook")) {
							socialImg.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The first attempt starts with a count of 0.
									shareOnFacebook(0);
								}
							});
						}else if (social_title.toLowerCase().equals("twitter")) {
							socialImg.setOnClickListener(new OnClickListener() {	 
								@Override
								public void onClick(View v) {
									shareOnTwitter();
								}
							});
						}
					}
				}
			}
		}
		// Banner priority is the product's own first banner, then the parent subcategory's, then
		// the root category's. Only the first banner of each is used.
		if (app.products.size() > 0 && product.banners.size() > 0) {
			initBanner(product.banners.get(0).banner_image,product.banners.get(0).banner_link,product.banners.get(0).banner_timestamp);
		}else{
			Category subcategory = app.categories.getCategoryById(product.parentId);
			if (subcategory != null && subcategory.banners.size() > 0) {	
				initBanner(subcategory.banners.get(0).banner_image,subcategory.banners.get(0).banner_link,subcategory.banners.get(0).banner_timestamp);
			} else {
				Category category = app.categories.getCategoryById(product.rootId);
				if (category != null && category.banners.size() > 0) {		
					initBanner(category.banners.get(0).banner_image,category.banners.get(0).banner_link,category.banners.get(0).banner_timestamp);
				}
			}
		}
		
		// The grid adapter is filled while the grid is hidden, so the menu is ready when the
		// button opens it.
		loadLeftMenu();
	}

	/**
	 * Used when show_photos is off or the product has neither photos nor videos.
	 */
	private void configureNoPhoto() {
		
		// hide photo gallery and photo/video layout,
		// show the "no photos" image
		// hide both buttons (expand/colapse)
		
		LinearLayout l_foto_video;		
		ll1.setVisibility(View.GONE);
		l_foto_video = (LinearLayout) findViewById(R.id.layout_foto_video);
		l_foto_video.setVisibility(View.GONE);		
		ImageView img = (ImageView) findViewById(R.id.no_show_photos);
		img.setVisibility(View.VISIBLE);			
		
		// show photo_icon in the no-photo image view
		if (DApp.validateString(product.photo_icon)) {
			// The photo_icon field is repointed to the overlay on the no-photo image. Later reads
			// of the field see this view.
			photo_icon = (ImageView) findViewById(R.id.imageDiscountNoPhoto);
			photo_icon.setVisibility(View.VISIBLE);
			imgloader.DisplayImage(product.photo_icon, DApp.IMAGE_URL+product.photo_icon, photo_icon);				
		}
		
		// hide 2 buttons
		char_up.setVisibility(View.GONE);
		char_down.setVisibility(View.GONE);

	}

	/**
	 * Collapses the gallery, swaps the arrows, hides the menu button and disables all four toggle
	 * buttons.
	 */
	@SuppressLint("NewApi")
	private void hidePhotoPressed(){
		// hides video/photo gallery - disables top photo/video buttons
		ll1.setVisibility(View.GONE);
		char_up.setVisibility(View.GONE);
		char_down.setVisibility(View.VISIBLE);
		menu_btn.setVisibility(View.GONE);
		photo_btn_select.setEnabled(false);
		photo_btn_unselect.setEnabled(false);
		video_btn_select.setEnabled(false);
		video_btn_unselect.setEnabled(false);
		// View.setAlpha exists only from Honeycomb on, hence the version guard.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			photo_btn_select.setAlpha(100);
			photo_btn_unselect.setAlpha(100);
			video_btn_select.setAlpha(100);
			video_btn_unselect.setAlpha(100);
		}
	}

	/**
	 * Reverses hidePhotoPressed, so the expanded state again shows char_up and the menu button.
	 */
	@SuppressLint("NewApi")
	private void showPhotoPressed(){
		// shows video/photo gallery - enables top photo/video buttons
		ll1.setVisibility(View.VISIBLE);
		char_down.setVisibility(View.GONE);
		char_up.setVisibility(View.VISIBLE);
		menu_btn.setVisibility(View.VISIBLE);
		photo_btn_select.setEnabled(true);
		photo_btn_unselect.setEnabled(true);
		video_btn_select.setEnabled(true);
		video_btn_unselect.setEnabled(true);		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			photo_btn_select.setAlpha(10);
			photo_btn_unselect.setAlpha(10);
			video_btn_select.setAlpha(10);
			video_btn_unselect.setAlpha(10);
		}
	}

	/**
	 * Builds one placeholder row whose amount is the no_price string. INVISIBLE keeps the title's
	 * space in the row, while GONE removes the dots completely.
	 */
	private void addNoPrice() {
		Price priceObj = new Price();
        priceObj.price_desc = "";
        priceObj.price_amount = this.getApplication().getString(R.string.no_price);

		LinearLayout priceItem;
        priceItem = (LinearLayout) mInflater.inflate(R.layout.product_price_description, null);
		final TextView priceTitle = (TextView) priceItem.findViewById(R.id.price_title);
		final TextView price = (TextView) priceItem.findViewById(R.id.price);
		priceTitle.setVisibility(View.INVISIBLE);
		final TextView pricePoints = (TextView) priceItem.findViewById(R.id.price_points);
		pricePoints.setVisibility(View.GONE);
		priceTitle.setText(priceObj.price_desc);
		price.setText(priceObj.price_amount);
		
		priceLayout.addView(priceItem);

	}

	/**
	 * Inflates one price row and appends it to priceLayout. The length of the dot leader depends
	 * on DApp.DEVICE_TYPE, with four cases including the default.
	 */
	private void addPriceItem(Price priceData,boolean isUnique) {
	LinearLayout priceItem;

		priceItem = (LinearLayout) mInflater.inflate(R.layout.product_price_description, null);

		final TextView priceTitle = (TextView) priceItem.findViewById(R.id.price_title);
		final TextView pricePoints = (TextView) priceItem.findViewById(R.id.price_points);
		
		//set the number of dots between price and price_desc
		if (DApp.DEVICE_TYPE == "AS") {
			pricePoints.setText("  .........  ");
		} else if (DApp.DEVICE_TYPE == "AM") {
			pricePoints.setText("  ...........  ");
		} else if (DApp.DEVICE_TYPE == "AL") {
			pricePoints.setText("  ..............  ");
		} else {
			pricePoints.setText("  .................  ");
		}	
		
		final TextView price = (TextView) priceItem.findViewById(R.id.price);
		
		//if the product has only one price don't show the title
		if (isUnique) {
			// The title gets filler text but is made INVISIBLE, so it still takes up its space in
			// the row.
			priceTitle.setText("1per");
			priceTitle.setVisibility(View.INVISIBLE);
			pricePoints.setVisibility(View.INVISIBLE);
		} else {
			priceTitle.setText(priceData.price_desc);
		}
		// The amount goes through DApp.roundTo2Decimals with the exchange rate and is then
		// prefixed with the currency symbol.
		price.setText(DApp.CURRENCY_SYMBOL+DApp.roundTo2Decimals(priceData.price_amount,DApp.CURRENCY_EXCHANGE));

		priceLayout.addView(priceItem);
	}

	/**
	 * Shared by both photo buttons. When the unselected photo button is showing, it swaps each
	 * pair so photo looks selected and video unselected, then shows the photo gallery.
	 */
	OnClickListener photoListener = new OnClickListener() {

		public void onClick(View v) {			
			if (photo_btn_unselect.isShown()) {
				if (hasVideos) {
					video_btn_select.setVisibility(View.GONE);
					video_btn_unselect.setVisibility(View.VISIBLE);
				}
				if (hasPhotos) {
					photo_btn_select.setVisibility(View.VISIBLE);
					photo_btn_unselect.setVisibility(View.GONE);
				}
			}
			loadPhotos();
		}
	};

	/**
	 * Videos require a network connection. When offline, only a dialog appears and the gallery and
	 * buttons stay as they were.
	 */
	OnClickListener videoListener = new OnClickListener() {

		public void onClick(View v) {
			if (checkNetworkStatus()) {
				if (video_btn_unselect.isShown()) {
					if (hasVideos) {
						video_btn_select.setVisibility(View.VISIBLE);
						video_btn_unselect.setVisibility(View.GONE);
					}
					if (hasPhotos) {
						photo_btn_select.setVisibility(View.GONE);
						photo_btn_unselect.setVisibility(View.VISIBLE);
					}
				}
				loadVideos();				
			}else {
				AlertDialog.Builder builder = new AlertDialog.Builder(Description.this);
				builder.setTitle(getString(R.string.no_internet));
				builder.setMessage(getString(R.string.no_video));
				builder.setPositiveButton("Aceptar",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				builder.show();
			}
		}
	};

	/**
	 * position indexes app.categories directly, the same list the grid adapter is built from. The
	 * chosen index is passed as a one-item "indexs" list, and this screen finishes.
	 */
	AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?>  parent, View view, int position, long id) {
			setResult(2);
			DApp.isShowDescMenu = false;
			Category cat = app.categories.get(position);
			final ArrayList<String> newIndexs = new ArrayList<String>();
			newIndexs.add(String.valueOf(position));
			// Thumbnail categories that have subcategories open HomeGridMode; every other category
			// opens SubCategory.
			if (cat.children_visualization.equals("thumbnails") && cat.subcategories.size() > 0) 
			{
				Intent i = new Intent(Description.this, HomeGridMode.class);
				i.putExtra("showNotificationDialog", false);
				i.putExtra("indexs", newIndexs);
				startActivityForResult(i,99);
				finish();
			} else {
				Intent intent = new Intent(Description.this,SubCategory.class);
				intent.putExtra("indexs", newIndexs);
				startActivityForResult(intent, 99);
				finish();
			}
		}
	};

	/**
	 * Binds the grid to the shared app.categories list rather than a copy built here.
	 */
	private void loadLeftMenu() {
		menu = app.categories;
		gAdapter = new SideMenuGridAdapter(this, menu);
		grid.setAdapter(gAdapter);
	}


	/**
	 * Re-enables the toggle and title bar buttons, hides the grid and clears the static flag so
	 * the next menu tap opens it again.
	 */
	public void sideMenuClose() {
		photo_btn_select.setEnabled(true);
		video_btn_unselect.setEnabled(true);
		change_font_btn.setEnabled(true);
		list_btn.setEnabled(true);
		grid_btn.setEnabled(true);
		grid = (GridView) findViewById(R.id.content_menu);
		grid.setVisibility(View.GONE);
		DApp.isShowDescMenu = false;
	}

	
	protected void shareOnTwitter()
	{
		TwitterManager tm = new TwitterManager();
		// The value -1 is passed when there are no photos; otherwise the index of the current
		// photo page is sent.
		int photoIndex = -1;
		if (product.photos.size() > 0){
			photoIndex = mPager.getCurrentItem();
		}
		tm.shareProduct(this, product, photoIndex);
	}
	
	/**
	 * Acts only while number is below 10. An open session is closed and the method calls itself
	 * again with the same number. A missing or closed session is then replaced by a new active
	 * one, and an unopened session is opened for publishing.
	 */
	protected void shareOnFacebook(int number) {
		if (number < 10) {
			if (checkNetworkStatus()) {
				// if an open session exists, close it and retry
				Session currentSession = sessionTracker.getOpenSession();
				if (currentSession != null) {
					// close session and clear token caches
					currentSession.closeAndClearTokenInformation();
					shareOnFacebook(number);
				} else {

					currentSession = sessionTracker.getSession();
					// A fresh session is built with the app id and made active, so the SDK's
					// global active session matches the one opened below.
					if (currentSession == null || currentSession.getState().isClosed()) {
						sessionTracker.setSession(null);
						Session session = new Session.Builder(this).setApplicationId(getString(R.string.facebookApplicationId)).build();
						Session.setActiveSession(session);
						currentSession = session;
					}
					if (!currentSession.isOpened()) {
						// if session is not opened
						// open for publish
						Session.OpenRequest openRequest = new Session.OpenRequest(this);
						if (openRequest != null) {
							// request the "publish_actions" permission

							openRequest.setPermissions(Arrays.asList("publish_actions"));
							openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
							currentSession.openForPublish(openRequest);
						}
					} else {
						shareOnFacebook(number);
					}
				}
			} else {
				// When offline, only this dialog appears and no session is touched.
				Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.no_internet));
				builder.setMessage(getString(R.string.no_social));
				builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				builder.show();
			}
		}	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back resets FROM, closes the side menu and finishes. Returning true consumes the key, so
		// the default handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FROM = "PHOTO";
			sideMenuClose();
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Request 5 with result 2 replays the add-to-cart click. Every other result goes to the
	// Facebook session, which needs it to complete login.
	if (requestCode == 5 && resultCode == 2) {
		addToCart.performClick();
	} else {
		if (app.config.show_social_networks) {
			Session currentSession = sessionTracker.getSession();
			if (currentSession != null) {
				currentSession.onActivityResult(this, requestCode , resultCode, data);
			}
		}
	}
}

	@Override public void onPause() {
	     super.onPause();
	     // WebView.onPause is called through reflection. All four reflective exceptions are
	     // swallowed, so the activity's pause goes on even if the call fails.
	     try {
			Class.forName("android.webkit.WebView")
				.getMethod("onPause", (Class[]) null)
					.invoke(web, (Object[]) null);
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}
	
	@Override
	protected void onDestroy() {
		// Tracking is stopped before super.onDestroy and the field is cleared, so a second call
		// does nothing.
		if (sessionTracker != null ) {
			sessionTracker.stopTracking();
			sessionTracker = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// Runs on every session state change, but shares only while the session is opened. It uses
		// the photo pager's current page as the image index.
		if (session.isOpened()) {
			FacebookManager fm = new FacebookManager();
			fm.shareProduct(session, this, product, mPager.getCurrentItem());
		}
	}
}
