/*
 * Holds the order-taking state for one device: the current Table with its bill, customer and
 * waiter, the list of tables offered to the waiter, and a QR session flag. Each flow wraps a
 * DApp.dmo web-service call, updates this state on success, maps server error codes to messages,
 * and reports through a WebServiceListener as done(ok, message) or error(message). openTable,
 * assignTable and processQRCode replace the current table. validateWaiter and closeTable write
 * through DApp.orders rather than this, so they assume this instance is that shared one.
 */
package com.dm.orders;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.orders.entity.Bill;
import com.dm.orders.entity.Customer;
import com.dm.orders.entity.Order;
import com.dm.orders.entity.Simple;
import com.dm.orders.entity.Table;
import com.dm.orders.entity.TableInfo;
import com.dm.orders.entity.Waiter;
import com.dm.orders.listeners.OpenTableServiceListener;
import com.dm.orders.listeners.SimpleServiceListener;
import com.dm.orders.listeners.ValidateWaiterServiceListener;
import com.dm.orders.listeners.WebServiceListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

public class OrdersManager {

	/**
	 * Server error IDs compared against the parsed error.errorID. ERROR_TABLE_NOT_FOUND and
	 * ERROR_TABLE_ALREADYOPEN both equal 8, so no single switch can use both as case labels.
	 */
	private static final int ERROR_TABLE_NOT_FOUND = 8;
	private static final int ERROR_BILL_NOT_FOUND = 9;
	private static final int ERROR_TABLE_ALREADYOPEN = 8;
	private static final int ERROR_WAITER_NOT_FOUND = 6;
	private static final int ERROR_DEVICE_NOT_FOUND = 1;
	private static final int ERROR_TABLE_OTHER_WAITER = 7;
	private String TAG = "OrdersManager";
	/**
	 * Starts as a fresh Table rather than null, so getTable returns an object before any server
	 * table has been assigned.
	 */
	private Table table = new Table();
	/**
	 * Table choices for the waiter. validateWaiter first empties it, then stores the server's list
	 * with a trailing "+" entry.
	 */
	private ArrayList<TableInfo> tables = new ArrayList<TableInfo>();
	/**
	 * Set true only by processQRCode on success; nothing in this class sets it back to false.
	 */
	private boolean isInQRCodeSession = false;
	private Context context;
	private static final int ERROR_TABLE_ALREADY_CLOSED = 17;

	public OrdersManager(Context context) {
		super();
		this.context = context;
	}

	public boolean isInQRCodeSession() {
		return isInQRCodeSession;
	}

	public void setInQRCodeSession(boolean isInQRCodeSession) {
		this.isInQRCodeSession = isInQRCodeSession;
	}

	/**
	 * Prompts for the waiter code. On OK it hides the keyboard, shows the progress bar, clears the
	 * table list and sends the code to the server. Success stores the returned tables, sets the
	 * waiter on the current table and calls listener.done(true, null); failure forwards the
	 * message. Cancel dismisses without calling the listener, and this method never dismisses the
	 * progress bar it shows.
	 */
	public void validateWaiter(final BaseActivity activity,
			final WebServiceListener listener) {
		LayoutInflater li = LayoutInflater.from(activity);
		View promptsView = li.inflate(R.layout.orders_dialog_waiter_pass, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.search_text);

		alertDialogBuilder
				.setCancelable(true)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								InputMethodManager imm = (InputMethodManager) activity
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										userInput.getWindowToken(), 0);

								activity.showProgressBar(activity, true);
								// Clearing before the request means a failed validation leaves an
								// empty list rather than the previous waiter's tables.
								DApp.orders.setTables(new ArrayList<TableInfo>());

								String user_text = userInput.getText()
										.toString();

								Log.i(TAG, "Codigo mozo ingresado: "
										+ user_text);

