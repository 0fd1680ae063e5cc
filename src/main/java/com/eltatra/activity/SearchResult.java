/*
 * Shows the products matching a search text and lets the user open one, follow a banner, or jump
 * to a category from a side grid. The results live in the shared static products list. On a fresh
 * start that list is used as it stands, and only when state is restored is the search run again
 * from the saved text. onCreate wires the title bar, list and menu grid, then loadData wraps
 * products in a SeparatedListAdapter. Every way out of the screen (back button, back key, picking
 * a category, result 2 from a product detail) clears products first.
 */
package com.eltatra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.dm.entity.Currencies;
import com.dm.entity.Product;
import com.dm.orders.listeners.ProductOnClickListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

public class SearchResult extends BaseActivity {

	/**
	 * Static, so it is shared by every instance and outlives a single screen. Nothing in this
	 * class fills it on a fresh start.
	 */
	public static ArrayList<Product> products = new ArrayList<Product>();

	ListView list;
	GridView grid;
	SeparatedListAdapter sAdapter;
	SideMenuGridAdapter adapter;
	int index;
	ArrayList<Category> menuLeft;
	Button menu_btn;
	private String searchText;
	protected String TAG = "SearchResult";

	@Override
	public void onCreate(Bundle inState) {
		super.onCreate(inState);

		// When missedData() returns true, resetApp runs and none of the views below are set up.
		if (missedData()) {
			resetApp();
		} else {

			setContentView(R.layout.category);

			// Restoring runs the search again so products matches searchText. A fresh start only
			// reads the text from the intent extras and leaves products untouched.
			if (inState != null) {
				searchText = inState.getString("search_text");
				products = app.categories.searchText(searchText);
			} else {
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					searchText = extras.getString("search_text");
				}
			}

			// Initialize settings
			hideAllTitleBarOptions();
			initTitleBarOptions();
			initTabBar();

			list = (ListView) findViewById(R.id.listView_category);
			// Both view-mode toggles are hidden because results are only shown as a list.
			grid_btn.setVisibility(View.GONE);
			list_btn.setVisibility(View.GONE);

			menu_btn = (Button) findViewById(R.id.menu_button);
			grid = (GridView) findViewById(R.id.content_menu);
			grid.setSelector(R.drawable.list_item_selector);

			menu_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// DApp.isShow is a static flag, not per-instance state. sideMenuClose sets it
					// back to false.
					if (!DApp.isShow) {
						grid.setVisibility(View.VISIBLE);
						menuLeft = new ArrayList<Category>();

						loadLeftMenu();
						DApp.isShow = true;
						// The category listener is attached only once the menu has been opened.
						grid.setOnItemClickListener(gridListener);

					} else {
						sideMenuClose();
					}
				}
			});

			back_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.i(TAG, "Se libera array de resultados de busqueda");
					// Empties the shared results before leaving, the same step every exit path
					// here performs.
					products.clear();
					finish();
				}
			});

			loadData();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("search_text", searchText);
	}

	/**
	 * Initializes title bar settings
	 */
	private void initTitleBarOptions() {
		showBackOption();
		showChangeFontOption();
		showSearchOption();
	}

	/**
	 * Closes the side menu, then acts on the row type. A Product opens Description with request
	 * code 2, which onActivityResult handles. A Banners row asks for confirmation before opening
	 * its link. Any other item does nothing.
	 */
	AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View convertView,
				int position, long id) {

			sideMenuClose();
			Object item = list.getItemAtPosition(position);

			if (item instanceof Product) {

				Intent intent2 = new Intent(SearchResult.this, Description.class);
				intent2.putExtra("product_id", ((Product) item).product_id);
				int requestCode = 2;
				startActivityForResult(intent2, requestCode);
			} else if (item instanceof Banners) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						SearchResult.this);
				builder.setTitle("");
				builder.setMessage(getString(R.string.redirect_question));
				builder.setPositiveButton(getString(R.string.accept),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// The browser is opened only when DApp.validateString accepts the
								// link; otherwise the dialog just closes.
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

	@Override
	protected void loadData() {

		// Row taps are wired only when show_menu_details is set; otherwise the list is
		// display-only.
		if (app.config.show_menu_details) {
			list.setOnItemClickListener(listListener);
		}

		sAdapter = new SeparatedListAdapter(this);
		// Builds a single section under the search_result_title heading, with an empty banner
		// list, so only products are passed in.
		sAdapter.addSection(getString(R.string.search_result_title),
				new ProductListAdapter(this, products,
						new ArrayList<Banners>()));
		list.setAdapter(sAdapter);

		loadLeftMenu();

	}

	private void loadLeftMenu() {
		menuLeft = app.categories;

		adapter = new SideMenuGridAdapter(this, menuLeft);
		grid.setAdapter(adapter);
	}

	/**
	 * Closes side menu view when open
	 */
	public void sideMenuClose() {

		change_font_btn.setEnabled(true);
		list.setEnabled(true);
		list_btn.setEnabled(true);
		grid_btn.setEnabled(true);

		// Looks the grid up again by id before hiding it.
		grid = (GridView) findViewById(R.id.content_menu);
		grid.setVisibility(View.GONE);
		DApp.isShow = false;
	}

	/**
	 * Scans currencies_array for the entry whose id equals DApp.CURRENCY_ID, comparing both as
	 * ints so that "07" matches "7". If that entry is the reference currency, its exchange rate is
	 * set to 1 on the list's own object. Returns null when nothing matches. A non-numeric id makes
	 * parseInt throw NumberFormatException.
	 */
	public Currencies getCurrency() {
		Currencies currency;
		Currencies RCurrency = null;
		ArrayList<Currencies> currencies_array = app.config.currencies_array;
		for (int i = 0; i < currencies_array.size(); i++) {
			currency = currencies_array.get(i);
			if (Integer.parseInt(DApp.CURRENCY_ID) == Integer
					.parseInt(currency.currencies_id)) {
				RCurrency = currency;

				if (Integer.parseInt(currency.currencies_id) == app.config.reference_currency) {
					RCurrency.currencies_exchange_rate = 1;
				}
				break;
			}
		}
		return RCurrency;
	}

	/**
	 * Sets result 2, the code this class's own onActivityResult treats as a request to finish. The
	 * position indexes app.categories directly, matching loadLeftMenu's adapter. The path passed
	 * on is just that index, for example ["3"] for the fourth category. HomeGridMode is used for
	 * thumbnail categories that have subcategories, and SubCategory otherwise. This screen then
	 * finishes.
	 */
	AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			setResult(2);
			DApp.isShow = false;

			Category cat = app.categories.get(position);

			final ArrayList<String> newIndexs = new ArrayList<String>();
			newIndexs.add(String.valueOf(position));

			Log.i(TAG, "Se libera array de resultados de busqueda");
			products.clear();

			if (cat.children_visualization.equals("thumbnails")
					&& cat.subcategories.size() > 0) {
				Intent i1 = new Intent(SearchResult.this, HomeGridMode.class);
				i1.putExtra("showNotificationDialog", false);
				i1.putExtra("indexs", newIndexs);
				startActivityForResult(i1, 99);
				finish();

			} else {
				Intent intent = new Intent(SearchResult.this, SubCategory.class);
				intent.putExtra("indexs", newIndexs);
				startActivityForResult(intent, 99);
				finish();
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 2 is the Description launch, and a result of 2 from it cascades: clear the
		// results, pass 2 on, finish. Request 5 carrying a product_id looks up that product and
		// replays its click through ProductOnClickListener.
		if (requestCode == 2 && resultCode == 2) {

			Log.i(TAG, "Se libera array de resultados de busqueda");
			products.clear();
			setResult(2);
			finish();

		} else if (requestCode == 5 && resultCode == 2 && data != null
				&& data.getExtras() != null
				&& data.getExtras().containsKey("product_id")) {
			String product_id = data.getExtras().getString("product_id");
			Product item = app.categories.getProductById(product_id);
			ProductOnClickListener click = new ProductOnClickListener(
					SearchResult.this, item);
			click.performClick();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean rValue;

		// Back is handled entirely here. Returning true stops the default back handling from also
		// running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i(TAG, "Se libera array de resultados de busqueda");
			products.clear();
			sideMenuClose();
			finish();
			rValue = true;
		} else {
			rValue = super.onKeyDown(keyCode, event);
		}

		return rValue;
	}

}
