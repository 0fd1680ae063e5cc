/*
 * Wraps each orders web service in one request method that checks the network, builds an AsyncCall
 * from fixed DApp identifiers plus the caller's arguments, and answers through a listener instead
 * of a return value. Each request method takes the same path: checkNetworkStatus gates the
 * request, and onResponseReceived passes the result through DApp.validateString and then through
 * one EntityParserOrders method. A null parse result becomes listener.error carrying the parser's
 * lastErrorMessage. The context, category list and parser are set once in the constructor and
 * shared by every callback, while each AsyncCall field keeps the request most recently built by
 * whichever methods assign it.
 */
package com.dm.orders.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.eltatra.activity.GCMCommonUtilities;
import com.dm.data.DApp;
import com.dm.data.Report;
import com.dm.entity.CategoryList;
import com.dm.orders.entity.Bill;
import com.dm.orders.entity.Customer;
import com.dm.orders.entity.PoolQuestion;
import com.dm.orders.entity.ReservationInfo;
import com.dm.orders.entity.Simple;
import com.dm.orders.entity.Table;
import com.dm.orders.entity.TableInfo;
import com.dm.orders.entity.Waiter;
import com.dm.orders.listeners.GetBillServiceListener;
import com.dm.orders.listeners.GetBillsServiceListener;
import com.dm.orders.listeners.GetPoolQuestionsServiceListener;
import com.dm.orders.listeners.GetReservationsServiceListener;
import com.dm.orders.listeners.LoginServiceListener;
import com.dm.orders.listeners.OpenTableServiceListener;
import com.dm.orders.listeners.SimpleServiceListener;
import com.dm.orders.listeners.ValidateWaiterServiceListener;
import com.dm.web.AsyncCall;
import com.dm.web.AsyncCallListener;
import com.dm.web.WebClientJSON;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances need a DApp so the constructor can take its application context and category list, and
 * every request method after that runs independently of the others, with no required call order.
 */
public class DataManagerOrders {
	
	/**
	 * The application context from the constructor, used to look up the connectivity service, read
	 * the no_internet string, build every AsyncCall and WebClientJSON, pass to Report.send and
	 * read the saved token.
	 */
	protected Context					context;
	/**
	 * Handed to parseTable, parseGetBill and parseBills so parsed tables and bills can be resolved
	 * against the loaded categories; QRCode passes null to parseTable instead of this list.
	 */
	protected CategoryList				categories;
	/**
	 * One parser serves every callback; error paths read its lastErrorMessage right after one of
	 * its parse methods has returned null.
	 */
	EntityParserOrders					parser;
	
	protected String 					TAG = "DataManagerOrders";
    
    /**
     * Each field holds the last request built by the methods that assign it: openTable is also set
     * by assignTable and QRCode, callWaiter by the four customer account methods, getBill by
     * getReservations, getDeliveries, getPoolQuestions and sendPool, and sendOrder by
     * customerReservation and sendDelivery.
     */
    protected AsyncCall 				validateWaiter;
    protected AsyncCall 				openTable;
    protected AsyncCall 				closeTable;
    protected AsyncCall 				hasPendingOrders;
    protected AsyncCall 				sendOrder;
    protected AsyncCall 				getCheck;
    protected AsyncCall 				callWaiter;
    protected AsyncCall 				getBill;
    
    
    public DataManagerOrders(DApp app) {
    	context = app.getApplicationContext();
    	categories = app.categories;
    	parser = new EntityParserOrders();
    }
    