								DApp.dmo.validateWaiter(user_text,
										new ValidateWaiterServiceListener() {

											@Override
											public void done(Waiter waiter,
													ArrayList<TableInfo> tables) {

												// Appends a "+"/"add" entry to the server's list
												// before storing it, e.g. tables [1, 2] become [1,
												// 2, +].
												tables.add(new TableInfo("+", "add"));
												DApp.orders.setTables(tables);

												DApp.orders.getTable()
														.setWaiter(waiter);

												listener.done(true, null);

											}

											@Override
											public void error(String message) {
												listener.error(message);
											}
										});

							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Asks the server to open table number with the waiter code and diner count, sending the other
	 * two fields as empty strings. On success the returned Table becomes the current one and the
	 * listener gets a message with its number. On a server error, device-not-found maps to a local
	 * string and every other code forwards the server's message.
	 */
	public void openTable(final BaseActivity activity, final String number,
			final String waiterPass, String dinners,
			final WebServiceListener listener) {

		DApp.dmo.openTable(number, waiterPass, "", dinners, "",
				new OpenTableServiceListener() {

					@Override
					public void done(Table table) {

						activity.dismissProgressBar();

						if (table.error == null) {

							table.getState().toLowerCase();

							OrdersManager.this.assignTable(table);
							
							// The number is read from the field after assignTable, so the
							// assignment must come before the message is built.
							listener.done(
									true,
									context.getString(
											R.string.orders_open_table_ok_message,
											OrdersManager.this.table.number));

						} else {

							// errorID must be a decimal string, otherwise parseInt throws
							// NumberFormatException inside this callback.
							int errorCode = Integer.parseInt(table.error.errorID);

							switch (errorCode) {
							case ERROR_TABLE_ALREADYOPEN:
								listener.error(table.error.errorMessage);

								break;
							case ERROR_DEVICE_NOT_FOUND:
								listener.error(context
										.getString(R.string.orders_device_not_found));

								break;
							case ERROR_WAITER_NOT_FOUND:
								listener.error(table.error.errorMessage);
								break;

							default:

								listener.error(table.error.errorMessage);
								break;
							}
						}

					}

					@Override
					public void error(String msg) {
						listener.error(msg);

					}
				});
	}

	/**
	 * Closes table number on the server. On success it also closes the local current table, but
	 * only when that table is open and has the same number, so closing some other table leaves
	 * local state alone. A false result gives done(false, ...) with a fixed message; server errors
	 * forward the server's message whatever the code.
	 */
	public void closeTable(final BaseActivity activity, final String number,
			String waiterPass, final WebServiceListener listener) {

		DApp.dmo.closeTable(number, waiterPass, true,
				new SimpleServiceListener() {

					@Override
					public void error(String msg) {
						listener.error(msg);
					}

					@Override
					public void done(Simple result) {

						if (result.error == null) {

							if (result.result) {

								if (DApp.orders.getTable().isOpen()
										&& number.equals(DApp.orders.getTable()
												.number)) {

									DApp.orders.getTable().close();
								}

								listener.done(
										true,
										context.getString(
												R.string.orders_close_table_message,
												number));

							} else {
								listener.done(false, "Error al cerrar la mesa");
							}

						} else {

							int errorCode = Integer
									.parseInt(result.error.errorID);

							switch (errorCode) {
							case ERROR_TABLE_OTHER_WAITER:
								listener.error(result.error.errorMessage);

								break;

							case ERROR_TABLE_ALREADY_CLOSED:
								listener.error(result.error.errorMessage);

								break;

							case ERROR_TABLE_NOT_FOUND:
								listener.error(result.error.errorMessage);

								break;

							default:
								listener.error(result.error.errorMessage);

								break;
							}

						}

					}

				});

	}

