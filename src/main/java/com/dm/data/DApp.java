/*
 * Application subclass that keeps process-wide state in statics: the web service addresses built
 * from SERVER_URL, device data, the currency and language in use, the raw JSON of the last load
 * and the image memory cache. Its instance fields hold the parsed config, categories, products and
 * login that DataManager and its parser fill. onCreate starts ACRA, which sends crash reports to
 * ACRA_URL with the fields the annotation lists. The static helpers validate strings, scale font
 * sizes, convert and round prices, and find the image cache folder.
 */
package com.dm.data;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.dm.entity.CategoryList;
import com.dm.entity.Config;
import com.dm.entity.Currencies;
import com.dm.entity.Login;
import com.dm.entity.Product;
import com.dm.orders.OrdersManager;
import com.dm.orders.data.DataManagerOrders;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

/**
 * Aplicacion: datos globales del menu, la configuracion y las direcciones de los servicios web.
 */
@ReportsCrashes(formKey = "", formUri = DApp.ACRA_URL, customReportContent = { ReportField.REPORT_ID,
		ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE })
public class DApp extends Application {

	// Servidor de los servicios web del restaurante: todas las direcciones salen de aqui
	public static final String SERVER_URL = "http://localhost:8089/";
	public static final String WS_URL = SERVER_URL + "ws/";

	public static final String ACRA_URL = SERVER_URL + "acra/report";
	public static final String LOGIN_URL = WS_URL + "login";
	public static final String CONFIG_URL = WS_URL + "config";
	public static final String CATALOG_URL = WS_URL + "catalog";

	public static final String ORDERS_VALIDATE_WAITER_URL = WS_URL + "orders/validate_waiter";
	public static final String ORDERS_OPEN_TABLE_URL = WS_URL + "orders/open_table";
	public static final String ORDERS_ASSIGN_TABLE_URL = WS_URL + "orders/assign_table";
	public static final String ORDERS_CLOSE_TABLE_URL = WS_URL + "orders/close_table";
	public static final String ORDERS_HAS_PENDING_ORDERS_URL = WS_URL + "orders/has_pending_orders";
	public static final String ORDERS_SEND_ORDER_URL = WS_URL + "orders/send_order";
	public static final String ORDERS_GET_CHECK_URL = WS_URL + "orders/get_check";
	public static final String ORDERS_CALL_WAITER_URL = WS_URL + "orders/call_waiter";
	public static final String ORDERS_GET_BILL_URL = WS_URL + "orders/get_bill";
	public static final String ORDERS_CUSTOMER_LOGIN_URL = WS_URL + "customer/login";
	public static final String ORDERS_CUSTOMER_SIGNUP_URL = WS_URL + "customer/signup";
	public static final String ORDERS_CUSTOMER_CHANGE_PASS_URL = WS_URL + "customer/change_password";
	public static final String ORDERS_CUSTOMER_RECOVER_PASS_URL = WS_URL + "customer/recover_password";
	public static final String ORDERS_CUSTOMER_RESERVATION_URL = WS_URL + "customer/reservation";
	public static final String ORDERS_GET_RESERVATIONS_URL = WS_URL + "customer/reservations";
	public static final String ORDERS_SEND_DELIVERY_URL = WS_URL + "customer/send_delivery";
	public static final String ORDERS_GET_DELIVERIES_URL = WS_URL + "customer/deliveries";
	public static final String ORDERS_GET_QUESTIONS_URL = WS_URL + "orders/poll_questions";
	public static final String ORDERS_SEND_POLL_URL = WS_URL + "orders/send_poll";
	public static final String GCM_REGISTRATION_URL = WS_URL + "push/register";
	public static final String GCM_UPDATE_URL = WS_URL + "push/update";
	public static final String GCM_REMOVE_URL = WS_URL + "push/remove";
	public static final String TWITTER_URL = SERVER_URL + "twitter/";

	// Cliente (restaurante) de esta aplicacion
	public static String CLIENT_ID = "1";
	// Both client values are URL-encoded into the query string of every DataManager request.
	public static String CLIENT_CODE = "tamburrelli";

	public static final String SUPPORT_EMAIL = "soporte@cartamenu.com";
	public static final String GOOGLE_PROJECT_ID = "cartamenu-push";
	public static final String TWITTER_CONSUMER_KEY = "cartamenu-consumer";
	public static final String TWITTER_SECRET_KEY = "cartamenu-secret";
	public static final String TWITTER_HASHTAG = "#CartaMenu";
	public static final String FACEBOOK_HASHTAG = "#CartaMenu";

