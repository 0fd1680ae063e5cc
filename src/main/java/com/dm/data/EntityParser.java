/*
 * Turns the JSON text of three server responses (login, configuration and catalog) into entity
 * objects and stores each result on the shared DApp instance as app.login, app.config or
 * app.categories. Each public parse method returns true on success and false on failure, and sets
 * lastErrorMessage in most failure paths. parseConfig also writes static DApp fields (IMAGE_URL,
 * CONFIG_PASSWORD, NOTIFICATIONS_COUNT) while it runs. parseCatalog walks the catalog tree through
 * parseCategory, which calls itself for subcategories and calls parseProduct for each product,
 * passing down the parent and root category ids. Nearly every field is checked with
 * DApp.validateString on its optString text before it is read with the typed opt getter.
 */
package com.dm.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.dm.entity.Banners;
import com.dm.entity.Category;
import com.dm.entity.CategoryList;
import com.dm.entity.Config;
import com.dm.entity.Currencies;
import com.dm.entity.ErrorEntity;
import com.dm.entity.Establishment;
import com.dm.entity.Icons;
import com.dm.entity.Languages;
import com.dm.entity.Login;
import com.dm.entity.Name;
import com.dm.entity.Notifications;
import com.dm.entity.Photos;
import com.dm.entity.Price;
import com.dm.entity.Product;
import com.dm.entity.ProductOption;
import com.dm.entity.SocialNetworks;
import com.dm.entity.StaticContents;
import com.dm.entity.Videos;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no parsed data of its own: results go into the DApp instance given at construction, so the
 * parse methods must not run before app is set.
 */
public class EntityParser {

	// ////////////////////////////////////////////////////////////////////////////////////
	// Atributos de la clase
	// ///////////////////////////////////////////////////////////////////////////////////

	// Instancias varias
	DApp app;
	/**
	 * Log tag used by the Log.i and Log.e calls in parseConfig, parseCatalog and parseCategory.
	 */
	String TAG = "EntityParser";
	/**
	 * Holds the message from the last failure that set one; no method here clears it, so after a
	 * successful call it can still hold text from an earlier failure, and some false returns leave
	 * it unchanged.
	 */
	public String lastErrorMessage = "";

	// ///////////////////////////////////////////////////////////////////////////////////
	// Constructores de la clase
	// ///////////////////////////////////////////////////////////////////////////////////

	public EntityParser(DApp appRef, Context context) {
		// Keeps both the application object that receives parsed entities and an Android Context.
		this.app = appRef;
		this.context = context;
	}

