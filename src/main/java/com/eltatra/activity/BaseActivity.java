/*
 * Shared base for the menu screens. It carries per-screen state across recreation through the
 * saved-instance bundle and the static fields of DApp, wires the title bar buttons, the bottom tab
 * bar and the banner, and builds the pop-up dialogs those controls open. A tab bar tap opens a
 * list dialog through showTabbarDialog, whose item handlers change global settings in DApp and
 * then call the loadData hook so the screen redraws. onResume compares the language and currency
 * ids captured at creation with the current DApp values and reloads when they differ, so screens
 * further down the stack catch up after a change made elsewhere. dismissProgressBar needs an
 * earlier init or show call, and the tab bar methods need the layout ids they look up and a
 * non-null app.config.
 */
package com.eltatra.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.adapter.DialogConfigAdapter;
import com.dm.adapter.DialogCurrencyAdapter;
import com.dm.adapter.DialogLanguageAdapter;
import com.dm.adapter.DialogMoreOptionsAdapter;
import com.dm.adapter.DialogStaticContentsAdapter;
import com.dm.adapter.NotificationAdapter;
import com.dm.data.DApp;
import com.dm.data.DataManager;
import com.dm.data.Option;
import com.dm.entity.Config;
import com.dm.entity.CustomDialog;
import com.dm.entity.Installation;
import com.dm.entity.Product;
import com.dm.imageloader.ImageLoader;
import com.dm.imageloader.OnImageLoadedListener;
import com.dm.options.BlackboardOption;
import com.dm.options.CacheOption;
import com.dm.options.ConfigOption;
import com.dm.options.DeviceIdOption;
import com.dm.options.DownloadImagesOption;
import com.dm.options.ProfileOption;
import com.dm.options.UpdateOption;
import com.dm.orders.activity.CurrentOrder;
import com.dm.orders.activity.MyBill;
import com.dm.orders.activity.OpenTable;
import com.dm.orders.listeners.WebServiceListener;
import com.dm.orders.options.CallWaiterOption;
import com.dm.orders.options.MakeReservationOption;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * <p>Clase BASE para todos los menus.
 *
 */
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity  {

	/**
	 * Tag de la clase, para LOG
	 */
	protected String TAG = "BaseActivity";

	/**
	 * Referencia a {@link DApp}
	 */
	public DApp app;

	/** 
	 * Para cachear imagenes
	 */
	protected Map<ImageView,String> imageViews= Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * Replaced by a new ProgressDialog on every init or show call; dismissProgressBar acts on
	 * whichever instance was built last.
	 */
	public ProgressDialog pDialog;

	/**
	 * When true, the show methods still build the dialog but do not display it.
	 */
	public boolean isCancelled = false;

	/**
	 * Set from the intent extra or the saved bundle. initTabBar opens the notification dialog at
	 * start only while it is true, and showNotificationDialog clears it after showing.
	 */
	boolean showNotificationDialog = false;

	/**
	 * Boxed so onSaveInstanceState can skip it when null; forwarded together with indexs when
	 * switching between list and grid modes.
	 */
	protected Boolean isHome = false;

	/**
	 * Carried unchanged through intents and the saved bundle when switching view modes; stays null
	 * when neither source supplies it.
	 */
	protected ArrayList<String> indexs;

	/**
	 * Language and currency ids as they were when this screen last loaded its data; onResume
	 * compares them with the DApp values to detect a change made on another screen.
	 */
	protected String ACTIVITY_LANGUAGE_ID;
	protected String ACTIVITY_CURRENCY_ID;
	/**
	 * Whether the orders table was open when the screen was created; set only when orders are
	 * enabled and DApp.orders exists, otherwise it keeps its false default.
	 */
	protected boolean ACTIVITY_ORDERS_STATE;

	/**
	 * Result of the last checkNetworkStatus call.
	 */
	boolean isNetworkAvailable;

	/**
	 * Restores state in one of two ways. After recreation, the bundle written by
	 * onSaveInstanceState refills both the DApp static fields, which start from their defaults in
	 * a new process, and this screen's own fields. On a fresh start only the intent extras are
	 * read, and the ACTIVITY ids are taken from the current DApp values.
	 */
	@Override
	public void onCreate(Bundle inState) {
		super.onCreate(inState);

		// The cast requires the application class to be DApp.
		app = (DApp) getApplication();

		if (inState != null) {
			Log.i(TAG, "Se inicia recuperacion de estado de variables");

			// Keys must match those written in onSaveInstanceState; note the notification flag is
			// saved as isShowNotificationDialog, unlike the showNotificationDialog intent extra.
			DApp.CURRENT_PLUS_TEXT_SIZE = inState.getInt("CURRENT_PLUS_TEXT_SIZE");
			DApp.LANGUAGE_ID = inState.getString("LANGUAGE_ID");
			DApp.CURRENCY_ID = inState.getString("CURRENCY_ID");
			DApp.isShowDescMenu = inState.getBoolean("isShowDescMenu");
			DApp.isView = inState.getString("isView");
			DApp.isShow = inState.getBoolean("isShow");
			ACTIVITY_LANGUAGE_ID = inState.getString("ACTIVITY_LANGUAGE_ID");
			ACTIVITY_CURRENCY_ID = inState.getString("ACTIVITY_CURRENCY_ID");

			showNotificationDialog = inState.getBoolean("isShowNotificationDialog");
			isHome = inState.getBoolean("isHome");
			indexs = inState.getStringArrayList("indexs");
		} else {
			// Each extra is read only when present, so a missing key keeps the field default.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.containsKey("showNotificationDialog")) {
					showNotificationDialog = extras.getBoolean("showNotificationDialog", false);
				}
				if(extras.containsKey("indexs")){
					indexs = extras.getStringArrayList("indexs");
				}
				if(extras.containsKey("isHome")){
					isHome = extras.getBoolean("isHome");
				}
			}
			// Snapshot taken so onResume can tell later whether another screen changed the
			// language or the currency.
			ACTIVITY_LANGUAGE_ID = DApp.LANGUAGE_ID;
			ACTIVITY_CURRENCY_ID = DApp.CURRENCY_ID;
		}

		// app.config is read here without a null check, so the configuration must be loaded before
		// any screen is created.
		if (app.config.enableOrders() && DApp.orders != null){
			ACTIVITY_ORDERS_STATE = DApp.orders.getTable().isOpen();
		}
	}

	/**
	 * Writes the keys onCreate reads back. The optional values are written only when non-null; on
	 * restore, the Bundle getters give false or null for absent keys.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("CURRENT_PLUS_TEXT_SIZE", DApp.CURRENT_PLUS_TEXT_SIZE);
		outState.putString("LANGUAGE_ID", DApp.LANGUAGE_ID);
		outState.putString("CURRENCY_ID", DApp.CURRENCY_ID);
		outState.putBoolean("isShowDescMenu", DApp.isShowDescMenu);
		outState.putString("isView", DApp.isView);
		outState.putBoolean("isShow", DApp.isShow);
		outState.putString("ACTIVITY_LANGUAGE_ID", ACTIVITY_LANGUAGE_ID);
		outState.putString("ACTIVITY_CURRENCY_ID", ACTIVITY_CURRENCY_ID);
		outState.putBoolean("isShowNotificationDialog", showNotificationDialog);

		if(banner_link!=null){
			outState.putString("banner_link", banner_link);
		}
		if(isHome!=null){
			outState.putBoolean("isHome", isHome);
		}
		if(indexs!=null){
			outState.putStringArrayList("indexs", indexs);
		}
	}

	
	/**
	 * Se obtiene el ID del DISPOSITIVO 
	 */
	public void getDeviceID() {
		// Computed once per process: while DApp.DEVICE_ID is set the method does nothing. The
		// telephony id is tried first; a null result, or a value equal to the literal compared
		// below, falls back to Installation.id for this context.
		if (DApp.DEVICE_ID == null) {
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			DApp.DEVICE_ID = mTelephonyMgr.getDeviceId();

			if(DApp.DEVICE_ID == null||DApp.DEVICE_ID.equals("000000000000000")){
				DApp.DEVICE_ID = Installation.id(getBaseContext());
			}
			
			Log.i(TAG, "DEVICE_ID:" + DApp.DEVICE_ID);
		}
	}

	/**
	 * Se OBTIENE el tipo de imagenes que se cargarán de acuerdo a la densidad de
	 * la pantalla
	 */
	public void getScreenSize() {
		// Stores the pixel size and density in DApp and maps the density bucket to DEVICE_TYPE.
		// Low density gets AS, medium gets AM, and high, xhigh, xxhigh and any other value fall to
		// AL. For example, a 320 dpi screen hits the xhigh case and yields AL.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// The pixel sizes follow the orientation current at the time of the call, so they change
		// meaning after a rotation until this runs again.
		DApp.DEVICE_HEIGHT = displaymetrics.heightPixels;
		DApp.DEVICE_WIDTH = displaymetrics.widthPixels;

		DApp.DEVICE_DENSITY = displaymetrics.densityDpi;

		switch (displaymetrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			DApp.DEVICE_TYPE = "AS";
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			DApp.DEVICE_TYPE = "AM";
			break;

		case DisplayMetrics.DENSITY_HIGH:
			DApp.DEVICE_TYPE = "AL";
			break;

		case DisplayMetrics.DENSITY_XHIGH:
			DApp.DEVICE_TYPE = "AL";
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			DApp.DEVICE_TYPE = "AL";
			break;

		default:
			DApp.DEVICE_TYPE = "AL";
			break;
		}

		Log.i(TAG, "DEVICE_TYPE: " + DApp.DEVICE_TYPE);
		Log.i(TAG, "DEVICE_WIDTH: " + DApp.DEVICE_WIDTH);
		Log.i(TAG, "DEVICE_HEIGHT: " + DApp.DEVICE_HEIGHT);
		Log.i(TAG, "DEVICE_DENSITY: " + DApp.DEVICE_DENSITY);
	}

	/**
	 * Metodo para limpiar el CACHE
	 */
	public void clearCache() {
		// Marks app.loadData, the same flag refreshData sets before restarting Splash, and then
		// wipes the cached tables through DataManager.
		app.loadData = true;
		DataManager db = new DataManager(app, getApplicationContext());
		db.clearData(); // Delete table cache
	}

	/**
	 * Metodo para hacer un REFRESCO de los datos, vuelve a lanzar el Splash
	 */
	public void refreshData() {
		// Marks the data for reload and returns to Splash. finish removes this screen, so the back
		// key does not return to it.
		app.loadData = true;

		Intent intent = new Intent(this, Splash.class);
		startActivityForResult(intent, 99);

		finish();
	}

	/**
	 * Metodo para saber si se tiene una conexion estable
	 * @return el estado de la conexion {@link boolean isNetworkAvailable} 
	 */
	public boolean checkNetworkStatus() {
		// Counts the device as offline when there is no active network or it is not connected, and
		// also when it is roaming, so a roaming connection returns false. The result is also kept
		// in isNetworkAvailable.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		isNetworkAvailable = true;

		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
			isNetworkAvailable = false;
		} else {
			if (activeNetworkInfo.isRoaming()) {
				isNetworkAvailable = false;
			}
		}
		
		return isNetworkAvailable;
	}

	/**
	 * Metodo para inicializar la barra de PROGRESO
	 * @param ctx de {@link Context}
	 * @param centered que saber si se ubicara el mensage al centro de la pantalla
	 */
	protected void initProgressBar(Context ctx,boolean centered) {
		// Builds a non-cancelable dialog with the loading text. When not centered, it drops the
		// dim behind the window and moves the window to the bottom with a vertical margin of 0.05,
		// which WindowManager reads as five percent of the container height.
		pDialog = new ProgressDialog(ctx);
		pDialog.setCancelable(false);
		pDialog.setMessage(getString(R.string.loading));
		// The dialog is non-cancelable, so the back key does not reach this listener.
		pDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				pDialog.cancel();
			}
		});
		if(!centered){
			pDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			pDialog.getWindow().setGravity(Gravity.BOTTOM);
			pDialog.getWindow().getAttributes().verticalMargin = (float) 0.05;
		}
	}
	
	/**
	 * Metodo para inicializar la barra de progreso
	 * @param ctx de {@link Context}
	 */
	protected void initProgressBar(Context ctx) {
		// Defaults to the bottom placement without dimming.
		initProgressBar(ctx,false);
	}
	
	/**
	 * Metodo para inicializar la barra de progreso
	 * @param ctx de {@link Context}
	 * @param cancelListener de {@link OnCancelListener}
	 */
	protected void initProgressBar(Context ctx,OnCancelListener cancelListener) {
		// Cancelable variant: the back key cancels the dialog and runs the caller's listener.
		// Placement is always the bottom one without dimming.
		pDialog = new ProgressDialog(ctx);
		pDialog.setCancelable(true);
		pDialog.setMessage(getString(R.string.loading));
		pDialog.setOnCancelListener(cancelListener);
		pDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		pDialog.getWindow().setGravity(Gravity.BOTTOM);
		pDialog.getWindow().getAttributes().verticalMargin = (float) 0.05;
	}

	/**
	 * Metodo para mostrar la barra de PROGRESO
	 * @param ctx de {@link Context}
	 * @param centered de {@link boolean}
	 */
	public void showProgressBar(Context ctx,boolean centered) {
		// A fresh dialog is built on every call, even when isCancelled keeps it hidden.
		initProgressBar(ctx,centered);
		if (isCancelled == false) {
			pDialog.show();
		}
	}
	
	/**
	 * Metodo para mostrar la barra de PROGRESO
	 * @param ctx de {@link Context}
	 */
	public void showProgressBar(Context ctx) {
		showProgressBar(ctx, false);
	}

	/**
	 * Metodo para mostrar la barra de PROGRESO
	 * @param ctx de {@link Context}
	 * @param cancelListener de {@link OnCancelListener}
	 */
	public void showProgressBar(Context ctx,OnCancelListener cancelListener) {
		// Same as the centered variant, but the dialog can be cancelled and the given listener
		// runs on cancel.
		initProgressBar(ctx,cancelListener);
		if (isCancelled == false) {
			pDialog.show();
		}
	}

	/**
	 * Metodo para ocultar la barra de PROGRESO
	 */
	public void dismissProgressBar() {
		// pDialog must exist, so one of the init or show methods has to run first; a dialog that
		// is not showing is left alone.
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	// Vistas de la barra superior, la barra inferior y el banner
	ImageView info_imgView, currency_imgView, language_imgView, more_imgView;
	Button notification_count_btn;
	Button list_btn, grid_btn, back_btn, change_font_btn, search_btn ;
	/**
	 * Link of the banner set by initBanner; it is read when the user confirms the banner dialog
	 * and is written to the instance bundle.
	 */
	String banner_link;
	ImageView banner_image;

	/**
	 * Tab bar containers. Each tap gives its container a highlight background, and the dialogs
	 * reset it to transparent on cancel or on selection.
	 */
	protected LinearLayout info_layout;
	protected LinearLayout currency_layout;
	protected LinearLayout language_layout;
	protected LinearLayout more_layout;
	protected LinearLayout current_order_layout;
	protected LinearLayout banner_layout;

	/**
	 * Metodo para ocultar todos los botones de la barra superior
	 */
	protected void hideAllTitleBarOptions(){
		// Looks up all five title bar buttons and hides them, so the current layout must contain
		// every one of these ids. The show methods below then reveal only the buttons a screen
		// needs.
		list_btn = (Button) findViewById(R.id.list_view_btn);
		grid_btn = (Button) findViewById(R.id.grid_view_btn);
		back_btn = (Button) findViewById(R.id.back_btn);
		change_font_btn = (Button) findViewById(R.id.change_font_btn);
		search_btn = (Button) findViewById(R.id.search_btn);
		
		list_btn.setVisibility(View.GONE); 
		grid_btn.setVisibility(View.GONE); 
		back_btn.setVisibility(View.GONE); 
		change_font_btn.setVisibility(View.GONE); 
		search_btn.setVisibility(View.GONE); 
	}
	
	/**
	 * Metodo para inicializar las opciones de titlebar referentes al modo de visualizacion
	 */
	protected void showListViewModeOption() {
		// From grid mode, the button opens HomeListMode with the same indexs and isHome and
		// finishes this screen, so the mode switch replaces the screen instead of stacking on it.
		// In list mode no listener is attached and the button is only marked inactive.
		list_btn = (Button) findViewById(R.id.list_view_btn);
		list_btn.setVisibility(View.VISIBLE);
		if (DApp.isView.equalsIgnoreCase("GRID")) {
			list_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaseActivity.this, HomeListMode.class);
					intent.putExtra("indexs", indexs);
					intent.putExtra("isHome", isHome);
					startActivityForResult(intent, 99);
					finish();
				}
			});
		} else {
			// Desabilitar el boton
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {	
				// setActivated exists from Honeycomb on and changes only the drawn state; older
				// versions fall back to setEnabled.
				list_btn.setActivated(false);
			} else {
				list_btn.setEnabled(false);
			}
		}
	}

	/**
	 * Metodo para inicializar las opciones de titlebar referentes al modo de visualizacion
	 */
	protected void showGridViewModeOption() {
		// Mirror of showListViewModeOption: from list mode it opens HomeGridMode with the same
		// extras and finishes this screen; otherwise the button is only marked inactive.
		grid_btn = (Button) findViewById(R.id.grid_view_btn);
		grid_btn.setVisibility(View.VISIBLE);
		if (DApp.isView.equalsIgnoreCase("LIST")) {
			grid_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaseActivity.this, HomeGridMode.class);
					intent.putExtra("indexs", indexs);
					intent.putExtra("isHome", isHome);
					startActivityForResult(intent, 99);
					finish();
				}
			});
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				grid_btn.setActivated(false);

			} else {
				grid_btn.setEnabled(false);
			}
		}
	}

	/**
	 * Metodo para inicializar las opciones de titlebar referentes al cambio de tamaño de fuentes
	 */
	protected void showChangeFontOption() {
		// Toggles DApp.CURRENT_PLUS_TEXT_SIZE between 0 and BIG_TEXT_SIZE, then calls loadData so
		// the screen redraws with the new size. Any value other than 0 counts as enlarged and goes
		// back to 0.
		change_font_btn = (Button) findViewById(R.id.change_font_btn);
		change_font_btn.setVisibility(View.VISIBLE);
		change_font_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DApp.CURRENT_PLUS_TEXT_SIZE == 0) {
					DApp.CURRENT_PLUS_TEXT_SIZE = DApp.BIG_TEXT_SIZE;
					loadData();
				} else {

					DApp.CURRENT_PLUS_TEXT_SIZE = 0;
					loadData();
				}
			}
		});
	}

	/**
	 * Metodo para inicializar las opciones de titlebar referentes al regresar 
	 */
	protected void showBackOption() {
		// Back only finishes this screen without setting a result, so a caller waiting for one
		// gets the default canceled result.
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setVisibility(View.VISIBLE);
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

 
	/**
	 * Metodo para inicializar las opciones de titlebar referentes a la busqueda 
	 */
	protected void showSearchOption() {
		// The button opens the search dialog, whose hits are shown in SearchResult.
		search_btn = (Button) findViewById(R.id.search_btn);
		search_btn.setVisibility(View.VISIBLE);
		search_btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				showSearchDialog();
			}
		});
	}

	
	/**
	 * Metodo para inicializar la barra inferior de botones 
	 * 
	 */
	protected void initTabBar() {
		// Everything here depends on app.config; when it is missing, the tab bar is left untouched
		// and only an error is logged. The currency and language buttons are hidden when the
		// config turns them off, while info and more are always wired.
		if (app.config != null) {

			info_layout = (LinearLayout) findViewById(R.id.layout_contenedor_btn_info);
			info_imgView = (ImageView) findViewById(R.id.ico_info_imageView);
			info_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The highlight set here stays until the dialog clears it on cancel or
					// selection, or until the nothing-to-show message path clears it.
					info_layout.setBackgroundResource(R.layout.tabbar_over);
					showMoreInfoDialog();
				}
			});

			currency_layout = (LinearLayout) findViewById(R.id.layout_contenedor_btn_moneda);
			currency_imgView = (ImageView) findViewById(R.id.ico_moneda_imageView);
			if (app.config.show_currencies) {

				currency_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						currency_layout.setBackgroundResource(R.layout.tabbar_over);
						showCurrencyDialog();
					}
				});

			} else {
				currency_layout.setVisibility(View.GONE);
			}

			language_layout = (LinearLayout) findViewById(R.id.layout_contenedor_btn_idioma);
			language_imgView = (ImageView) findViewById(R.id.ico_idioma_imageView);
			if (app.config.show_languages) {

				language_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						language_layout.setBackgroundResource(R.layout.tabbar_over);
						showLanguageDialog();
					}
				});

			} else {
				language_layout.setVisibility(View.GONE);
			}

			more_layout = (LinearLayout) findViewById(R.id.layout_contenedor_btn_more);
			more_imgView = (ImageView) findViewById(R.id.ico_more_imageView);
			more_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					more_layout.setBackgroundResource(R.layout.tabbar_over);
					showMoreOptionsDialog();
				}
			});
			
			current_order_layout = (LinearLayout) findViewById(R.id.layout_contenedor_btn_current_order);
			// The current order button ignores taps when this screen already is CurrentOrder or
			// MyBill, so those screens are not opened on top of themselves.
			if(app.config.showCurrentOrderButton()){
				current_order_layout.setVisibility(View.VISIBLE);
				final BaseActivity activity = this;
				current_order_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!(activity instanceof CurrentOrder) && !(activity instanceof MyBill)){
							Intent intent = new Intent(BaseActivity.this,CurrentOrder.class);
							startActivityForResult(intent,99);
						}
					}
				});
			}else{
				current_order_layout.setVisibility(View.GONE);
			}

			// Notifications open by themselves only when the blackboard and its on-start option
			// are both on, there is at least one notification, and this screen was asked to show
			// them.
			if (app.config.show_blackboard && app.config.show_blackboard_on_start && DApp.NOTIFICATIONS_COUNT > 0 && showNotificationDialog) {
				showNotificationDialog();
			}
		} else {
			Log.e(TAG, "No se ha podido leer los datos de configuracion en app.config");
		}
	}
	
	/**
	 * Shows a list dialog above a tab bar icon. side picks the layout and horizontal alignment: 1
	 * left, 2 centre, 3 right. It must be one of these, because the views looked up next come from
	 * that layout. The computed position is cached in DApp.menuDialogs under dialogName as {list
	 * height, x, y}, so only the first opening of each named dialog waits for layout to measure
	 * it.
	 */
	private void showTabbarDialog(final String dialogName, final LinearLayout btn_layout, final CustomDialog dialog, ListAdapter adapter,final int side, OnItemClickListener clickListener,final int ico_resource) {

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if (side == 1) {
			dialog.setContentView(R.layout.dialog_tabbar_left_patch);
		} else if (side == 2) {
			dialog.setContentView(R.layout.dialog_tabbar_patch);
		} else if (side == 3){
			dialog.setContentView(R.layout.dialog_tabbar_right_patch);
		} 

		// Cancelling, from the close button or the back key, removes the tab highlight.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				btn_layout.setBackgroundColor(Color.TRANSPARENT);
			}
		});

		final AbsoluteLayout layout = (AbsoluteLayout) dialog.findViewById(R.id.layout_tabbar);
		final ListView list = (ListView) dialog.findViewById(R.id.items_list);

		ImageButton cancel_btn = (ImageButton) dialog.findViewById(R.id.cancel_btn);
		cancel_btn.setBackgroundColor(Color.TRANSPARENT);
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});

		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(clickListener);
		list.setAdapter(adapter);

		// Cached case: reuses the stored list height and screen position without measuring again.
		if(DApp.menuDialogs.containsKey(dialogName)){
			int[] pos = DApp.menuDialogs.get(dialogName);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) list.getLayoutParams();
			lp.height = pos[0];
			AbsoluteLayout.LayoutParams posicion = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, pos[1], pos[2]);
			layout.setLayoutParams(posicion);
		}else{
			ViewTreeObserver vto = layout.getViewTreeObserver(); 
			// The position can only be computed after the first layout pass, when the list and the
			// icon have real sizes. The listener removes itself, so it runs once.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
				@Override 
				public void onGlobalLayout() {
					layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					Drawable popup;
					
					// Side dialogs use the right popup drawable and centre ones use the plain
					// popup; its minimum size drives the clamping and the offsets below.
					if(side == 1 || side == 3){
						popup = getResources().getDrawable(R.drawable.dialog_popup_right);
					}else{
						popup = getResources().getDrawable(R.drawable.dialog_popup);
					}

					// The icon is looked up in the activity, not in the dialog, because it belongs
					// to the tab bar.
					ImageView ico= (ImageView) findViewById(ico_resource);

					int[] location = new int[2];
					ico.getLocationOnScreen(location);

					int w_icon = ico.getWidth()/2;
					int h_icon = ico.getHeight();
					int h = list.getHeight();
					
					// A list shorter than the popup's minimum height is stretched to that height,
					// so h never falls below it.
					if(list.getHeight() < popup.getMinimumHeight()){
						h=popup.getMinimumHeight();
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) list.getLayoutParams();
						lp.height = popup.getMinimumHeight();
					}

					// The dialog sits above the icon: its top is the icon top minus the list
					// height minus half the icon height. Example: icon top 1000, list 300 and icon
					// height 80 give 1000 - 300 - 40 = 660.
					int h_screen = location[1] - h - h_icon/2;
							
					int w_popup = 0;
					// The x offset puts the icon centre at 16, 50 or 84 percent of the popup width
					// from its left edge. With the icon at x 300, half width 40 and popup minimum
					// width 200, side 1 gives 300 + 40 - 32 = 308, side 2 gives 300 - 100 + 40 =
					// 240, and side 3 gives 340 - 168 = 172.
					if (side == 1) {
						w_popup = location[0] + w_icon - (int)(popup.getMinimumWidth()*0.16);
					}else if (side == 2){
						w_popup = location[0] - popup.getMinimumWidth()/2 + w_icon;
					}else if (side == 3){
						w_popup = location[0] + w_icon - (int)(popup.getMinimumWidth()*0.84);
					}

					AbsoluteLayout.LayoutParams posicion = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, w_popup, h_screen);
					layout.setLayoutParams(posicion);

					// Stored in the order the cached branch reads it: height, x, y.
					int[] pos = {h,w_popup,h_screen};

					DApp.menuDialogs.put(dialogName, pos);
				}
			});
		}
			
		dialog.show();
	}
	
	
	/**
	 * Metodo para mostrar un DIALOG con notificaciones
	 */
	public void showNotificationDialog() {
		// Needs a non-null config with the blackboard on and at least one notification. Otherwise
		// a message says there are none, and the info tab highlight is cleared.
		if (app.config != null && app.config.show_blackboard && app.config.blackboard_notifications != null && app.config.blackboard_notifications.size() > 0) {
			final Dialog dialog = new Dialog(this, R.style.TransparentTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.notifications_layout);

			ListView list = (ListView) dialog.findViewById(R.id.listView_notifications);
			TextView title = (TextView) dialog.findViewById(R.id.dialogTitle);
			TextView footer = (TextView) dialog.findViewById(R.id.notification_footer);

			ImageButton close = (ImageButton) dialog.findViewById(R.id.closeBtn);
			close.setBackgroundColor(Color.TRANSPARENT);

			title.setText(app.config.blackboard_title);
			footer.setText(app.config.blackboard_footer);

			NotificationAdapter adapter = new NotificationAdapter(this, app.config.blackboard_notifications);

			list.setAdapter(adapter);

			close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.cancel();
				}
			});

			dialog.show();
			// Cleared after showing, so a screen recreated from its bundle, which restores this
			// flag, does not open the dialog again.
			showNotificationDialog = false;
		} else {
			showMessageDialog(this, getString(R.string.no_noti_title), getString(R.string.no_noti_text));
			info_layout.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Metodo para mostrar un DIALOG con las opciones referentes a CONTENIDO ESTATICO
	 */
	public void showMoreInfoDialog() {
		// Lists the static content entries. Choosing one writes its HTML to the cache file first,
		// then either reloads the current StaticContent screen with the new INDEX or starts
		// StaticContent with INDEX as an extra.
		if (app.config != null && app.config.static_content_array != null && app.config.static_content_array.size() > 0) {
			final CustomDialog dialog = new CustomDialog(this);
			final DialogStaticContentsAdapter adapter = new DialogStaticContentsAdapter(this, app.config.static_content_array);
			final BaseActivity activity = this;
			OnItemClickListener listener = new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					info_layout.setBackgroundColor(Color.TRANSPARENT);
					dialog.cancel();
					generateNoteOnSD(app.config.static_content_array.get(position).html);
					// When this screen already is StaticContent, its INDEX is changed in place
					// instead of starting a second copy.
					if(activity instanceof StaticContent){
						((StaticContent)activity).INDEX = position;
						activity.loadData();
					}else{
						Intent intent = new Intent(BaseActivity.this, StaticContent.class);
						intent.putExtra("INDEX", position);
						startActivityForResult(intent, 99);
					}
				}
			};
			showTabbarDialog("showMoreInfoDialog", info_layout, dialog, adapter, 1, listener, R.id.ico_info_imageView);
		} else {
			showMessageDialog(this, getString(R.string.no_options_title), getString(R.string.no_options_text));
			info_layout.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Metodo para mostrar un DIALOG con las opciones referentes a las monedas
	 */
	public void showCurrencyDialog() {
		// Choosing a currency stores its id in DApp, lets the application apply it through
		// updateCurrency, and reloads this screen. Other screens created with the old id notice
		// the change in onResume.
		if (app.config != null && app.config.currencies_array != null && app.config.currencies_array.size() > 0) {
			final CustomDialog dialog = new CustomDialog(this);
			final DialogCurrencyAdapter adapter = new DialogCurrencyAdapter(this, app.config.currencies_array);

			OnItemClickListener listener = new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					currency_layout.setBackgroundColor(Color.TRANSPARENT);
					DApp.CURRENCY_ID = app.config.currencies_array.get(position).currencies_id;
					
					app.updateCurrency();
					
					loadData(); // Recarga contenido dinamico
					
					dialog.cancel();
				}
			};
			showTabbarDialog("showCurrencyDialog", currency_layout, dialog, adapter, 2, listener, R.id.ico_moneda_imageView);
		} else {
			showMessageDialog(this, getString(R.string.no_options_title), getString(R.string.no_options_text));
		}
	}

	/**
	 * Metodo para mostrar un DIALOG con las opciones referentes a los idiomas
	 */
	public void showLanguageDialog() {
		// Only DApp.LANGUAGE_ID changes here before loadData. Other screens reload and call
		// loadLocaleData when their onResume sees the new id.
		if (app.config != null && app.config.languages_array != null && app.config.languages_array.size() > 0) {
			final CustomDialog dialog = new CustomDialog(this);
			final DialogLanguageAdapter adapter = new DialogLanguageAdapter(this, app.config.languages_array);

			OnItemClickListener listener = new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					language_layout.setBackgroundColor(Color.TRANSPARENT);
					DApp.LANGUAGE_ID = app.config.languages_array.get(position).main_language_id;
					loadData();
					dialog.cancel();
				}
			};
			showTabbarDialog("showLanguageDialog", language_layout, dialog, adapter, 2, listener, R.id.ico_idioma_imageView);
		} else {
			showMessageDialog(this, getString(R.string.no_options_title), getString(R.string.no_options_text));
		}
	}
	
	/**
	 * Metodo para inicializar la lista de opciones del dialog 
	 */
	public void showMoreOptionsDialog(){
		// Requires app.config to be set. When the app is PRO and delivery or reservations are
		// enabled, DApp.orders must also be set. ConfigOption is always added last.
		ArrayList<Option> options = new ArrayList<Option>();
		Config config = app.config;
		// Options appear in the order they are added: blackboard, then the PRO order options, then
		// ConfigOption.
		if(config.show_blackboard){
			options.add(new BlackboardOption(this));
		}
		if(config.app_version == Config.VERSION_PRO){
			// Mesas del camarero: valida su codigo y abre la pantalla de mesas
			if(config.showOpenTableButton()){
				// Built inline: it asks DApp.orders to validate the waiter, and both callbacks
				// dismiss the progress bar before opening OpenTable or showing the error message.
				Option openTable = new Option() {
					public void run(final BaseActivity activity) {
						DApp.orders.validateWaiter(activity, new WebServiceListener() {
							public void done(boolean result, String message) {
								activity.dismissProgressBar();
								activity.startActivity(new Intent(activity, OpenTable.class));
							}
							public void error(String message) {
								activity.dismissProgressBar();
								activity.showMessageDialog(activity, "Error", message);
							}
						});
					}
				};
				openTable.code = "opentable";
				openTable.title = getString(R.string.tabbar_orders);
				options.add(openTable);
			}
			// Calling the waiter needs a registered device with in-place ordering in the normal
			// orders mode; reservations are offered only on unregistered devices.
			if(config.device_registered && config.enable_orders_inplace && config.orders_mode == Config.ORDERS_NORMAL){
				options.add(new CallWaiterOption(this));
			}
			if(!config.device_registered && config.enable_reservations){
				options.add(new MakeReservationOption(this));
			}
			if((config.enable_delivery || config.enable_reservations) && DApp.orders.getCustomer().isLogged){
				options.add(new ProfileOption(this));
			}
		}
		options.add(new ConfigOption(this));
		final CustomDialog dialog = new CustomDialog(this);
		final DialogMoreOptionsAdapter adapter = new DialogMoreOptionsAdapter(this, options);
		final BaseActivity activity = this;
		OnItemClickListener listener = new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				more_layout.setBackgroundColor(Color.TRANSPARENT);
				dialog.cancel();
				// The dialog is closed before the chosen option runs, and the option receives this
				// activity to act on.
				Option option = (Option)adapter.getItem(position);
				option.run(activity);
			}
		};
		showTabbarDialog("showMoreOptionsDialog", more_layout, dialog, adapter, 3, listener, R.id.ico_more_imageView);
	}
	
	/**
	 * Metodo para mostrar el dialog de opciones de configuracion
	 */
	public void showConfigDialog(){
		// Password gate for the maintenance options. The text entered is compared with
		// DApp.CONFIG_PASSWORD: a match opens a list with the update, cache, image download and
		// device id options, and a mismatch offers a retry that builds a new prompt from scratch.
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.dialog_config_login, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView.findViewById(R.id.password);

		final BaseActivity activity = this;
		
		// The accept action is attached to the negative button slot and the cancel action to the
		// positive slot.
		alertDialogBuilder.setCancelable(false).setNegativeButton(getString(R.string.accept),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						// The keyboard is hidden before the next dialog opens.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
						String user_text = userInput.getText().toString();

						// COMPARAR EL PASSWORD, SI OK ENTONCES MOSTRAR OPCIONES, DE LO CONTRARIO .....
						if (user_text.equals(DApp.CONFIG_PASSWORD)) {

                            ArrayList <Option> configOptions = new ArrayList<Option>();
                            // The options are built with the application context, but each one
                            // runs with the activity that the list click passes.
                            Context context = activity.getApplicationContext();
                            configOptions.clear();
                            configOptions.add(new UpdateOption(context));
                            configOptions.add(new CacheOption(context));
                            configOptions.add(new DownloadImagesOption(context));
                            configOptions.add(new DeviceIdOption(context));

							final DialogConfigAdapter adapter = new DialogConfigAdapter(activity, configOptions);
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle(R.string.config_menu_title);
							builder.setCancelable(true);
							builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int position) {
									Option option = (Option)adapter.getItem(position);
									option.run(activity);
									// Each exit path of the config flow clears the more tab
									// highlight.
									more_layout.setBackgroundColor(Color.TRANSPARENT);
								}
							});
							builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									more_layout.setBackgroundColor(Color.TRANSPARENT);
								}
							});

							builder.show();
						} else {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
							alertDialogBuilder.setTitle("Error");
							alertDialogBuilder.setMessage(R.string.config_login_error);
							alertDialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									more_layout.setBackgroundColor(Color.TRANSPARENT);
								}
							});

							alertDialogBuilder.setPositiveButton("Reintentar", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {
									showConfigDialog();
								}
							});

							AlertDialog errorDialog = alertDialogBuilder.create();
							errorDialog.show(); 
						}
					}
				}).setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						more_layout.setBackgroundColor(Color.TRANSPARENT);
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Metodo para mostrar el dialog de la busqueda
	 */
	public void showSearchDialog(){
		// Searches all categories for the entered text. With hits, it hands the list to
		// SearchResult through its static products field rather than the intent and starts it with
		// request code 2. With no hits, it shows a notice whose retry reopens this dialog.
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.dialog_search, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView.findViewById(R.id.search_text);

		final BaseActivity activity = this;
		
		alertDialogBuilder.setCancelable(true).setPositiveButton(R.string.search_dialog_title,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						String user_text = userInput.getText().toString();

						// BUSCAR EN TODAS PARTES
						ArrayList<Product> res = app.categories.searchText(user_text);

						Log.i(TAG, "BUSQUEDA: " + res.toString());
						if (res.size() > 0) {
							Intent intent = new Intent(BaseActivity.this, SearchResult.class);
							intent.putExtra("search_text", user_text);
							// Set before startActivityForResult, so the list is in place when
							// SearchResult is created.
							SearchResult.products = res;
							startActivityForResult(intent, 2);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle(R.string.search_dialog_title);
							builder.setMessage(R.string.search_no_results);
							builder.setPositiveButton(R.string.ok, null);
							builder.setNegativeButton("Reintentar", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {
									showSearchDialog();
								}
							});

							builder.create().show();
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Metodo para inicializar el banner 
	 * @param fileName {@link String}
	 * @param link {@link String}
	 * @param table {@link String}
	 */
	public void initBanner(String fileName, String link,String table) {
		// Shows the banner only when the config allows banners and a file name is given; otherwise
		// the banner layout, if the screen has one, is hidden. app.config must be non-null.
		banner_layout = (LinearLayout) findViewById(R.id.banner_linear_layout);
		banner_image = (ImageView) findViewById(R.id.banner_image);

		ImageLoader imageLoader = new ImageLoader(this);
		imageLoader.setTimeout(DApp.TIMEOUT);
		
		if (app.config.show_banners && fileName != null) {
			banner_link = link;

			// Only images wider than the screen are rescaled, down to DEVICE_WIDTH with the same
			// aspect ratio; narrower images are left as the loader set them.
			OnImageLoadedListener listener = new OnImageLoadedListener(){
				@Override
				public void loaded(Bitmap bitmap) {
					if(bitmap.getWidth()>DApp.DEVICE_WIDTH){
						int width = DApp.DEVICE_WIDTH;
						// Escala manteniendo la proporcion de la imagen
						int height = (int) ((long) width * bitmap.getHeight() / bitmap.getWidth());

						// Example: a 1200 x 300 image on a 720-pixel-wide screen gives 720 * 300 /
						// 1200 = 180 pixels high; the long cast keeps the product from overflowing
						// int.
						Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, width, height, true);

						banner_image.setAdjustViewBounds(false);
						banner_image.setImageBitmap(bitmap1);
					}
				}
			};
			imageLoader.DisplayImage(fileName, table, DApp.IMAGE_URL + fileName, banner_image, listener);

			// A tap asks for confirmation. The link opens through a VIEW intent only after accept,
			// and only when validateString passes on banner_link.
			banner_image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
					builder.setTitle("");
					builder.setMessage(getString(R.string.redirect_question));
					builder.setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							if (DApp.validateString(banner_link)) {
								Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(banner_link));
								startActivity(browserIntent);
							}
						}
					});
					builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});
					builder.show();
				}
			});

		} else {
			// BORRAR / QUITAR el banner del layout

			banner_layout = (LinearLayout) findViewById(R.id.banner_linear_layout);
			// Screens whose layout has no banner container return null here, so hiding is skipped
			// for them.
			if (banner_layout != null) {
				banner_layout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Metodo para generar un archivo HTML en tiempo de ejecucion
	 * @param sBody
	 */
	public void generateNoteOnSD(String sBody) {
		// Wraps the fragment in html and body tags and writes it to static_content.html in the app
		// cache directory. Any earlier content is replaced, because FileWriter opens the file
		// without append. The writer is closed in finally even when writing fails, and an
		// IOException is logged, not passed on.
		try {
			String sFileName = "static_content.html";
			String body = "<html><body>"+sBody+"</body></html>";

			File root = DApp.getCacheDir(getBaseContext());
			File htmlFile = new File(root, sFileName);
			FileWriter writer = new FileWriter(htmlFile);
			try {
				writer.append(body);
				writer.flush();
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "No se ha podido generar el archivo HTML para contenido estatico");
			// Only non-null messages are logged, so a bare IOException produces just the generic
			// line above.
			if (e != null && e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Metodo para mostrar un DIALOG con informacion del mensaje pasado
	 * @param context de {@link Context}
	 * @param title {@link String}
	 * @param message {@link String}
	 */
	protected final void showMessageDialog(Context context,String title,String message){
		// A null or blank message shows nothing, so callers can pass a possibly empty message
		// without checking it first.
		if (message != null && message.trim().length() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			builder.show();
		}
	}

	
	/** 
	 * Metodo para metodo que es llamado antes de ser mostrado el menu
	 **/
	@Override
	protected void onResume() {
		// A language change wins over a currency change: both reload the data, but only the
		// language branch also calls loadLocaleData. When both changed, the currency snapshot is
		// updated on a later resume. Null snapshots skip both checks.
		super.onResume();

		if(ACTIVITY_LANGUAGE_ID!=null&&!ACTIVITY_LANGUAGE_ID.equals(DApp.LANGUAGE_ID)){
			ACTIVITY_LANGUAGE_ID = DApp.LANGUAGE_ID;
			loadData();
			loadLocaleData();
		}else if(ACTIVITY_CURRENCY_ID!=null&&!ACTIVITY_CURRENCY_ID.equals(DApp.CURRENCY_ID)){
			ACTIVITY_CURRENCY_ID = DApp.CURRENCY_ID;
			loadData();
		}
	}

	/**
	 * Hook run after onResume sees a language change; it is empty here.
	 */
	protected void loadLocaleData(){
		
	}
	
	/**
	 * Metodo para refrescar los datos que lee de la aplicacion
	 */
	protected void loadData() {

	}

	
	/**
	 * Metodo para cambiar el LENGUAGE
	 * @param lang de {@link String}
	 */
	@SuppressLint("DefaultLocale")
	protected void configureLocale(String lang){
		// Replaces the locale in the shared resource configuration with the lower-cased code, so
		// resources loaded after this call use it, while views already inflated keep their text.
		// lang must be non-null.
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(lang.toLowerCase());
		res.updateConfiguration(conf, dm);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 6 returning result 2 opens the reservation flow again.
		if(requestCode == 6 & resultCode == 2){
			MakeReservationOption m = new MakeReservationOption(this);
			m.run(this);
		}
				
	}

	/**
	 * True when this is not Splash and any global loaded at start is missing, as happens when the
	 * process is recreated with the statics reset. The order matters: app.config is read only
	 * after every DApp check has passed, and for PRO apps with orders, the orders, the table and
	 * the bill must all exist.
	 */
	protected boolean missedData(){
		
		return (!(this instanceof Splash)) && (DApp.DEVICE_ID == null || 
				DApp.DEVICE_TYPE == null || 
				DApp.DEVICE_WIDTH == 0 || 
				DApp.jsonLogin == null || 
				DApp.ESTABLISHMENT_ID == null || 
				DApp.CONFIG_PASSWORD == null || 
				DApp.jsonConfig == null || 
				DApp.jsonCatalog == null ||
				(app.config.app_version == Config.VERSION_PRO && app.config.enableOrders() && (DApp.orders == null || DApp.orders.getTable() == null || DApp.orders.getBill() == null)));
	}
	
	/**
	 * Returns 99 to the caller in every case. A task root has nothing beneath it to unwind to, so
	 * it starts Splash itself before finishing.
	 */
	protected void resetApp(){
		setResult(99);
		if(isTaskRoot()){
			Intent intent = new Intent(this, Splash.class);
			startActivity(intent);

			finish();
		}else{
			setResult(99);
			finish();
		}		
	}
}
