/*
 * Shows one entry of static_content_array, picked by INDEX: its title goes in a TextView, and
 * static_content.html from the cache dir is loaded into a WebView. INDEX is restored from saved
 * state in onCreate, and load() then replaces it with the intent extra when one is present.
 */
package com.eltatra.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.dm.data.DApp;
import com.dm.imageloader.ImageLoader;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class StaticContent extends BaseActivity {

	TextView title;
	WebView webView;

	/**
	 * Defaults to 0. A value outside static_content_array makes the get in loadData throw.
	 */
	public int INDEX;

	public void setIndex(int INDEX) {
		this.INDEX = INDEX;
	}

	ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle inState) {
		super.onCreate(inState);
		if (missedData()) {
			resetApp();
		} else {
			setContentView(R.layout.more_info);

			if (inState != null) {
				INDEX = inState.getInt("INDEX");
			}

			// Initialize settings
			hideAllTitleBarOptions();
			initTitleBarOptions();
			initTabBar();
			initBanner(app.config.main_screen_banner_image,
					app.config.main_screen_banner_link,
					app.config.main_screen_banner_timestamp);

			load();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("INDEX", INDEX);
	}

	/**
	 * Initializes title bar settings
	 */
	private void initTitleBarOptions() {
		showBackOption();
		showSearchOption();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void loadData() {
		title = (TextView) findViewById(R.id.table_info);
		title.setText(app.config.static_content_array.get(INDEX).title);

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// The page loads only when external storage is mounted; otherwise the title shows over a
		// blank WebView. The file path is the same for every INDEX.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			webView.loadUrl("file://"
					+ DApp.getCacheDir(getBaseContext())
					+ "/static_content.html");
		}

	}

	protected void load() {
		// Runs after the restore in onCreate, so an INDEX extra in the intent takes precedence
		// over the saved value.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("INDEX")) {
				INDEX = extras.getInt("INDEX");
			}
		}

		loadData();
	}

}
