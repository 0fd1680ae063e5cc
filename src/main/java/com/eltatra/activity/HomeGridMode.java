/*
 * Shows one level of the category tree as a grid of thumbnail cells, and lets the user tap a cell
 * to open the level below it. onCreate picks the level from indexs through getCategories. loadData
 * then sizes the cells from the shorter screen side and the aspect ratio of the marco_thumb image,
 * and may start DownloadService in the background. A tap appends the cell's position to a copy of
 * indexs and opens either another HomeGridMode or SubCategory with request code 2. If that screen
 * returns result code 2, this one finishes too unless it is the task root, so a chain of nested
 * screens closes back down.
 */
package com.eltatra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dm.adapter.CategoryMenuGridAdapter;
import com.dm.data.DApp;
import com.dm.data.EntityParser;
import com.dm.entity.Banners;
import com.dm.entity.Category;
import com.dm.imageloader.ImageLoader;
import com.dm.web.AsyncCall;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

public class HomeGridMode extends BaseActivity {
	String TAG = "HOME";
	CategoryMenuGridAdapter adapter;	
	ImageLoader imageLoader;
	EntityParser parser;
	GridView gridView;
	/**
	 * The list the grid displays; getCategories replaces it, and the click handler reads it by
	 * position, so it must stay the same list the adapter was built from.
	 */
	ArrayList<Category> menu = new ArrayList<Category>();
	private Category category;
	AsyncCall configCall;
	AsyncCall catalogCall;
	AsyncCall asynCall;
	AsyncCall loginCall;

    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);

    	// When missedData() reports true, resetApp() runs and none of the views, data or listeners
    	// below are set up.
    	if(missedData()) {
    		resetApp();
    	} else {	    
		    setContentView(R.layout.home);
		    DApp.isView = "GRID";
	
		    hideAllTitleBarOptions();
			initTitleBarOptions();
			initTabBar();
		    
			gridView = (GridView) findViewById(R.id.gridView);
			gridView.setSelector(R.drawable.list_item_selector);		
	
			imageLoader = new ImageLoader(this);
			imageLoader.setTimeout(DApp.TIMEOUT);
				
			loadData();
			
			// The top level shows the banner from app.config; a deeper level shows only the first
			// banner of the category chosen in getCategories, and no banner if that category has
			// none.
			if(isHome) {
				initBanner(app.config.main_screen_banner_image, app.config.main_screen_banner_link, app.config.main_screen_banner_timestamp);
			} else {
				if(category.banners.size() > 0) {
					Banners banner = category.banners.get(0);
					initBanner(banner.banner_image, banner.banner_link, banner.banner_timestamp);
				}
			}
			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					Category mCat = menu.get(position);
					// The copy keeps this screen's own path unchanged; the child gets the path
					// plus the tapped position, for example ["1"] becomes ["1","3"] after tapping
					// the fourth cell.
					ArrayList<String> newIndexs = (ArrayList<String>)indexs.clone();
					newIndexs.add(String.valueOf(position));
					
					// A category whose children are shown as thumbnails and which has
					// subcategories opens another grid level; every other category opens
					// SubCategory.
					if(mCat.children_visualization.equals("thumbnails") && mCat.subcategories.size() > 0) 
					{					
						Intent i = new Intent(HomeGridMode.this, HomeGridMode.class);
						i.putExtra("showNotificationDialog", false);
						i.putExtra("indexs", newIndexs);
						startActivityForResult(i, 2);				
					} 
					else 
					{
						Intent i = new Intent(HomeGridMode.this, SubCategory.class);
						i.putExtra("indexs", newIndexs);
						startActivityForResult(i, 2);
					}
				}
		    });
    	}
    }
    
    private void initTitleBarOptions() {
    	if(!isHome) {
			showBackOption();
		}
		showChangeFontOption();
    	showListViewModeOption();
    	showSearchOption();
    }
        
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); 
        switch(requestCode) 
        { 
        case (2) :
            { 
              // Result code 2 from a child closes this level as well, but the task root stays open
              // so the app is not left without a screen.
              if (resultCode == 2)
              {            	            	
            	if(!this.isTaskRoot())
            	{
	            	// Finaliza esta activity
	                this.finish();
            	}
              } 
              break; 
            } 
        } 
    }
    
    /**
     * An empty path selects the app's top-level categories; otherwise the category at that path is
     * stored and its subcategories are shown.
     */
    protected void getCategories(ArrayList<String> indexs) {
    	if(indexs.size() > 0) {
    		category = app.categories.getCategoryByIndex(indexs);
    		menu = category.subcategories;
    	} else {
    		menu = app.categories;
    	}
    	    	
    }
    
    
    protected Context getContext() {
        return this;
    }    
    
	/**
     * Carga los datos necesarios para el correcto funcionamiento
     * de la activity
     */
    protected void loadData() {    	
    	
		getCategories(indexs);
			
		int size, num;			
		/* 
		 * Obtengo la dimension mas corta del dispositivo
		 */
		
			if(DApp.DEVICE_HEIGHT < DApp.DEVICE_WIDTH)
				// tomo como referencia su alto
				size = DApp.DEVICE_HEIGHT;
			else 			
				// sino su ancho
				size = DApp.DEVICE_WIDTH;
		
		// Two columns, so spacing is 4% of the short side. For example, with size 480 and a 15 px
		// margin (10dp at density 1.5), spacing is 19 and width = (465 / 2) - 19 = 232 - 19 = 213.
		num = 2;
		int gridViewMarginSides = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, this.getResources().getDisplayMetrics());
		int gridViewHorizontalSpacing = 1;
		if(num == 2)
		{
			gridViewHorizontalSpacing = (int)(size * 0.04);
		}
		
		int width = ( (size - gridViewMarginSides) / num ) - (gridViewHorizontalSpacing * (num - 1)); 

		// Obtengo la altura de las thumbnail a partir del ancho de la celda y las dimensiones de las FG.
		// Para esto utilizo la relacion que hay entre el ancho y la altura de la imagen de la FG.			
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.marco_thumb);
		// Cell height keeps the frame image's proportions: for a 200x150 image the ratio is 1.333,
		// so a 213 px wide cell gets a height of 159.
		float ratio = (float) b.getWidth() / (float) b.getHeight();
		int height = (int)((float)width / ratio);
		
		adapter = new CategoryMenuGridAdapter(HomeGridMode.this, menu, width, height);			
		gridView.setAdapter(adapter);			
	    gridView.setColumnWidth(width);
	 
	   // loading download service 
	    new loading().execute();
    }

    /**
     * Capturo la tecla BACK del dispositivo 
     */
 public boolean onKeyDown(int keyCode, KeyEvent event) {
        
	// At the task root, Back sends the whole task to the background instead of destroying this
	// activity.
	if ((keyCode == KeyEvent.KEYCODE_BACK) && this.isTaskRoot()) 
	{            	
		moveTaskToBack(true);	 
	 	return true;
 	}  
  	else 
  	{
     	return super.onKeyDown(keyCode, event);
   	}
 }
    
    
	// asyncTask de descarga
	private class loading extends AsyncTask <String,Void,String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Starts DownloadService only when DApp.DOWNLOAD_IMAGES_ON_START is set; the task
			// itself returns no result.
			if(DApp.DOWNLOAD_IMAGES_ON_START){
						Intent downloadService = new Intent(HomeGridMode.this, DownloadService.class);
						startService(downloadService);
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
		
			super.onPostExecute(result);
		}
	 }

}