    // Connected and not roaming
    protected boolean checkNetworkStatus() {
    	// The request methods treat a false result as having no connection and hand the listener
    	// the no_internet string without building a request.
    	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which the null check below
		// turns into false.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			// A connected but roaming network also yields false, so no request is sent while
			// roaming.
			return !activeNetwork.isRoaming();
		}
		return false;
    }
	
	/**
	 * Posts the establishment id and the typed waiter password, and on a valid response parses the
	 * same result string twice, once for the table list and once for the waiter.
	 */
	public void validateWaiter(final String waiterPass, final ValidateWaiterServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Validando codigo mozo");
		if (checkNetworkStatus()) {
			validateWaiter = new AsyncCall(context, "POST");
			validateWaiter.setUrl(DApp.ORDERS_VALIDATE_WAITER_URL);
			validateWaiter.addParam("establishment_id", DApp.ESTABLISHMENT_ID);
			validateWaiter.addParam("password", waiterPass);
			validateWaiter.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS ValidateWaiter - Respuesta: "+result);
					if (DApp.validateString(result)) {
						// Both parsers read the same response, so the table list and the waiter
						// come from one server answer.
						ArrayList<TableInfo> infoTables = parser.parseWaiterAndTables(result);
						Waiter waiter = parser.parseWaiterOnValidate(result);
						// Both parses must succeed for done to run; if either gives null, the
						// parser's last message goes to Report.send and then to the listener.
						if (waiter != null && infoTables != null) {
							// The password on the returned Waiter comes from the method argument,
							// not from the response.
							waiter.password = waiterPass;
							listener.done(waiter,infoTables);
						} else {
							Report.send(parser.lastErrorMessage, null, context);
							listener.error(parser.lastErrorMessage);
						}
					} else {
						// An invalid response goes only to the listener here, without Report.send,
						// while a transport error below is reported as well.
						String error = "Error de respuesta WS ValidateWaiter";
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					Report.send(error, null, context);
					listener.error(error);
				}
			});
			validateWaiter.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
    }
	
	/**
	 * Sends the table number, waiter password, reservation number, diner count and customer id as
	 * plain strings along with the device and establishment ids, and none of them is checked
	 * before sending.
	 */
	public void openTable(String table_number, String waiter_pass, String reservation_number, String dinners, String customer_id, final OpenTableServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Pidiendo apertura de mesa Nº "+table_number);
		Log.i(TAG, "PEDIDOS: Nº de comensales: "+dinners);
		Log.i(TAG, "PEDIDOS: Nº de reserva: "+reservation_number);
		Log.i(TAG, "PEDIDOS: Nº de cliente: "+customer_id);
		if (checkNetworkStatus()) {
			openTable = new AsyncCall(context, "POST");
			openTable.setUrl(DApp.ORDERS_OPEN_TABLE_URL);
			openTable.addParam("u_id", DApp.DEVICE_ID);
			openTable.addParam("establishment_id", DApp.ESTABLISHMENT_ID);
			openTable.addParam("table_number", table_number);
			openTable.addParam("waiter_password", waiter_pass);
			openTable.addParam("reservation_number", reservation_number);
			openTable.addParam("dinners", dinners);
			openTable.addParam("customer_id", customer_id);
			openTable.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS OpenTable - Respuesta: "+result);
					if (DApp.validateString(result)) {
						// The categories list and true are passed here, as in assignTable; QRCode
						// calls the same parser with null and false.
						Table table = parser.parseTable(result, categories, true);
						if (table != null)
							listener.done(table);
						else {
							Report.send(parser.lastErrorMessage, null, context);
							listener.error(parser.lastErrorMessage);
						}
					} else {
						// In this method only a failed parse is sent to Report; an invalid
						// response and a transport error reach just the listener.
						String error = "Error de respuesta WS OpenTable";
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					listener.error(error);
				}
			});
			openTable.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Assigns an existing table with POST on its own URL and adds client_code. The response is
	 * handled the same way as openTable. The request is stored in the openTable field.
	 */
	public void assignTable(String table_number, String waiter_password, final OpenTableServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Pidiendo asignacion de mesa Nº "+table_number);
		if (checkNetworkStatus()) {
			openTable = new AsyncCall(context,"POST");
			openTable.setUrl(DApp.ORDERS_ASSIGN_TABLE_URL);
			openTable.addParam("u_id", DApp.DEVICE_ID);
			openTable.addParam("establishment_id", DApp.ESTABLISHMENT_ID);
			openTable.addParam("table_number", table_number);
			openTable.addParam("client_code", DApp.CLIENT_CODE);
			openTable.addParam("waiter_password", waiter_password);
			openTable.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS AssignTable - Respuesta: "+result);
					if (DApp.validateString(result)) {
						Table table = parser.parseTable(result, categories, true);
						if (table != null)
							listener.done(table);
						else {
							Report.send(parser.lastErrorMessage, null, context);
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS AssignTable";
						// Unlike openTable, this method also reports an invalid response and a
						// transport error through Report.send.
						Report.send(error, null, context);
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					Report.send(error, null, context);
					listener.error(error);
				}
			});
			openTable.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Posts a close request for one table, and the reply is read with parseSimple and handed over
	 * as a Simple.
	 */
	public void closeTable(String table_number, String waiter_password, boolean cancel_orders, final SimpleServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Pidiendo cierre de mesa Nº "+table_number);
		if (checkNetworkStatus()) {
			closeTable = new AsyncCall(context, "POST");
			closeTable.setUrl(DApp.ORDERS_CLOSE_TABLE_URL);
			closeTable.addParam("u_id", DApp.DEVICE_ID);
			closeTable.addParam("establishment_id", DApp.ESTABLISHMENT_ID);
			closeTable.addParam("table_number", table_number);
			closeTable.addParam("waiter_password", waiter_password);
			// The flag travels as a string, so cancel_orders true is sent as 1 and false as 0.
			closeTable.addParam("cancel_orders", (cancel_orders)? "1":"0");
			closeTable.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS CloseTable - Respuesta: "+result);
					if (DApp.validateString(result)) {
						Simple response = parser.parseSimple(result);
						if (response != null)
							listener.done(response);
						else {
							Report.send(parser.lastErrorMessage, null, context);
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS CloseTable";
						Report.send(error, null, context);
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					Report.send(error, null, context);
					listener.error(error);
				}
			});
			closeTable.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Uses the same request shape as closeTable without the cancel flag, and the reply is read by
	 * its own parser method.
	 */
	public void hasPendingOrders(String table_number, String waiter_password, final SimpleServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Verificando pedidos pendientes de entrega");
		Log.i(TAG, "PEDIDOS: Nº de mesa: "+table_number);
		if (checkNetworkStatus()) {
			hasPendingOrders = new AsyncCall(context,"POST");
			hasPendingOrders.setUrl(DApp.ORDERS_HAS_PENDING_ORDERS_URL);
			hasPendingOrders.addParam("u_id", DApp.DEVICE_ID);
			hasPendingOrders.addParam("establishment_id", DApp.ESTABLISHMENT_ID);
			hasPendingOrders.addParam("table_number", table_number);
			hasPendingOrders.addParam("waiter_password", waiter_password);
			hasPendingOrders.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS HasPendingOrders - Respuesta: "+result);
					if (DApp.validateString(result)) {
						// The reply is read by parseHasPendingOrders rather than parseSimple,
						// though the listener still receives a Simple.
						Simple response = parser.parseHasPendingOrders(result);
						if (response != null)
							listener.done(response);
						else {
							Report.send(parser.lastErrorMessage, null, context);
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS HasPendingOrders";
						Report.send(error, null, context);
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					Report.send(error, null, context);
					listener.error(error);
				}
			});
			hasPendingOrders.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Requires a non-null bill, since bill.id is read for the log before the network check, so a
	 * null bill throws even when offline.
	 */
	public void sendOrder(Bill bill, final SimpleServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Enviando pedido al servidor");
		Log.i(TAG, "PEDIDOS: Nº de cuenta: "+bill.id);
		if (checkNetworkStatus()) {
			sendOrder = new AsyncCall(context,"POST");
			// The JSON web client and the two JSON headers go with a single param named bill,
			// which holds the whole bill.toString() text.
			sendOrder.setWebClient(new WebClientJSON(context));
			sendOrder.setUrl(DApp.ORDERS_SEND_ORDER_URL);
			sendOrder.addHeader("Accept", "application/json");
			sendOrder.addHeader("Content-type", "application/json");
			sendOrder.addParam("bill", bill.toString());
			sendOrder.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS SendOrder - Respuesta: "+result);
					if (DApp.validateString(result)) {
						Simple response = parser.parseSimple(result);
						if (response != null)
							listener.done(response);
						else {
							Report.send(parser.lastErrorMessage, null, context);
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS SendOrder";
						Report.send(error, null, context);
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					Report.send(error, null, context);
					listener.error(error);
				}
			});
			sendOrder.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Identifies the bill only by its id plus the device id, sent as device_id, with no
	 * establishment id or waiter password.
	 */
	public void getCheck(int bill_id, final SimpleServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Pidiendo el cobro de cuenta");
		Log.i(TAG, "PEDIDOS: Nº de cuenta: "+bill_id);
		if (checkNetworkStatus()) {
			getCheck = new AsyncCall(context,"POST");
			getCheck.setUrl(DApp.ORDERS_GET_CHECK_URL);
			getCheck.addParam("device_id", DApp.DEVICE_ID);
			// The int is turned into its decimal text, so a bill_id of 42 is sent as 42.
			getCheck.addParam("bill_id", String.valueOf(bill_id));
			getCheck.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS GetCheck - Respuesta: "+result);
					if (DApp.validateString(result)) {
						Simple response = parser.parseSimple(result);
						if (response != null)
							listener.done(response);
						else {
							Report.send(parser.lastErrorMessage, null, context);
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS GetCheck";
						Report.send(error, null, context);
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					Report.send(error, null, context);
					listener.error(error);
				}
			});
			getCheck.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Sends the device id as device_id together with the establishment id and table number, and no
	 * waiter password.
	 */
	public void callWaiter(String table_number, final SimpleServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Pidiendo asistencia de mozo");
		Log.i(TAG, "PEDIDOS: Nº de mesa: "+table_number);
		if (checkNetworkStatus()) {
			callWaiter = new AsyncCall(context,"POST");
			callWaiter.setUrl(DApp.ORDERS_CALL_WAITER_URL);
			callWaiter.addParam("device_id", DApp.DEVICE_ID);
			callWaiter.addParam("establishment_id", DApp.ESTABLISHMENT_ID);
			callWaiter.addParam("table_number", table_number);
			callWaiter.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS CallWaiter - Respuesta: "+result);
					if (DApp.validateString(result)) {
						Simple response = parser.parseSimple(result);
						if (response != null)
							listener.done(response);
						else {
							Report.send(parser.lastErrorMessage, null, context);
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS CallWaiter";
						Report.send(error, null, context);
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					Report.send(error, null, context);
					listener.error(error);
				}
			});
			callWaiter.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * One of the two GET requests in this class, the other being getPoolQuestions; the reply is
	 * parsed into a Bill against the category list.
	 */
	public void getBill(int bill_id, final GetBillServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Pidiendo datos de cuenta Nº "+bill_id);
		if (checkNetworkStatus()) {
			getBill = new AsyncCall(context,"GET");
			getBill.setUrl(DApp.ORDERS_GET_BILL_URL);
			getBill.addParam("device_id", DApp.DEVICE_ID);
			getBill.addParam("bill_id", String.valueOf(bill_id));
			getBill.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS GetBill - Respuesta: "+result);
					if (DApp.validateString(result)) {
						Bill response = parser.parseGetBill(result, categories);
						if (response != null)
							listener.done(response);
						else {
							Report.send(parser.lastErrorMessage, null, context);
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS GetBill";
						Report.send(error, null, context);
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					Report.send(error, null, context);
					listener.error(error);
				}
			});
			getBill.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Stores its request in the callWaiter field, as the other customer account methods do, and
	 * answers with a Customer.
	 */
	public void customerLogin(String email, String pass, final LoginServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Validando y logueando cliente");
		Log.i(TAG, "PEDIDOS: Email: "+email);
		if (checkNetworkStatus()) {
			callWaiter = new AsyncCall(context,"POST");
			callWaiter.setUrl(DApp.ORDERS_CUSTOMER_LOGIN_URL);
			callWaiter.addParam("client_code", DApp.CLIENT_CODE);
			callWaiter.addParam("email", email);
			callWaiter.addParam("password", pass);
			callWaiter.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS CustomerLogin - Respuesta: "+result);
					if (DApp.validateString(result)) {
						Customer response = parser.parseLogin(result);
						// A null Customer means the parse failed, so the parser's message goes to
						// the listener.
						if (response != null) {
							// A parsed Customer with its error field set is turned into
							// listener.error with that error's errorMessage, so done runs only
							// when error is null.
							if (response.error == null)
								listener.done(response);
							else
								listener.error(response.error.errorMessage);
						} else
							listener.error(parser.lastErrorMessage);
					} else {
						// No path in this method calls Report.send.
						String error = "Error de respuesta WS CustomerLogin";
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					listener.error(error);
				}
			});
			callWaiter.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Argument names differ from the posted keys: locality is sent as city and phone as telephone,
	 * and the keys go out in an order that differs from the argument order.
	 */
	public void customerSignUp(String name, String email, String phone, String pass, String address, String neighborhood, String locality, final SimpleServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Registrando cliente");
		Log.i(TAG, "PEDIDOS: Nombre: "+name);
		Log.i(TAG, "PEDIDOS: Email: "+email);
		if (checkNetworkStatus()) {
			callWaiter = new AsyncCall(context,"POST");
			callWaiter.setUrl(DApp.ORDERS_CUSTOMER_SIGNUP_URL);
			callWaiter.addParam("client_code", DApp.CLIENT_CODE);
			callWaiter.addParam("email", email);
			callWaiter.addParam("password", pass);
			callWaiter.addParam("name", name);
			callWaiter.addParam("city", locality);
			callWaiter.addParam("neighborhood", neighborhood);
			callWaiter.addParam("address", address);
			callWaiter.addParam("telephone", phone);
			callWaiter.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS CustomerSignUp - Respuesta: "+result);
					if (DApp.validateString(result)) {
						Simple response = parser.parseSimple(result);
						if (response != null)
							listener.done(response);
						else {
							Report.send(parser.lastErrorMessage, null, context);
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS CustomerSignUp";
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					listener.error(error);
				}
			});
			callWaiter.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * The current password is sent under password and the new one under new_password, next to the
	 * client code and email.
	 */
	public void customerChangePass(String email, String oldPass, String newPass, final SimpleServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Cambiando clave de cliente");
		Log.i(TAG, "PEDIDOS: Email: "+email);
		if (checkNetworkStatus()) {
			callWaiter = new AsyncCall(context,"POST");
			callWaiter.setUrl(DApp.ORDERS_CUSTOMER_CHANGE_PASS_URL);
			callWaiter.addParam("client_code", DApp.CLIENT_CODE);
			callWaiter.addParam("email", email);
			callWaiter.addParam("password", oldPass);
			callWaiter.addParam("new_password", newPass);
			callWaiter.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS customerChangePass - Respuesta: "+result);
					if (DApp.validateString(result)) {
						Simple response = parser.parseSimple(result);
						if (response != null)
							listener.done(response);
						else {
							Report.send(parser.lastErrorMessage, null, context);
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS CustomerChangePass";
						Report.send(error, null, context);
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					Report.send(error, null, context);
					listener.error(error);
				}
			});
			callWaiter.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Needs only the client code and the email, and no path in this method calls Report.send.
	 */
	public void customerRecoverPass(String email, final SimpleServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Recuperando clave de cliente");
		Log.i(TAG, "PEDIDOS: Email: "+email);
		if (checkNetworkStatus()) {
			callWaiter = new AsyncCall(context,"POST");
			callWaiter.setUrl(DApp.ORDERS_CUSTOMER_RECOVER_PASS_URL);
			callWaiter.addParam("client_code", DApp.CLIENT_CODE);
			callWaiter.addParam("email", email);
			callWaiter.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS CustomerRecoverPass - Respuesta: "+result);
					if (DApp.validateString(result)) {
						Simple response = parser.parseSimple(result);
						if (response != null)
							listener.done(response);
						else
							listener.error(parser.lastErrorMessage);
					} else {
						String error = "Error de respuesta WS CustomerRecoverPass";
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					listener.error(error);
				}
			});
			callWaiter.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Changes the caller's JSONObject in place, since the keys below are put into it before it is
	 * serialized, and any keys of the same name the caller had set are replaced.
	 */
	public void customerReservation(JSONObject obj, final SimpleServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Enviando reserva al servidor");
		if (checkNetworkStatus()) {
			try {
				obj.put("client_code", DApp.CLIENT_CODE);
				obj.put("establishment_id", DApp.ESTABLISHMENT_ID);
				obj.put("device_type", "android");
				// The token key is added only when a token is saved, so without one the request
				// simply lacks that key.
				if (GCMCommonUtilities.existsToken(context)) {
					obj.put("token", GCMCommonUtilities.getSavedToken(context));
				}
				Log.i(TAG, obj.toString());
				
				sendOrder = new AsyncCall(context,"POST");
				sendOrder.setWebClient(new WebClientJSON(context));
				sendOrder.setUrl(DApp.ORDERS_CUSTOMER_RESERVATION_URL);
				sendOrder.addHeader("Accept", "application/json");
				sendOrder.addHeader("Content-type", "application/json");
				// The whole reservation object is sent as one JSON string under the param
				// reservation.
				sendOrder.addParam("reservation", obj.toString());
				sendOrder.setAsyncCallListener(new AsyncCallListener() {
					
					public void onResponseReceived(String result) {
						Log.i(TAG, "WS CustomerReservation - Respuesta: "+result);
						if (DApp.validateString(result)) {
							// Reservation and delivery replies share parseReservationDelivery,
							// which yields a Simple.
							Simple response = parser.parseReservationDelivery(result);
							if (response != null)
								listener.done(response);
							else {
								listener.error(parser.lastErrorMessage);
							}
						} else {
							String error = "Error de respuesta WS CustomerReservation";
							listener.error(error);
						}
					}
					
					public void onErrorReceived(String error) {
						listener.error(error);
					}
				});
				sendOrder.execute();
				
			} catch (JSONException e) {
				e.printStackTrace();
				listener.error("Error en customerReservation");
			}
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Reuses the getBill field for a POST carrying the client code and the customer's credentials,
	 * and the reply is parsed into a list of ReservationInfo.
	 */
	public void getReservations(String email, String password, final GetReservationsServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Pidiendo lista de reservas de usuario: "+email);
		if (checkNetworkStatus()) {
			getBill = new AsyncCall(context,"POST");
			getBill.setUrl(DApp.ORDERS_GET_RESERVATIONS_URL);
			getBill.addParam("client_code", DApp.CLIENT_CODE);
			getBill.addParam("email", email);
			getBill.addParam("password", password);
			getBill.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS GetReservations - Respuesta: "+result);
					if (DApp.validateString(result)) {
						ArrayList<ReservationInfo> response = parser.parseReservations(result);
						if (response != null)
							listener.done(response);
						else {
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS GetReservations";
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					listener.error(error);
				}
			});
			getBill.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Works like customerReservation but builds the object from bill.toJSONForDelivery, and it
	 * reads bill.getCustomer().email for the log, so the bill must carry a customer.
	 */
	public void sendDelivery(Bill bill, final SimpleServiceListener listener) {
		if (checkNetworkStatus()) {
			// The delivery JSON is built before the try block, so only the puts that follow are
			// covered by the JSONException handler.
			JSONObject obj = bill.toJSONForDelivery();
			try {
				Log.i(TAG, "PEDIDOS: Enviando delivery al servidor");
				Log.i(TAG, "PEDIDOS: Email: "+bill.getCustomer().email);
				obj.put("client_code", DApp.CLIENT_CODE);
				obj.put("establishment_id", DApp.ESTABLISHMENT_ID);
				obj.put("device_type", "android");
				if (GCMCommonUtilities.existsToken(context)) {
					obj.put("token", GCMCommonUtilities.getSavedToken(context));
				}
				Log.i(TAG, "PEDIDOS: Delivery: "+obj.toString());
				sendOrder = new AsyncCall(context,"POST");
				sendOrder.setWebClient(new WebClientJSON(context));
				sendOrder.setUrl(DApp.ORDERS_SEND_DELIVERY_URL);
				sendOrder.addHeader("Accept", "application/json");
				sendOrder.addHeader("Content-type", "application/json");
				// The complete delivery object goes as one JSON string under the param delivery.
				sendOrder.addParam("delivery", obj.toString());
				sendOrder.setAsyncCallListener(new AsyncCallListener() {
					
					public void onResponseReceived(String result) {
						Log.i(TAG, "WS SendDelivery - Respuesta: "+result);
						if (DApp.validateString(result)) {
							Simple response = parser.parseReservationDelivery(result);
							if (response != null)
								listener.done(response);
							else {
								listener.error(parser.lastErrorMessage);
							}
						} else {
							String error = "Error de respuesta WS SendDelivery";
							listener.error(error);
						}
					}
					
					public void onErrorReceived(String error) {
						listener.error(error);
					}
				});
				sendOrder.execute();
			} catch (JSONException e) {
				e.printStackTrace();
				listener.error("Error en sendDelivery");
			}
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Sends the establishment id rather than the client code, together with the customer's
	 * credentials.
	 */
	public void getDeliveries(String email, String password, final GetBillsServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Pidiendo pedidos de delivery pendientes de usuario: "+email);
		if (checkNetworkStatus()) {
			getBill = new AsyncCall(context,"POST");
			getBill.setUrl(DApp.ORDERS_GET_DELIVERIES_URL);
			getBill.addParam("establishment_id", DApp.ESTABLISHMENT_ID);
			getBill.addParam("email", email);
			getBill.addParam("password", password);
			getBill.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS GetDeliveries - Respuesta: "+result);
					if (DApp.validateString(result)) {
						// The reply may hold several bills, and each is parsed against the
						// category list.
						ArrayList<Bill> response = parser.parseBills(result, categories);
						if (response != null)
							listener.done(response);
						else {
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS GetDeliveries";
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					listener.error(error);
				}
			});
			getBill.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * A GET that sends the client code under the key code; the reply becomes a list of
	 * PoolQuestion.
	 */
	public void getPoolQuestions(final GetPoolQuestionsServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Obteniendo preguntas de encuesta:");
		if (checkNetworkStatus()) {
			getBill = new AsyncCall(context,"GET");
			getBill.setUrl(DApp.ORDERS_GET_QUESTIONS_URL);
			getBill.addParam("code", DApp.CLIENT_CODE);
			getBill.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS GetPoolQuestions - Respuesta: "+result);
					if (DApp.validateString(result)) {
						ArrayList<PoolQuestion> response = parser.parseQuestions(result);
						if (response != null)
							listener.done(response);
						else {
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS GetPoolQuestions";
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					listener.error(error);
				}
			});
			getBill.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Sends the answers as a single JSON string in the param params, and an empty question list
	 * still sends an answers key holding an empty array.
	 */
	public void sendPool(ArrayList<PoolQuestion> questions, String email, final SimpleServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Enviando encuesta");
		if (checkNetworkStatus()) {
			getBill = new AsyncCall(context,"POST");
			getBill.setWebClient(new WebClientJSON(context));
			getBill.addHeader("Accept", "application/json");
			getBill.addHeader("Content-type", "application/json");
			getBill.setUrl(DApp.ORDERS_SEND_POLL_URL);
			// The object carries code, email only when email is non-null, and answers, one element
			// per question in list order.
			JSONObject obj = new JSONObject();
			try {
				obj.put("code", DApp.CLIENT_CODE);
				if (email != null)
					obj.put("email", email);
				try {
					JSONArray array = new JSONArray();
					// A question with id 3 and rating 4 becomes one element with questionID 3 and
					// value 4.
					for (int i=0; i<questions.size(); i++) {
						PoolQuestion question = questions.get(i);
						JSONObject obj2 = new JSONObject();
						obj2.put("questionID", question.id);
						obj2.put("value", question.rating);
						array.put(obj2);
					}
					obj.put("answers", array);
					getBill.addParam("params", obj.toString());
					Log.i(TAG, obj.toString());
					getBill.setAsyncCallListener(new AsyncCallListener() {
						
						public void onResponseReceived(String result) {
							Log.i(TAG, "WS SendPool - Respuesta: "+result);
							if (DApp.validateString(result)) {
								Simple response = parser.parseSimple(result);
								if (response != null)
									listener.done(response);
								else
									listener.error(parser.lastErrorMessage);
							} else {
								String error = "Error de respuesta WS SendPool";
								listener.error(error);
							}
						}
						
						public void onErrorReceived(String error) {
							listener.error(error);
						}
					});
					getBill.execute();
					
				} catch (JSONException e) {
					listener.error(e.getMessage());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
	
	/**
	 * Posts to the same open-table URL as openTable but identifies the table by the scanned code
	 * alone.
	 */
	public void QRCode(String qrcode, final OpenTableServiceListener listener) {
		Log.i(TAG, "PEDIDOS: Pidiendo validacion de QRCode");
		if (checkNetworkStatus()) {
			openTable = new AsyncCall(context, "POST");
			openTable.setUrl(DApp.ORDERS_OPEN_TABLE_URL);
			openTable.addParam("u_id", DApp.DEVICE_ID);
			openTable.addParam("establishment_id", DApp.ESTABLISHMENT_ID);
			openTable.addParam("qrcode", qrcode);
			// The five openTable fields are sent as empty strings, so the request carries the same
			// keys as openTable plus qrcode.
			openTable.addParam("table_number", "");
			openTable.addParam("waiter_password", "");
			openTable.addParam("reservation_number", "");
			openTable.addParam("dinners", "");
			openTable.addParam("customer_id", "");
			openTable.setAsyncCallListener(new AsyncCallListener() {
				
				public void onResponseReceived(String result) {
					Log.i(TAG, "WS QRCode - Respuesta: "+result);
					if (DApp.validateString(result)) {
						// Parsed with null categories and false, unlike openTable and assignTable,
						// which pass the category list and true.
						Table table = parser.parseTable(result, null, false);
						if (table != null)
							listener.done(table);
						else {
							Report.send(parser.lastErrorMessage, null, context);
							listener.error(parser.lastErrorMessage);
						}
					} else {
						String error = "Error de respuesta WS QRCode";
						listener.error(error);
					}
				}
				
				public void onErrorReceived(String error) {
					// Transport errors are logged here and passed to the listener without
					// Report.send.
					Log.i(TAG, "WS QRCode - Error: "+error);
					listener.error(error);
				}
			});
			openTable.execute();
		} else {
			listener.error(context.getString(R.string.no_internet));
		}
	}
}
