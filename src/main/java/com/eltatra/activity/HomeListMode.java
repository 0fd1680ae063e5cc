/*
 * Shows one level of the category tree as a single-column list, which is the list counterpart of
 * HomeGridMode. getCategories picks the level from indexs, and loadData binds it to
 * CategoryMenuListAdapter without any cell sizing. A tap appends the row position to a copy of
 * indexs and opens either HomeGridMode or SubCategory with request code 2. If that screen returns
 * result code 2, this one finishes too unless it is the task root.
 */
package com.eltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dm.adapter.CategoryMenuListAdapter;
import com.dm.data.DApp;
import com.dm.entity.Banners;
import com.dm.entity.Category;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

public class HomeListMode extends BaseActivity {
	String TAG = "HOME - LIST VIEW";
	CategoryMenuListAdapter adapter;
	ListView list;	
	/**
	 * The rows are read by position in the click handler, so this must be the same list that
	 * loadData gave to the adapter.
	 */
	ArrayList<Category> menu = new ArrayList<Category>();
	private Category category;

	
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);

    	if(missedData()) {
    		resetApp();
    	} else {	    
		    setContentView(R.layout.home_list_items);
		    DApp.isView = "LIST";
		    
		    hideAllTitleBarOptions();
			initTitleBarOptions();
			initTabBar();
		    		
			list = (ListView) findViewById(R.id.list);	
			loadData();
			if(isHome) {
				initBanner(app.config.main_screen_banner_image, app.config.main_screen_banner_link, app.config.main_screen_banner_timestamp);
			} else {
				if(category.banners.size() > 0) {
					Banners banner = category.banners.get(0);
					initBanner(banner.banner_image, banner.banner_link, banner.banner_timestamp);
				}
			}
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					Category mCat = menu.get(position);					
					ArrayList<String> newIndexs = (ArrayList<String>)indexs.clone();
					newIndexs.add(String.valueOf(position));
	
					// Thumbnail categories that have subcategories go to the grid screen, so the
					// list and grid modes can be mixed within one path.
					if(mCat.children_visualization.equals("thumbnails") && mCat.subcategories.size() > 0) 
					{
						Intent i = new Intent(HomeListMode.this, HomeGridMode.class);
						i.putExtra("showNotificationDialog", false);
						i.putExtra("indexs", newIndexs);
						startActivityForResult(i, 2);				
					} 
					else 
					{
						Intent i = new Intent(HomeListMode.this, SubCategory.class);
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
    	showGridViewModeOption();
    	showSearchOption();
    }
        
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data); 
        switch(requestCode) 
        { 
        case (2) :
            { 
              // Result code 2 from a child screen closes this level as well; the task root is kept
              // so the app stays open.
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
    
    protected void getCategories(ArrayList<String> indexs) {
    	if(indexs.size() > 0) {
    		category = app.categories.getCategoryByIndex(indexs);
    		menu = category.subcategories;
    	} else {
    		menu = app.categories;
    	}
    	
    }
    
    
	/**
     * Carga los datos necesarios para el correcto funcionamiento
     * de la activity
     */
    protected void loadData() {    	    	
		getCategories(indexs);

		// A new adapter is built on each call, so the list always shows the level most recently
		// chosen by getCategories.
		adapter = new CategoryMenuListAdapter(HomeListMode.this, menu);
		list.setAdapter(adapter);
    }

    /**
     * Capturo la tecla BACK del dispositivo 
     */
 public boolean onKeyDown(int keyCode, KeyEvent event) {
        
	// At the task root, Back moves the task to the background instead of closing the list.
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
    
}
