/*
 * Loads login, configuration and catalog on a background thread, either from the web services or
 * from a one-table SQLite copy, and reports the outcome to a Handler. load keeps a fixed order:
 * the login and its checks, then config and catalog, then their parsing. Only after every step
 * succeeds does it save the fresh JSON and set the default language and currency. The helper db is
 * closed after each run and after clearData, and getReadableDatabase or getWritableDatabase
 * reopens it on next use.
 */
package com.dm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dm.entity.Login;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Carga login, configuracion y catalogo de los servicios web, o de la copia local (SQLite), y avisa
 * al Handler: 1 ok, 2 error para el usuario (texto en obj), 3 sin datos locales, 99 error inesperado
 * (texto o null en obj).
 */
public class DataManager {

	private static final String TAG = "DataManager";
	private static final String TABLE = "cache";

	DApp app;
	Context context;
	EntityParser parser;
	SQLiteOpenHelper db;

	public DataManager(DApp app, Context context) {
		this.app = app;
		this.context = context;
		this.parser = new EntityParser(app, context);
		// Version 1, with a table keyed by name that holds one JSON text each for login, config
		// and catalog.
		this.db = new SQLiteOpenHelper(context, "cache.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, json TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Carga desde los servicios web; config y catalogo se leen del cache si el login no pide
	 * actualizarlos y app.loadData no fuerza la descarga
	 */
	public void loadData(Handler handler) {
		start(handler, true);
	}

	/**
	 * Carga solo desde el cache local
	 */
	public void loadDataLocally(Handler handler) {
		start(handler, false);
	}

	/**
	 * Borra los datos cacheados
	 */
	public void clearData() {
		db.getWritableDatabase().delete(TABLE, null, null);
		db.close();
	}

	/**
	 * Any exception, a network failure included, becomes message 99 carrying its text and is
	 * reported. The message is sent after the finally block, so the database is already closed
	 * when the handler receives it.
	 */
	private void start(final Handler handler, final boolean online) {
		new Thread(new Runnable() {
			public void run() {
				Message msg;
				try {
					msg = load(handler, online);
				} catch (Exception e) {
					Log.e(TAG, "Error al cargar los datos: " + e);
					Report.send("Error al cargar los datos", e, context);
					msg = handler.obtainMessage(99, e.getMessage());
				} finally {
					db.close();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Message load(Handler handler, boolean online) throws IOException {
		String params = "client_id=" + encode(DApp.CLIENT_ID) + "&client_code=" + encode(DApp.CLIENT_CODE)
				+ "&device_id=" + encode(DApp.DEVICE_ID) + "&device_type=" + encode(DApp.DEVICE_TYPE);

		// Only the cache can return null here; a network failure throws instead.
		String login = online ? get(DApp.LOGIN_URL, params) : read("login");
		if (login == null) {
			return handler.obtainMessage(3);
		}
		DApp.jsonLogin = login;
		// Errors are checked in this order: a parse failure (99), then a server error, an invalid
		// login and an unauthorized device (each 2).
		if (!parser.parseLogin(login)) {
			return failed(handler, parser.lastErrorMessage);
		}
		Login l = app.login;
		if (l.error != null) {
			return handler.obtainMessage(2, l.error.errorMessage);
		}
		if (!l.isValid) {
			return handler.obtainMessage(2, context.getString(R.string.is_valid_false));
		}
		if (!l.authorize) {
			return handler.obtainMessage(2, context.getString(R.string.authorize_false));
		}
		DApp.ESTABLISHMENT_ID = l.establishment_id;
		// The config and catalog requests add the establishment id from the login to the base
		// parameters.
		params += "&establishment_id=" + encode(DApp.ESTABLISHMENT_ID);

		String config = read("config");
		// The cached copy is read first so that it is used when nothing asks for a fresh one;
		// offline it is the only source.
		if (online && (l.update_config || app.loadData || config == null)) {
			config = get(DApp.CONFIG_URL, params);
		}
		String catalog = read("catalog");
		if (online && (l.update_catalog || app.loadData || catalog == null)) {
			catalog = get(DApp.CATALOG_URL, params);
		}
		if (config == null || catalog == null) {
			return handler.obtainMessage(3);
		}
		DApp.jsonConfig = config;
		DApp.jsonCatalog = catalog;

		if (!parser.parseConfig(config)) {
			return failed(handler, parser.lastErrorMessage);
		}
		if (app.config.error != null) {
			return handler.obtainMessage(2, app.config.error.errorMessage);
		}
		if (!app.config.isValid) {
			return handler.obtainMessage(2, context.getString(R.string.config_is_valid_false));
		}
		if (!parser.parseCatalog(catalog)) {
			return failed(handler, parser.lastErrorMessage);
		}

		// Saved only after all three have parsed and passed their checks, so a bad response never
		// replaces a working copy.
		if (online) {
			save("login", login);
			save("config", config);
			save("catalog", catalog);
		}
		// The defaults apply only when unset, which keeps a language or currency already chosen.
		// updateCurrency needs CURRENCY_ID, so it runs after them.
		if (DApp.LANGUAGE_ID == null) {
			DApp.LANGUAGE_ID = String.valueOf(app.config.reference_language);
		}
		if (DApp.CURRENCY_ID == null) {
			DApp.CURRENCY_ID = String.valueOf(app.config.reference_currency);
		}
		app.updateCurrency();
		app.loadData = false;
		return handler.obtainMessage(1);
	}

	private Message failed(Handler handler, String error) {
		Report.send(error, null, context);
		return handler.obtainMessage(99, error);
	}

	private String get(String url, String params) throws IOException {
		// A GET with the parameters in the query string; an HTTP error status makes getInputStream
		// throw, which ends in message 99.
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + params).openConnection();
		conn.setConnectTimeout(DApp.TIMEOUT);
		conn.setReadTimeout(DApp.TIMEOUT);
		try {
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			is.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private String read(String name) {
		Cursor c = db.getReadableDatabase().query(TABLE, new String[] { "json" }, "name = ?", new String[] { name }, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private void save(String name, String json) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("json", json);
		// replace inserts the row, or overwrites the row with the same name, since name is the
		// primary key.
		db.getWritableDatabase().replace(TABLE, null, values);
	}

	private static String encode(String value) throws IOException {
		// null becomes an empty value, so a missing DEVICE_ID is sent as device_id= instead of the
		// text null.
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}
}
