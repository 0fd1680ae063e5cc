/*
 * Shows the products of the category selected by the inherited index path, grouped into one
 * section per subcategory, and offers a side grid of top-level categories. loadData resolves the
 * category, refills the shared app.products list in step with the sections and chooses a banner
 * for initBanner. The menu button toggles the side grid through the static DApp.isShow flag.
 * Result code 2 unwinds a chain of these screens: a child returning 2 for request 2 makes this one
 * return 2 and finish, and choosing a side-menu entry sets 2 before this screen is replaced.
 */
package com.eltatra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.dm.adapter.ProductListAdapter;
import com.dm.adapter.SeparatedListAdapter;
import com.dm.adapter.SideMenuGridAdapter;
import com.dm.data.DApp;
import com.dm.entity.Banners;
import com.dm.entity.Category;
import com.dm.entity.Product;
import com.dm.orders.listeners.ProductOnClickListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

public class SubCategory extends BaseActivity {

	ListView list;
	Category category;
	GridView grid;
	int index;
	
	SeparatedListAdapter sAdapter;
	
	Button menu_btn;
	
	ArrayList<Category> menuLeft;
	SideMenuGridAdapter adapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When missedData reports missing state, the app is reset and none of the views below are
		// set up.
		if (missedData()) {
			resetApp();
		} else {
			setContentView(R.layout.category);

			hideAllTitleBarOptions();
			initTitleBarOptions();
			initTabBar();

			list = (ListView) findViewById(R.id.listView_category);

			grid_btn.setVisibility(Button.GONE);
			list_btn.setVisibility(Button.GONE);

			menu_btn = (Button) findViewById(R.id.menu_button);

			grid = (GridView) findViewById(R.id.content_menu);
			grid.setSelector(R.drawable.list_item_selector);

			menu_btn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// DApp.isShow is static, so the side menu's open or closed state is shared
					// with anything else that reads it; each opening rebuilds the grid adapter and
					// attaches the click listener.
					if (!DApp.isShow) {
						grid.setVisibility(View.VISIBLE);

						menuLeft = new ArrayList<Category>();
						loadLeftMenu();

						DApp.isShow = true;

						grid.setOnItemClickListener(gridListener);
					} else {
						sideMenuClose();
					}
				}
			});

			loadData();
		}
	}

	private void initTitleBarOptions() {
		showBackOption();

		showChangeFontOption();

		showSearchOption();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 5 with result 2 looks up the returned product_id in app.categories and replays
		// that product's click through ProductOnClickListener.
		if (requestCode == 2 && resultCode == 2) {			
			this.setResult(2);
			finish();
		} else if (requestCode == 5 && resultCode == 2) {
			if(data != null && data.getExtras() != null && data.getExtras().containsKey("product_id")) {
				String product_id = data.getExtras().getString("product_id");

				Product item = this.app.categories.getProductById(product_id);

				ProductOnClickListener click = new ProductOnClickListener(this, item);
				click.performClick();
			}
		}
	}
	
	protected void getCategory(ArrayList<String> indexs) {
		// With an empty index list, category is left unchanged, so loadData works on its previous
		// value.
		if (indexs.size() > 0) {
			category = this.app.categories.getCategoryByIndex(indexs);
		}
	}
	
	@Override
	protected void loadData() {
		getCategory(indexs);
		
		sAdapter = new SeparatedListAdapter(this);
		// app.products is rebuilt alongside the sections: one null before each subcategory's
		// products, and one after them when banners are shown and that subcategory has any. For
		// two subcategories with 3 and 2 products where only the first has banners, it ends as
		// null,p,p,p,null,null,p,p.
		this.app.products.clear();
		
		int categoriesSize = category.subcategories.size();
		if (categoriesSize > 0) {
			for (int i = 0; i < categoriesSize; i++) {
				Category sub = category.subcategories.get(i);
				this.app.products.add(null); // DUMMY
				this.app.products.addAll(sub.products);
				if(this.app.config.show_banners && sub.banners.size() > 0) {
					this.app.products.add(null); // DUMMY
				}
				
				sAdapter.addSection(sub.getName(), new ProductListAdapter(this, sub.products, sub.banners));
				
				// The adapter is set again on every pass; after the last pass the list holds all
				// sections.
				list.setAdapter(sAdapter);
			}
			
			// The category's first banner is passed to initBanner.
			if(this.app.categories.size() > 0 && category.banners.size() > 0) {
				Banners banner = category.banners.get(0);
				initBanner(banner.banner_image, banner.banner_link, banner.banner_timestamp);
			}
		} else {
			this.app.products.add(null); // DUMMY
			this.app.products.addAll(category.products);

			boolean parentBanner = false;
			boolean childBanner = false;
			// For a nested path, the parent's first banner takes priority: indexs 2,4 looks up the
			// parent path 2.
			if(indexs.size() > 1) {
				// get first banner
				ArrayList<String> newIndexs = new ArrayList<String>(indexs);
				newIndexs.remove(newIndexs.size()-1);
				
				Category parentCategory = this.app.categories.getCategoryByIndex(newIndexs);
				if(parentCategory != null && parentCategory.banners.size() > 0) {
					Banners banner = parentCategory.banners.get(0);
					initBanner(banner.banner_image, banner.banner_link, banner.banner_timestamp);
					parentBanner = true;
				}
			}
			
			if(!parentBanner && category.banners.size() > 0) {
				Banners banner = category.banners.get(0);
				initBanner(banner.banner_image, banner.banner_link, banner.banner_timestamp);
				childBanner = true;
			} else if(this.app.config.show_banners && category.banners.size() > 0) {
				this.app.products.add(null); // DUMMY
			}
			
			ArrayList<Banners> banners;
			// When the category's own banner went to initBanner, its banners are not passed to the
			// section, so it is not shown twice.
			if(!childBanner) {
				banners = category.banners;
			} else {
				banners = new ArrayList<Banners>();
			}
			
			sAdapter.addSection(category.getName(), new ProductListAdapter(this, category.products, banners));
			list.setAdapter(sAdapter);
		}

		// Click al elemento
		if(this.app.config.show_menu_details) {
			list.setOnItemClickListener(listListener);
		}
		
		loadLeftMenu();
	}
	
	// Los elementos de la lista izquierda
	private void loadLeftMenu() {
		menuLeft  = this.app.categories;
		
		adapter = new SideMenuGridAdapter(this, menuLeft);
		grid.setAdapter(adapter);
	}
	
	// Evento para el click al elemento de la lista
	AdapterView.OnItemClickListener listListener =  new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, final View convertView, int position, long id) {
			sideMenuClose();
			
			final Object item = list.getItemAtPosition(position);		
			
			// Products open Description with request code 2; banners ask for confirmation and open
			// a valid link with ACTION_VIEW.
			if(item instanceof Product) {
				Intent intent = new Intent(SubCategory.this, Description.class);

				Product product = (Product) item;				
				intent.putExtra("product_id", product.product_id);
								
				int requestCode = 2;
				startActivityForResult(intent, requestCode);				
			} else if(item instanceof Banners) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SubCategory.this);
				builder.setTitle("");
				builder.setMessage(getString(R.string.redirect_question));
				
				builder.setPositiveButton(getString(R.string.accept),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								
								if (DApp.validateString(((Banners) item).banner_link)) {
									Intent browserIntent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(((Banners) item).banner_link));
									startActivity(browserIntent);
								}
							}
						});
				builder.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				builder.show();
			}
		}
	};
	
	// click sobre el menu izquierdo
	AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View v, int index, long l) {
			SubCategory.this.setResult(2);
			DApp.isShow = false;

			Category cat = app.categories.get(index);
			
			ArrayList<String> newIndexs = new ArrayList<String>();
			newIndexs.add(String.valueOf(index));
						
			// Only a top-level index is passed on. Categories shown as thumbnails with
			// subcategories go to HomeGridMode, all others go to a new SubCategory, and this
			// screen finishes either way.
			if(cat.children_visualization.equals("thumbnails") && cat.subcategories.size() > 0) {
				Intent i = new Intent(SubCategory.this, HomeGridMode.class);
				i.putExtra("showNotificationDialog", false);
				i.putExtra("indexs", newIndexs);
				startActivityForResult(i, 99);
				finish();
			} else {
				Intent intent = new Intent(SubCategory.this,
						SubCategory.class);
				intent.putExtra("indexs", newIndexs);
				startActivityForResult(intent, 99);
				finish();
			}
		}
	};
	
	// Cierra el menu izquierdo
	public void sideMenuClose() {
		change_font_btn.setEnabled(true);
		
		list.setEnabled(true);
		list_btn.setEnabled(true);
		grid_btn.setEnabled(true);
		
		// The grid is looked up again before it is hidden, and the shared flag is reset so the
		// next button press opens the menu.
		grid = (GridView) findViewById(R.id.content_menu);
		grid.setVisibility(GridView.GONE);
		
		DApp.isShow = false;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the side menu, finishes and consumes the key, so super.onKeyDown is not
		// called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sideMenuClose();

			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