	/**
	 * Takes over an existing table using the given code. On success the returned table becomes
	 * current and the listener receives a message with its number. Server errors are mapped as in
	 * openTable.
	 */
	public void assignTable(final BaseActivity activity, final String number,
			String pass, final WebServiceListener listener) {
		DApp.dmo.assignTable(number, pass,
				new OpenTableServiceListener() {

					@Override
					public void done(Table table) {

						activity.dismissProgressBar();

						if (table.error == null) {

							// The state is lowercased before comparing, so STATE_ALREADYOPENED and
							// STATE_WAITINGCHECK only match if those constants are lowercase.
							String state = table.getState().toLowerCase();
							
							// Mesas ya abiertas o en espera de caja se toman como abiertas
							if (state.equals(Table.STATE_ALREADYOPENED) || state.equals(Table.STATE_WAITINGCHECK)) {

								// Already-opened and waiting-check tables are rewritten locally to
								// STATE_OPEN, so the rest of the app treats them as ordinary open
								// tables; other states keep the server's value.
								OrdersManager.this.assignTable(table);
								OrdersManager.this.table.setState(Table.STATE_OPEN);
								
							} else {

								OrdersManager.this.assignTable(table);
							}
							
							listener.done(true, context.getString(
									R.string.orders_open_table_assign_ok_message,
									OrdersManager.this.table.number));

						} else {

							int errorCode = Integer.parseInt(table.error.errorID);

							switch (errorCode) {
							case ERROR_DEVICE_NOT_FOUND:
								listener.error(context.getString(R.string.orders_device_not_found));
								break;

							case ERROR_WAITER_NOT_FOUND:
								listener.error(table.error.errorMessage);
								break;

							default:
								listener.error(table.error.errorMessage);
								break;
							}
						}

					}

					@Override
					public void error(String msg) {

						listener.error(msg);

					}
				});

	}

	/**
	 * Sends a scanned code to the server and, on success, switches to the returned table while
	 * keeping the order in progress. It saves the current bill's order, replaces the table, forces
	 * its state to open, puts the saved order on the new bill, marks a QR session and reports
	 * done(true, null). Both the server-error and transport-error paths dismiss the progress bar
	 * first.
	 */
	@SuppressLint("SimpleDateFormat")
	public void processQRCode(final BaseActivity activity, final String qrcode,
			final WebServiceListener listener) {

		Log.i(TAG, "QRCode scan: " + qrcode);

		Simple result = new Simple();
		result.result = false;

		activity.showProgressBar(activity, true);

		DApp.dmo.QRCode(qrcode, new OpenTableServiceListener() {

			@Override
			public void done(Table tableTmp) {

				activity.dismissProgressBar();

				if (tableTmp.error == null) {

					setInQRCodeSession(true);

					tableTmp.getState().toLowerCase();
					
					// The order must be read before assignTable, since afterwards the table field
					// points at tableTmp.
					Order order = table.getBill().getCurrentOrder();

					OrdersManager.this.assignTable(tableTmp);

					// table here is the field, which now holds the tableTmp just assigned.
					table.setState(Table.STATE_OPEN);

				
					table.getBill().setCurrentOrder(order);

					listener.done(true, null);

				} else {
					listener.error(tableTmp.error.errorMessage);
				}

			}

			@Override
			public void error(String msg) {

				activity.dismissProgressBar();

				listener.error(msg);

			}
		});
	}

	/**
	 * Stores the reference itself, so later changes to the passed Table show through getTable,
	 * getBill and getCustomer.
	 */
	public void assignTable(Table table) {
		this.table = table;
	}

	/**
	 * Delegates to the current table's bill, so the result follows whichever table was assigned
	 * last.
	 */
	public Bill getBill() {
		return table.getBill();
	}

	public Table getTable() {
		return table;
	}

	public Customer getCustomer() {
		return table.getBill().getCustomer();
	}

	public void setCustomer(Customer c) {
		table.getBill().setCustomer(c);
	}

	public ArrayList<TableInfo> getTables() {
		return tables;
	}

	public void setTables(ArrayList<TableInfo> tables) {
		this.tables = tables;
	}

}