	// Pedidos
	public static OrdersManager orders;
	public static DataManagerOrders dmo;

	// Dispositivo
	public static String DEVICE_ID;
	public static String DEVICE_TYPE;
	public static int DEVICE_WIDTH;
	public static int DEVICE_HEIGHT;
	public static int DEVICE_DENSITY;

	// Datos cargados
	public static String LANGUAGE_ID;
	// LANGUAGE_ID and CURRENCY_ID stay null until a successful DataManager load sets them to the
	// config's reference language and currency; a value that is already set is kept.
	public static String CURRENCY_ID;
	// The symbol and the exchange rate start as $ and 1 and change only through updateCurrency.
	public static String CURRENCY_SYMBOL = "$";
	public static double CURRENCY_EXCHANGE = 1;
	public static String ESTABLISHMENT_ID;
	public static String CONFIG_PASSWORD;
	public static String jsonLogin;
	public static String jsonConfig;
	public static String jsonCatalog;
	public static String IMAGE_URL;

	// In milliseconds; DataManager uses it for both the connect timeout and the read timeout.
	public static int TIMEOUT = 20 * 1000;
	public static boolean LAZY_LOAD = true;
	public static boolean DOWNLOAD_IMAGES_ON_START = false;

	// Vista
	public static int CURRENT_PLUS_TEXT_SIZE = 0;
	public static int BIG_TEXT_SIZE = 4;
	public static String isView = "GRID";
	public static boolean isShow = false;
	public static boolean isShowDescMenu = false;
	public static int NOTIFICATIONS_COUNT = 0;

	// Wrapped in a synchronized map so it can be shared between threads; CacheOption empties it.
	public static Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	public static HashMap<String, int[]> menuDialogs = new HashMap<String, int[]>();

	public Config config = new Config();
	public CategoryList categories = new CategoryList();
	public ArrayList<Product> products = new ArrayList<Product>();
	public Login login;
	// When true, the next online DataManager load downloads config and catalog even if copies are
	// cached; a successful load resets it to false.
	public boolean loadData = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// ACRA reads the @ReportsCrashes annotation on this class for where to send reports and
		// what to put in them.
		ACRA.init(this);
	}

	/**
	 * Falso para null, texto vacio o en blanco, y para "null" (lo que optString da para un null de JSON)
	 */
	public static boolean validateString(String s) {
		// Example: " " and "null" give false and "a" gives true; the comparison is case-sensitive,
		// so "NULL" passes.
		return s != null && s.trim().length() > 0 && !s.equals("null");
	}

	/**
	 * Tamaño en px agrandado por el tamaño extra de texto actual (en dp)
	 */
	public static float getFontSize(Context context, float size) {
		// size is in pixels, and the extra dp are converted with the screen density. Example: 30
		// px with CURRENT_PLUS_TEXT_SIZE 2 at density 1.5 gives 33 px.
		return size + CURRENT_PLUS_TEXT_SIZE * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * El importe por la cotizacion, con dos decimales
	 */
	public static String roundTo2Decimals(String amount, double rate) {
		// amount must be a decimal string; a null or non-numeric value throws. The product is
		// rounded half up to two places. Example: "10.5" at rate 0.9 gives "9.45", and "1.005" at
		// rate 1 gives "1.01".
		return new BigDecimal(amount.trim()).multiply(BigDecimal.valueOf(rate)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static int getAPILevel() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Carpeta de imagenes cacheadas y del contenido estatico
	 */
	public static File getCacheDir(Context context) {
		File dir = new File(context.getCacheDir(), "images");
		// mkdirs does nothing when the folder already exists, so every call returns the same
		// folder.
		dir.mkdirs();
		return dir;
	}

	/**
	 * Simbolo y cotizacion de la moneda CURRENCY_ID; la moneda de referencia vale 1
	 */
	public void updateCurrency() {
		// When no currency matches, the symbol and the rate stay as they were; when ids repeat,
		// the last match wins. The reference currency always gets rate 1, whatever rate is stored
		// for it.
		for (Currencies c : config.currencies_array) {
			if (c.currencies_id.equals(CURRENCY_ID)) {
				CURRENCY_SYMBOL = c.currencies_symbols;
				CURRENCY_EXCHANGE = c.currencies_id.equals(String.valueOf(config.reference_currency)) ? 1 : c.currencies_exchange_rate;
			}
		}
	}
}