	/**
	 * Leaves context null, which is enough for every parse method shown here since none of them
	 * reads context.
	 */
	public EntityParser(DApp appRef) {
		this.app = appRef;
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// Metodos para parsear las entidades
	// ///////////////////////////////////////////////////////////////////////////////////

	/**
	 * Metodo utilizado para parsear el objeto de Login de la respuesta del login.
	 * 
	 * @param s
	 *            string de la respuesta del Login en JSON.
	 */
	public boolean parseLogin(String s) {

		// Any JSONException, such as malformed text or a getJSONObject or getJSONArray on a
		// missing key, lands in the catch below and returns false with a generic message.
		try {

			// variables locales
			Login loginObj;

			// variables de JSON
			JSONObject parent;
			JSONObject obj;
			JSONArray subparent;

			// Se inicia el parseo
			parent = new JSONObject(s);
			if (parent != null) {
				loginObj = new Login();

				// primero confirmo si exite un error
				if (!parent.isNull("error")) {
					// A non-null "error" object short-cuts parsing: the Login keeps only the error
					// id and message, is stored on app and the method still returns true, so a
					// true result does not mean the login fields were filled.
					JSONObject error_json = parent.getJSONObject("error");
					ErrorEntity errorObj = new ErrorEntity();
					errorObj.errorID = error_json.optString("Id");
					errorObj.errorMessage = error_json.optString("Message");
					loginObj.error = errorObj;
				} else {// no existe el error
					// IsValid must pass validateString; only then is it read as a boolean, and a
					// failed check returns false without touching app.login.
					if (DApp.validateString(parent.optString("IsValid"))) {
						loginObj.isValid = parent.optBoolean("IsValid");
						if (DApp.validateString(parent.optString("Values"))) {
							obj = parent.getJSONObject("Values");
							if (obj != null) {
								// authorize, unique_association, update_config and update_catalog
								// are required in that order; the first one that fails the check
								// stops parsing with a message naming that key.
								if (DApp.validateString(obj.optString("authorize"))) {
									loginObj.authorize = obj.optBoolean("authorize");
								} else {
									lastErrorMessage = "authorize no existe o es nulo";
									return false;
								}
								if (DApp.validateString(obj.optString("unique_association"))) {
									loginObj.unique_association = obj.optBoolean("unique_association");
								} else {
									lastErrorMessage = "unique_association no existe o es nulo";
									return false;
								}
								if (DApp.validateString(obj.optString("update_config"))) {
									loginObj.update_config = obj.optBoolean("update_config");
								} else {
									lastErrorMessage = "update_config no existe o es nulo";
									return false;
								}
								if (DApp.validateString(obj.optString("update_catalog"))) {
									loginObj.update_catalog = obj.optBoolean("update_catalog");
								} else {
									lastErrorMessage = "update_catalog no existe o es nulo";
									return false;
								}
								// Unlike the flags, a missing establishment id is not an error and
								// falls back to the text "0".
								if (DApp.validateString(obj.optString("establishment_id"))) {
									loginObj.establishment_id = obj.optString("establishment_id");
								} else {
									loginObj.establishment_id = "0";
								}
								// The establishments array is optional; when it is present, each
								// entry is added in order and an empty array adds nothing.
								if (DApp.validateString(obj.optString("establishments"))) {
									subparent = obj.getJSONArray("establishments");
									if (subparent.length() > 0) {
										for (int j = 0; j < subparent.length(); j++) {
											Establishment eobj = new Establishment();
											JSONObject jsobj = subparent.getJSONObject(j);
											// Id and name are required for every establishment, so
											// one bad entry fails the whole login even after
											// earlier entries were added to loginObj.
											if (DApp.validateString(jsobj.optString("Id"))) {
												eobj.Id = jsobj.optString("Id");
											} else {
												lastErrorMessage = "Id de establecimiento no existe o es nulo";
												return false;
											}
											if (DApp.validateString(jsobj.optString("name"))) {
												eobj.name = jsobj.optString("name");
											} else {
												lastErrorMessage = "Name de establecimiento no existe o es nulo";
												return false;
											}
											if (DApp.validateString(jsobj.optString("description"))) {
												eobj.description = jsobj.optString("description");
											} else {
												eobj.description = "";
											}
											// Establishments are only added to the local loginObj,
											// so a failure partway through leaves app.login as it
											// was.
											loginObj.establishments.add(eobj);
										}
									}
								}
							} else {
								lastErrorMessage = "Values en parseLogin no existe o es nulo";
								return false;
							}
						} else {
							lastErrorMessage = "Values en parseLogin no existe o es nulo";
							return false;
						}
					} else {
						lastErrorMessage = "IsValid no existe o es nulo";
						return false;
					}
				}
				// Reached only by the error branch or by a fully valid response; every early
				// return above skips it, so app.login changes only then.
				app.login = loginObj;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The stack trace is printed and the message says only that the catch was hit, without
			// the original exception text.
			lastErrorMessage = "Error en Try...Catch de parseLogin";
			return false;
		}
		return true;
	}

	/**
	 * Metodo utilizado para parsear la configuración
	 * 
	 * @param s
	 *            string de la respuesta de Config en JSON.
	 */
	@SuppressLint("NewApi")
	public boolean parseConfig(String s) {
		// Follows the same pattern as parseLogin: an error object, then IsValid, then a long
		// series of required keys under Values, where each failed check returns false before
		// app.config is replaced.
		Log.i(TAG, "Se inicia parseo de Configuracion");

		try {
			// parsea a JSON el string
			JSONObject parrent = new JSONObject(s);

			// se crea el objeto config
			Config configObj;

			// recorre el objeto JSON
			if (parrent != null) {
				configObj = new Config();

				// As in parseLogin, a server error yields a Config holding only the error, and the
				// method goes on to assign it to app.config and return true.
				if (!parrent.isNull("error")) {
					// Existe un error
					JSONObject error_json = parrent.getJSONObject("error");
					ErrorEntity errorObj = new ErrorEntity();
					errorObj.errorID = error_json.optString("Id");
					errorObj.errorMessage = error_json.optString("Message");
					configObj.error = errorObj;
				} else {
					// No existe un error
					if (DApp.validateString(parrent.optString("IsValid"))) {
						configObj.isValid = parrent.optBoolean("IsValid");
						// getJSONObject throws if Values is missing, so that case reaches the
						// catch block rather than the else branch with its message.
						if (parrent.getJSONObject("Values") != null) {
							JSONObject obj = parrent.getJSONObject("Values");
							if (DApp.validateString(obj.optString("path_app_img"))) {
								configObj.path_app_img = obj.optString("path_app_img");
							} else {
								lastErrorMessage = "path_app_img no existe o es nulo";
								return false;
							}
							if (DApp.validateString(obj.optString("path_client_img"))) {
								configObj.path_client_img = obj.optString("path_client_img");
								// The static image base URL is set as soon as this key is read, so
								// it keeps the new value even if a later check fails and
								// app.config is never replaced.
								DApp.IMAGE_URL = configObj.path_client_img; // Agrego la
																			// url
							} else {
								lastErrorMessage = "path_client_img no existe o es nulo";
								return false;
							}
							if (DApp.validateString(obj.optString("show_prices"))) {
								configObj.show_prices = obj.optBoolean("show_prices");
							} else {
								lastErrorMessage = "show_prices no existe o es nulo";
								return false;
							}
							if (DApp.validateString(obj.optString("show_tableware_price"))) {
								configObj.show_tableware_price = obj.optBoolean("show_tableware_price");
							} else {
								lastErrorMessage = "show_tableware_price no existe o es nulo";
								return false;
							}
							if (DApp.validateString(obj.optString("show_menu_details"))) {
								configObj.show_menu_details = obj.optBoolean("show_menu_details");
							} else {
								lastErrorMessage = "show_menu_details no existe o es nulo";
								return false;
							}
							if (DApp.validateString(obj.optString("show_banners"))) {
								configObj.show_banners = obj.optBoolean("show_banners");
							} else {
								lastErrorMessage = "show_banners no existe o es nulo";
								return false;
							}
							if (DApp.validateString(obj.optString("show_currencies"))) {
								configObj.show_currencies = obj.optBoolean("show_currencies");
							} else {
								lastErrorMessage = "show_currencies no existe o es nulo";
								return false;
							}
							if (DApp.validateString(obj.optString("show_languages"))) {
								configObj.show_languages = obj.optBoolean("show_languages");
							} else {
								lastErrorMessage = "show_languages no existe o es nulo";
								return false;
							}
							if (DApp.validateString(obj.optString("show_photos"))) {
								configObj.show_photos = obj.optBoolean("show_photos");
							} else {
								lastErrorMessage = "show_photos no existe o es nulo";
								return false;
							}
							if (DApp.validateString(obj.optString("show_social_networks"))) {
								configObj.show_social_networks = obj.optBoolean("show_social_networks");
							} else {
								lastErrorMessage = "show_social_networks no existe o es nulo";
								return false;
							}
							// reference_currency and reference_language pass the string check and
							// are then read with optInt; the currency value is compared with each
							// currency id below.
							if (DApp.validateString(obj.optString("reference_currency"))) {
								configObj.reference_currency = obj.optInt("reference_currency");
							} else {
								lastErrorMessage = "reference_currency no existe o es nulo";
								return false;
							}
							if (DApp.validateString(obj.optString("reference_language"))) {
								configObj.reference_language = obj.optInt("reference_language");
							} else {
								lastErrorMessage = "reference_language no existe o es nulo";
								return false;
							}
							// tableware_price is the only scalar here that is optional: when it
							// fails the check, the Config keeps its default value and parsing
							// continues.
							if (DApp.validateString(obj.optString("tableware_price"))) {
								configObj.tableware_price = obj.optDouble("tableware_price");
							}
							// A waiter_pass key that fails the check returns false, but a key that
							// passes and is empty only sets the message and parsing goes on,
							// leaving DApp.CONFIG_PASSWORD unchanged and lastErrorMessage set
							// after a true return.
							if (DApp.validateString(obj.optString("waiter_pass"))) {
								configObj.preferences_pass = obj.optString("waiter_pass");
								if (!configObj.preferences_pass.isEmpty()) {
									DApp.CONFIG_PASSWORD = configObj.preferences_pass;
								} else {
									lastErrorMessage = "No se ha definido una contraseña para el menu de configuración. Esto se debe hacer desde el administrador.";
								}
							} else {
								lastErrorMessage = "No se ha definido una contraseña para el menu de configuración. Esto se debe hacer desde el administrador.";
								return false;
							}
							// Se obtienen las monedas
							JSONArray currencies = obj.getJSONArray("currencies");
							// getJSONArray above throws when the currencies key is missing, so
							// that case is handled by the catch; an empty array is accepted and
							// adds no currencies.
							if (currencies != null) {
								if (currencies.length() > 0) {
									for (int i = 0; i < currencies.length(); i++) {
										JSONObject jsobj = currencies.getJSONObject(i);
										Currencies cobj = new Currencies();
										if (DApp.validateString(jsobj.optString("id"))) {
											cobj.currencies_id = jsobj.optString("id");
										} else {
											lastErrorMessage = "Id de moneda no existe o es nulo";
											return false;
										}
										if (DApp.validateString(jsobj.optString("name"))) {
											cobj.currencies_name = jsobj.optString("name");
										} else {
											lastErrorMessage = "Nombre de moneda no existe o es nulo";
											return false;
										}
										if (DApp.validateString(jsobj.optString("symbol"))) {
											cobj.currencies_symbols = jsobj.optString("symbol");
										} else {
											lastErrorMessage = "Simbolo de moneda no existe o es nulo";
											return false;
										}
										// The exchange rate is required only for currencies other
										// than the reference one, compared as text: with
										// reference_currency 1, id "1" skips the rate while id "2"
										// must have one, and id "01" would also need one because
										// "01" is not equal to "1".
										if (!cobj.currencies_id.equals(String.valueOf(configObj.reference_currency))) {
											if (DApp.validateString(jsobj.optString("exchange_rate"))) {
												cobj.currencies_exchange_rate = jsobj.optDouble("exchange_rate");
											} else {
												lastErrorMessage = "Cotizacion de moneda no existe o es nulo";
												return false;
											}
										}
										configObj.currencies_array.add(cobj);
									}
								}
							} else {
								lastErrorMessage = "currencies no existe o es nulo";
								return false;
							}
							// Se obtienen los lenguages
							JSONArray languages = obj.getJSONArray("lenguages");
							// The JSON key is spelled "lenguages" and must match the server's key
							// exactly; id and name are required per language, while the icon
							// defaults to an empty string.
							if (languages != null) {
								if (languages.length() > 0) {
									for (int i = 0; i < languages.length(); i++) {
										JSONObject jsobj = languages.getJSONObject(i);
										Languages lobj = new Languages();
										if (DApp.validateString(jsobj.optString("id"))) {
											lobj.main_language_id = jsobj.optString("id");
										} else {
											lastErrorMessage = "Id de idioma no existe o es nulo";
											return false;
										}

										if (DApp.validateString(jsobj.optString("name"))) {
											lobj.main_language_name = jsobj.optString("name");
										} else {
											lastErrorMessage = "Nombre de idioma no existe o es nulo";
											return false;
										}
										if (DApp.validateString(jsobj.optString("icon"))) {
											lobj.main_language_icon = jsobj.optString("icon");
										} else {
											lobj.main_language_icon = "";
										}
										// assigned_currency and timestamp are optional, so those
										// fields keep the Languages defaults when missing.
										if (DApp.validateString(jsobj.optString("assigned_currency"))) {
											lobj.main_language_assigned_currency = jsobj.optString("assigned_currency");
										}

										if (DApp.validateString(jsobj.optString("timestamp"))) {
											lobj.timestamp = jsobj.optString("timestamp");
											// Dashes are removed from every timestamp in this
											// class, so a value "12-34-56" is stored as "123456".
											lobj.timestamp = lobj.timestamp.replace("-", "");
										}

										configObj.languages_array.add(lobj);
									}
								}
							} else {
								lastErrorMessage = "lenguages no existe o es nulo";
								return false;
							}
							// Se obtienen las redes sociales
							JSONArray social_networks = obj.getJSONArray("social_networks");
							if (social_networks != null) {
								if (social_networks.length() > 0) {
									for (int i = 0; i < social_networks.length(); i++) {
										JSONObject jsobj = social_networks.getJSONObject(i);
										SocialNetworks snobj = new SocialNetworks();
										if (DApp.validateString(jsobj.optString("title"))) {
											snobj.social_networks_title = jsobj.optString("title");
										} else {
											lastErrorMessage = "Titulo de red social no existe o es nulo";
											return false;
										}

										if (DApp.validateString(jsobj.optString("icon"))) {
											snobj.social_networks_icon = jsobj.optString("icon");
										} else {
											lastErrorMessage = "Icono de red social no existe o es nulo";
											return false;
										}
										// Title and icon are required for each social network, but
										// base_url and timestamp are optional.
										if (DApp.validateString(jsobj.optString("base_url"))) {
											snobj.social_networks_base_url = jsobj.optString("base_url");
										}

										if (DApp.validateString(jsobj.optString("timestamp"))) {
											snobj.timestamp = jsobj.optString("timestamp");
											snobj.timestamp = snobj.timestamp.replace("-", "");
										}

										configObj.social_networks_array.add(snobj);
									}
								}
							} else {
								lastErrorMessage = "social_networks no existe o es nulo";
								return false;
							}

							// Se obtienen los contenidos estaticos
							JSONArray static_contents = obj.getJSONArray("static_contents");

							// The static_contents array itself is required, but no field inside an
							// entry is, so an entry with no valid fields is still added with
							// default values.
							if (static_contents != null) {
								if (static_contents.length() > 0) {
									for (int i = 0; i < static_contents.length(); i++) {
										JSONObject jsobj = static_contents.getJSONObject(i);
										StaticContents scobj = new StaticContents();
										if (DApp.validateString(jsobj.optString("id"))) {
											scobj.id = jsobj.optString("id");
										}

										if (DApp.validateString(jsobj.optString("title"))) {
											scobj.title = jsobj.optString("title");
										}

										if (DApp.validateString(jsobj.optString("html"))) {
											scobj.html = jsobj.optString("html");
										}

										configObj.static_content_array.add(scobj);
									}
								}
							} else {
								lastErrorMessage = "static_contents no existe o es nulo";
								return false;
							}

							// The main screen banner object is optional; when it is present, each
							// of its fields is copied only if it passes the check.
							if (DApp.validateString(obj.optString("main_screen_banner"))) {
								JSONObject bObj = obj.getJSONObject("main_screen_banner");
								if (DApp.validateString(bObj.optString("name"))) {
									configObj.main_screen_banner_name = bObj.optString("name");
								}
								if (DApp.validateString(bObj.optString("image"))) {
									configObj.main_screen_banner_image = bObj.optString("image");
								}
								if (DApp.validateString(bObj.optString("link"))) {
									configObj.main_screen_banner_link = "http://" + bObj.optString("link");
								}
								if (DApp.validateString(bObj.optString("timestamp"))) {
									configObj.main_screen_banner_timestamp = bObj.optString("timestamp");
									configObj.main_screen_banner_timestamp = configObj.main_screen_banner_timestamp
											.replace("-","");
								}
							}

							// The key has a double underscore, "show__blackboard", and is stored
							// as show_blackboard; the key name must match the server's exactly.
							if (DApp.validateString(obj.optString("show__blackboard"))) {
								configObj.show_blackboard = obj.optBoolean("show__blackboard");
							} else {
								lastErrorMessage = "show__blackboard no existe o es nulo";
								return false;
							}

							if (DApp.validateString(obj.optString("show_blackboard_on_start"))) {
								configObj.show_blackboard_on_start = obj.optBoolean("show_blackboard_on_start");
							} else {
								lastErrorMessage = "show_blackboard_on_start no existe o es nulo";
								return false;
							}

							// Se obtiene el objeto pizarron
							if (DApp.validateString(obj.optString("blackboard"))) {
								// The blackboard is optional, but once it is present its
								// notifications array is required, because getJSONArray throws
								// when the key is missing and the whole parse then fails.
								JSONObject blackboard_json = obj.getJSONObject("blackboard");
								if (DApp.validateString(blackboard_json.optString("title"))) {
									configObj.blackboard_title = blackboard_json.optString("title");
								}
								if (DApp.validateString(blackboard_json.optString("footer"))) {
									configObj.blackboard_footer = blackboard_json.optString("footer");
								}
								JSONArray notifications_arr = blackboard_json.getJSONArray("notifications");
								if (notifications_arr.length() > 0) {
									for (int i = 0; i < notifications_arr.length(); i++) {
										JSONObject nobj_json = notifications_arr.getJSONObject(i);
										Notifications nobj = new Notifications();
										if (DApp.validateString(nobj_json.optString("text"))) {
											nobj.notification_text = nobj_json.optString("text");
										}
										configObj.blackboard_notifications.add(nobj);
									}
									// The global count is updated only when at least one
									// notification exists; an empty array leaves
									// DApp.NOTIFICATIONS_COUNT at its previous value.
									DApp.NOTIFICATIONS_COUNT = configObj.blackboard_notifications.size();
								}
							}

							if (DApp.validateString(obj.optString("enable_orders"))) {
								// The JSON key enable_orders is stored in the
								// enable_orders_inplace field.
								configObj.enable_orders_inplace = obj.optBoolean("enable_orders");
							} else {
								lastErrorMessage = "enable_orders no existe o es nulo";
								return false;
							}

							if (DApp.validateString(obj.optString("enable_delivery"))) {
								configObj.enable_delivery = obj.optBoolean("enable_delivery");
							} else {
								lastErrorMessage = "enable_delivery no existe o es nulo";
								return false;
							}

							if (DApp.validateString(obj.optString("enable_reservations"))) {
								configObj.enable_reservations = obj.optBoolean("enable_reservations");
							} else {
								lastErrorMessage = "enable_reservations no existe o es nulo";
								return false;
							}

							// version de la aplicacion
							boolean versionPro = true;
							// versionPro is a local constant set to true, so this code sets
							// app_version to 2.
							if (versionPro) {
								configObj.app_version = 2;
							} else {
								configObj.app_version = 1;
							}

							// Se obtiene la informacion del dispositivo
							if (DApp.validateString(obj.optString("device_registered"))) {
								configObj.device_registered = obj.optBoolean("device_registered");

							} else {
								lastErrorMessage = "device_registered no existe o es nulo";
								return false;
							}

							if (DApp.validateString(obj.optString("orders_mode"))) {

								// Only ORDERS_NORMAL and ORDERS_QRCODE are copied; any other
								// integer falls to the default branch and leaves orders_mode at
								// the Config default without failing.
								switch (obj.optInt("orders_mode")) {
								case Config.ORDERS_NORMAL:
									configObj.orders_mode = Config.ORDERS_NORMAL;
									break;
								case Config.ORDERS_QRCODE:
									configObj.orders_mode = Config.ORDERS_QRCODE;
									break;
								default:
									break;

								}

							} else {
								lastErrorMessage = "orders_mode no existe o es nulo";
								return false;
							}
						} else {
							lastErrorMessage = "Values de parseConfig no existe o es nulo";
							return false;
						}
					} else {
						lastErrorMessage = "IsValid no existe o es nulo";
						return false;
					}
				}

				// se asigna el objeto de configuración
				app.config = configObj;
				// This point is reached after the error branch or after every required key passed;
				// the new Config replaces app.config only here.
				return true;
			} else {
				// parrent no es un JSONObject o es null
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			lastErrorMessage = "Error en Try...Catch de parseConfig";
			return false;
		}
	}

	/**
	 * Metodo utilizado para parsear el catalogo.
	 * 
	 * @param s
	 *            string de la respuesta del Catalogo en JSON.
	 */
	public boolean parseCatalog(String s) {
		Log.i(TAG, "Se inicia parseo de Catalogo");

		// app.categories is replaced with a new empty list before any check, so on any failure it
		// stays empty or only partly filled instead of keeping the previous catalog.
		try {

			// se crear el CatalogList
			app.categories = new CategoryList();

			// parsea a JSON el string
			JSONObject parrent = new JSONObject(s);

			// recorre el objeto JSON
			if (parrent != null) {

				// Existe un error
				if (!parrent.isNull("error")) {

					// A server error is only logged; unlike parseLogin and parseConfig it returns
					// false and does not set lastErrorMessage or store the error anywhere.
					JSONObject error_json = parrent.getJSONObject("error");
					ErrorEntity errorObj = new ErrorEntity();
					errorObj.errorID = error_json.optString("Id");
					errorObj.errorMessage = error_json.optString("Message");

					Log.e(TAG, "Error de catalogo desde servidor");
					Log.e(TAG, errorObj.errorMessage);
					return false;
				}
				// no existe el error
				else {

					// verificacion de IsValid
					if (DApp.validateString(parrent.optString("IsValid"))) {

						// verificacion de IsValid = true
						if (parrent.optBoolean("IsValid")) {
							// IsValid must both pass the check and be true; when Values or catalog
							// is missing, getJSONObject or getJSONArray throws and the catch
							// handles it.
							JSONObject obj = parrent.getJSONObject("Values");
							if (obj != null) {

								JSONArray catalog = obj.getJSONArray("catalog");
								if (catalog != null) {
									// Each top-level entry is parsed as a root category, and its
									// index i sets the alternating list style.
									for (int i = 0; i < catalog.length(); i++) {

										JSONObject jsobj = catalog.getJSONObject(i);
										// parseCategory returns null for an entry with no id or
										// any parse exception, and such entries are skipped
										// without failing the catalog.
										Category cobj = parseCategory(jsobj, i, true, null);
										if (cobj != null) {
											app.categories.add(cobj);
										}

									}
								} else {
									return false;
								}

							} else {
								return false;
							}
						} else {
							lastErrorMessage = "IsValid de parseCatalog es igual a false";
							return false;
						}
					} else {
						lastErrorMessage = "IsValid de parseCatalog no existe o es nulo";
						return false;
					}
				}

			} else {
				// parrent no es un JSONObject o es null
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			lastErrorMessage = "Error en Try...Catch de parseCatalog";
			return false;
		}

		return true;
	}

	/**
	 * 
	 * @param obj
	 * @param position
	 *            posicion usada para alternar el estilo (par 0, impar 1)
	 * @return Category objeto categoria parseado
	 */
	private Category parseCategory(JSONObject obj, int position, boolean root_category,
			String root_parent_id) {
		// Builds one Category and, recursively, its subtree; any exception, including a missing
		// "name" or "banners" array, makes it return null so the caller drops the whole subtree.
		try {
			JSONArray jarr;
			JSONObject jobj;
			Category cobj = new Category();
			Category cobj_sub = new Category();
			Product pobj = new Product();

			// no existe este ID como pueden existir tipos sin ID
			if (!DApp.validateString(obj.optString("id"))) {
				// A category with no id is rejected before anything else is read, which also drops
				// all of its subcategories and products.
				Log.e(TAG, "La categoria no tiene ID asociado");
				return null;
			}

			// asigno el id
			cobj.id = obj.optString("id");

			// en caso de que sea categoria raiz su id es el id raiz
			if (root_category) {
				// A root category passes its own id down as the root id, so every descendant and
				// product below it shares that root: with root "5" holding subcategory "7", a
				// product in "7" gets parentId "7" and rootId "5".
				root_parent_id = cobj.id;
			}

			// tipo de listView
			if (position % 2 == 0) {
				// The style alternates by position among siblings: positions 0 and 2 give styleId
				// 0, positions 1 and 3 give 1, and each subcategory level counts again from 0.
				cobj.styleId = 0;
			} else {
				cobj.styleId = 1;
			}

			// nombre
			jarr = obj.getJSONArray("name");
			// The "name" array is required since getJSONArray throws without it; each entry keeps
			// only the language_id and translation values that pass the check.
			if (jarr.length() > 0) {
				for (int j = 0; j < jarr.length(); j++) {
					jobj = jarr.getJSONObject(j);
					Name nobj = new Name();
					if (DApp.validateString(jobj.optString("language_id"))) {
						nobj.language_id = jobj.optString("language_id");
					}
					if (DApp.validateString(jobj.optString("translation"))) {
						nobj.language_translation = jobj.optString("translation");
					}
					cobj.name.add(nobj);
				}
			}

			// Banners
			jarr = obj.getJSONArray("banners");
			// Category banners are required as an array, unlike product banners, which are only
			// read when the key passes validateString.
			if (jarr.length() > 0) {
				for (int j = 0; j < jarr.length(); j++) {
					jobj = jarr.getJSONObject(j);
					Banners bObj = new Banners();
					if (DApp.validateString(jobj.optString("name"))) {
						bObj.banner_name = jobj.optString("name");
					}
					if (DApp.validateString(jobj.optString("image"))) {
						bObj.banner_image = jobj.optString("image");
					}
					if (DApp.validateString(jobj.optString("link"))) {
						bObj.banner_link = "http://" + jobj.optString("link");
					}
					if (DApp.validateString(jobj.optString("timestamp"))) {
						bObj.banner_timestamp = jobj.optString("timestamp");
						bObj.banner_timestamp = bObj.banner_timestamp.replace("-","");
					}
					cobj.banners.add(bObj);
				}
			}

			// photo
			if (DApp.validateString(obj.optString("photo"))) {
				cobj.photo = obj.optString("photo");
			}

			// photo timestamp
			if (DApp.validateString(obj.optString("photo_timestamp"))) {
				cobj.photo_timestamp = obj.optString("photo_timestamp");
				// Both photo timestamps have dashes removed the same way as every other timestamp
				// in this class.
				cobj.photo_timestamp = cobj.photo_timestamp.replace("-","");
			}

			// photo list
			if (DApp.validateString(obj.optString("photo_list"))) {
				cobj.photo_list = obj.optString("photo_list");
			}

			// photo list timestamp
			if (DApp.validateString(obj.optString("photo_list_timestamp"))) {
				cobj.photo_list_timestamp = obj.optString("photo_list_timestamp");
				cobj.photo_list_timestamp = cobj.photo_list_timestamp.replace("-", "");
			}

			// visualizacion de hijos
			if (DApp.validateString(obj.optString("children_visualization"))) {
				cobj.children_visualization = obj.optString("children_visualization");
			}

			// subcategorias recursivo
			if (!obj.isNull("subcategories")) {
				// Subcategories and products are read only when the key is present and not JSON
				// null; an empty array adds nothing.
				jarr = obj.getJSONArray("subcategories");
				if (jarr.length() > 0) {
					for (int j = 0; j < jarr.length(); j++) {
						jobj = jarr.getJSONObject(j);
						// The child's index j among its siblings sets its style, and
						// root_parent_id is passed on unchanged so that all descendants share the
						// root's id.
						cobj_sub = parseCategory(jobj, j, false, root_parent_id);
						if (cobj_sub != null) {
							cobj.subcategories.add(cobj_sub);
						}
					}
				}
			}

			// productos
			if (!obj.isNull("products")) {
				jarr = obj.getJSONArray("products");
				if (jarr.length() > 0) {
					for (int j = 0; j < jarr.length(); j++) {
						jobj = jarr.getJSONObject(j);
						// Products get this category's id as parent and the root id from above;
						// products that return null are skipped.
						pobj = parseProduct(jobj, cobj.id, root_parent_id);
						if (pobj != null) {
							cobj.addProduct(pobj);
						}
					}
				}
			}

			// se crea la entidad de categoria
			return cobj;
		} catch (Exception e) {
			// Returning null rather than rethrowing keeps one bad category from failing the whole
			// catalog in parseCatalog.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 
	 * @param obj
	 * @return Product objeto producto parseado
	 */
	private Product parseProduct(JSONObject obj, String parent_category_id, String root_category_id) {
		// Builds one Product from a catalog entry; the name, short_description, description,
		// price, photos, videos, icons and product_options arrays are required, and a missing one
		// throws, so the product is dropped.
		try {
			// entidades a crear
			Product pobj = new Product();
			Name nobj = new Name();
			JSONArray jarr;
			JSONObject jobj;

			// categoria padre y raiz
			pobj.parentId = parent_category_id;
			// The parent and root ids are set before the id check, but a product without an id is
			// discarded anyway.
			pobj.rootId = root_category_id;

			// no existe este ID como pueden existir tipos sin ID
			if (!DApp.validateString(obj.optString("id"))) {
				// A product without an id returns null, and parseCategory then leaves it out of
				// the category.
				return null;
			}

			// asigno el id
			pobj.product_id = obj.optString("id");

			// nombre
			jarr = obj.getJSONArray("name");
			// The three text arrays (name, short and long description) are each parsed into Name
			// entries holding a language id and a translation.
			if (jarr.length() > 0) {
				for (int j = 0; j < jarr.length(); j++) {
					jobj = jarr.getJSONObject(j);
					Name nobjName = new Name();
					if (DApp.validateString(jobj.optString("language_id"))) {
						nobjName.language_id = jobj.optString("language_id");
					}
					if (DApp.validateString(jobj.optString("translation"))) {
						nobjName.language_translation = jobj.optString("translation");
					}
					pobj.name.add(nobjName);
				}
			}
			// descripcion corta
			jarr = obj.getJSONArray("short_description");
			if (jarr.length() > 0) {
				for (int j = 0; j < jarr.length(); j++) {
					jobj = jarr.getJSONObject(j);
					Name nobjShortDesc = new Name();
					if (DApp.validateString(jobj.optString("language_id"))) {
						nobjShortDesc.language_id = jobj.optString("language_id");
					}
					if (DApp.validateString(jobj.optString("translation"))) {
						nobjShortDesc.language_translation = jobj.optString("translation");
					}
					pobj.short_desc.add(nobjShortDesc);
				}
			}
			// descripcion
			jarr = obj.getJSONArray("description");
			if (jarr.length() > 0) {
				for (int j = 0; j < jarr.length(); j++) {
					jobj = jarr.getJSONObject(j);
					Name nobjDesc = new Name();
					if (DApp.validateString(jobj.optString("language_id"))) {
						nobjDesc.language_id = jobj.optString("language_id");
					}
					if (DApp.validateString(jobj.optString("translation"))) {
						nobjDesc.language_translation = jobj.optString("translation");
					}
					pobj.desc.add(nobjDesc);
				}
			}
			// disponible
			if (DApp.validateString(obj.optString("available"))) {
				pobj.available = obj.optBoolean("available");
			}
			// featured
			if (DApp.validateString(obj.optString("featured"))) {
				pobj.featured = obj.optBoolean("featured");
			}
			// prices
			jarr = obj.getJSONArray("price");
			// Prices are read in array order; an entry needs both an amount and a description to
			// be kept, and the amount stays a string.
			if (jarr.length() > 0) {
				for (int j = 0; j < jarr.length(); j++) {
					jobj = jarr.getJSONObject(j);
					Price priceObj = new Price();
					// Entries that fail either check are skipped silently instead of failing the
					// product.
					if (DApp.validateString(jobj.optString("amount")) && DApp.validateString(jobj.optString("description"))) {
						priceObj.price_amount = jobj.optString("amount");
						priceObj.price_desc = jobj.optString("description");
						pobj.prices.add(priceObj);
					}
				}
			}
			// fotos
			jarr = obj.getJSONArray("photos");
			// Photos and videos are added even when every field fails its check, so they can hold
			// default values; order is kept as a string.
			if (jarr.length() > 0) {
				for (int j = 0; j < jarr.length(); j++) {
					jobj = jarr.getJSONObject(j);
					Photos photoObj = new Photos();
					if (DApp.validateString(jobj.optString("photo"))) {
						photoObj.photo_ = jobj.optString("photo");
					}
					if (DApp.validateString(jobj.optString("order"))) {
						photoObj.photo_order = jobj.optString("order");
					}
					if (DApp.validateString(jobj.optString("timestamp"))) {
						photoObj.photo_timestamp = jobj.optString("timestamp");
						photoObj.photo_timestamp = photoObj.photo_timestamp.replace("-","");
					}
					pobj.photos.add(photoObj);
				}
			}
			// videos
			jarr = obj.getJSONArray("videos");
			if (jarr.length() > 0) {
				for (int j = 0; j < jarr.length(); j++) {
					jobj = jarr.getJSONObject(j);
					Videos videoObj = new Videos();
					if (DApp.validateString(jobj.optString("video"))) {
						videoObj.video_ = jobj.optString("video");
					}
					if (DApp.validateString(jobj.optString("order"))) {
						videoObj.video_order = jobj.optString("order");
					}
					if (DApp.validateString(jobj.optString("timestamp"))) {
						videoObj.video_timestamp = jobj.optString("timestamp");
						videoObj.video_timestamp = videoObj.video_timestamp.replace("-","");
					}
					pobj.videos.add(videoObj);
				}
			}
			// fotos_list
			if (DApp.validateString(obj.optString("photo_list"))) {
				jobj = obj.getJSONObject("photo_list");
				if (DApp.validateString(jobj.optString("photo"))) {
					pobj.photo_list = jobj.optString("photo");
				}
				if (DApp.validateString(jobj.optString("timestamp"))) {
					pobj.photo_list_timestamp = jobj.optString("timestamp");
					pobj.photo_list_timestamp = pobj.photo_list_timestamp.replace("-","");
				}
			}
			// icono de foto
			if (DApp.validateString(obj.optString("photo_icon"))) {
				jobj = obj.getJSONObject("photo_icon");
				if (DApp.validateString(jobj.optString("icon"))) {
					pobj.photo_icon = jobj.optString("icon");
				}
			}
			// Iconos
			jarr = obj.getJSONArray("icons");
			// Icons differ from photos: an entry is added only when its icon value passes the
			// check, while order and timestamp are optional.
			if (jarr.length() > 0) {
				for (int j = 0; j < jarr.length(); j++) {
					jobj = jarr.getJSONObject(j);
					Icons iconObj = new Icons();
					if (DApp.validateString(jobj.optString("icon"))) {

						iconObj.icon_ = jobj.optString("icon");

						if (DApp.validateString(jobj.optString("order"))) {
							iconObj.icon_order = jobj.optString("order");
						}
						if (DApp.validateString(jobj.optString("timestamp"))) {
							iconObj.timestamp = jobj.optString("timestamp");
							iconObj.timestamp = iconObj.timestamp.replace("-","");
						}
						pobj.icons.add(iconObj);
					}

				}
			}
			// Banners
			if (DApp.validateString(obj.optString("banners"))) {
				// Product banners are optional: they are read only when the banners key passes
				// validateString, and then parsed like category banners.
				jarr = obj.getJSONArray("banners");
				if (jarr != null) {
					for (int j = 0; j < jarr.length(); j++) {
						jobj = jarr.getJSONObject(j);
						Banners bObj = new Banners();
						if (DApp.validateString(jobj.optString("name"))) {
							bObj.banner_name = jobj.optString("name");
						}
						if (DApp.validateString(jobj.optString("image"))) {
							bObj.banner_image = jobj.optString("image");
						}
						if (DApp.validateString(jobj.optString("link"))) {
							bObj.banner_link = "http://" + jobj.optString("link");
						}
						if (DApp.validateString(jobj.optString("timestamp"))) {
							bObj.banner_timestamp = jobj.optString("timestamp");
							bObj.banner_timestamp = bObj.banner_timestamp.replace("-","");
						}
						pobj.banners.add(bObj);
					}
				}
			}
			// Opciones de producto
			jarr = obj.getJSONArray("product_options");
			// An option is kept only when both product_option_id and product_name pass the check;
			// the name is stored in the desc field.
			if (jarr.length() > 0) {
				for (int j = 0; j < jarr.length(); j++) {
					jobj = jarr.getJSONObject(j);
					ProductOption optionObj = new ProductOption();
					// Other entries are skipped, so the options list can be shorter than the JSON
					// array.
					if (DApp.validateString(jobj.optString("product_option_id"))
							&& DApp.validateString(jobj.optString("product_name"))) {
						optionObj.id = jobj.optString("product_option_id");
						optionObj.desc = jobj.optString("product_name");
						pobj.options.add(optionObj);
					}
				}
			}

			// Se crea la entidad de producto
			return pobj;
		} catch (Exception e) {
			// Any exception while parsing the product, including a missing required array, results
			// in null after the stack trace is printed.
			try {
				e.printStackTrace();
				return null;
			} catch (Exception ex) {
				return null;
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// Atributos de la clase
	// ///////////////////////////////////////////////////////////////////////////////////

	Context context;

}
