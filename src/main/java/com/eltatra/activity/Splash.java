/*
 * Startup screen. It records the device id, screen size and API level, then loads data through
 * DataManager and reacts to the Handler's message codes. Online, code 1 registers for GCM push and
 * opens home, code 2 shows the error and exits, and code 99 offers a retry or offline data.
 * Without a network, confirming the dialog loads local data, whose handler also treats code 3 as a
 * dialog ending in exit. callHome sets the ACRA data, sets up orders for the PRO version, opens
 * HomeGridMode and finishes.
 */
package com.eltatra.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.dm.data.DApp;
import com.dm.data.DataManager;
import com.dm.data.Report;
import com.dm.entity.Config;
import com.dm.orders.OrdersManager;
import com.dm.orders.data.DataManagerOrders;
import com.google.android.gcm.GCMRegistrar;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

import org.acra.ACRA;

/**
 * The anonymous Handlers below are inner classes holding a reference to this activity, which the
 * suppressed lint check reports.
 */
@SuppressLint("HandlerLeak")
public class Splash extends BaseActivity {

	Intent intent;
	Context context;
	DataManager data;
	/**
	 * Holds the background server-registration task while it runs; onPostExecute sets it back to
	 * null.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		context = this;

		// Initialize Activity
		getDeviceID();
		getScreenSize();
		DApp.getAPILevel();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// Load data from web services
		loadData();
	}

	@Override
	protected void loadData() {

		data = new DataManager(app, context);
		// The progress dialog goes up before the network check, and every handler branch dismisses
		// it first.
		showWaitMessage();

		if (checkNetworkStatus()) {

			// msg.obj carries the error text for codes 2 and 99. Codes not listed reach default
			// and do nothing.
			data.loadData(new Handler() {

				@Override
				public void handleMessage(Message msg) {
					dismissProgressBar();

					switch (msg.what) {
					case 1:
						registerOnGCM();
						callHome();
						break;
					case 2:
						showErrorAndExitMessage((String) msg.obj);
						break;
					case 99:
						String m = (String) msg.obj;
						if (m != null) {
							// For example, a detail of "timeout" yields the unespected_error text
							// followed by " timeout".
							m = getString(R.string.unespected_error) + " " + m;
							showErrorAndAskOffline(m);
						} else {
							showErrorAndAskOffline(getString(R.string.unespected_error));
						}
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			});

		} else {
			// The progress dialog stays up behind this dialog until the local load's handler
			// dismisses it.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(getString(R.string.no_internet));
			builder.setMessage(getString(R.string.no_internet_msg));
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// User clicked OK button
							data.loadDataLocally(new Handler() {

								@Override
								public void handleMessage(Message msg) {
									dismissProgressBar();

									switch (msg.what) {
									case 1:
										callHome();
										break;
									case 2:
										showErrorAndExitMessage((String) msg.obj);
										break;
									// Code 3 only comes from the local-load handlers. Its dialog
									// has a single button, and that button finishes the activity.
									case 3: {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												context);
										builder.setTitle(getString(R.string.no_identification));
										builder.setMessage(getString(R.string.no_identification_msg));
										builder.setPositiveButton(
												getString(R.string.exit),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														finish();
													}
												});
										builder.show();
										break;
									}

									case 99:
										showErrorAndAskOffline(getString(R.string.unespected_error));
										break;

									default:
										break;
									}

									super.handleMessage(msg);
								}
							});
						}
					});

			builder.show();

		}
	}

	protected void callHome() {
		// Open home activity

		setACRAParams();

		// Order handling is set up only for the PRO version.
		if (app.config.app_version == Config.VERSION_PRO) {

			// For other versions DApp.dmo and DApp.orders are left as they were.
			DApp.dmo = new DataManagerOrders(app);
			
			// Init orders functionality
			DApp.orders = new OrdersManager(getApplicationContext());

		}

		// Es importante recargar los indexs para limpiar las anteriores
		ArrayList<String> indexs = new ArrayList<String>();

		Intent i = new Intent(this, HomeGridMode.class);
		i.putExtra("showNotificationDialog", true);
		i.putExtra("indexs", indexs);
		i.putExtra("isHome", true);
		startActivityForResult(i, 99);
		// Finishing after the launch keeps the splash out of the back stack.
		finish();
	}

	/**
	 * An empty regId means no GCM registration yet, so the device registers. A registration
	 * missing on the server side is sent in the background, and the device is unregistered from
	 * GCM if that fails. Any exception is caught, so registration never stops callHome, which runs
	 * right after this in case 1.
	 */
	protected void registerOnGCM() {

		try {

			// Para que el manifest esté correcto para GCM
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			final String regId = GCMRegistrar.getRegistrationId(this);

			if (regId.equals("")) {

				// El dispositivo no se encuentra registrado, se registra :|
				GCMRegistrar.register(this, GCMCommonUtilities.SENDER_ID);

			} else {
				if (GCMRegistrar.isRegisteredOnServer(this)) {

					Log.i("Notificaciones GCM",
							"El Dispositivo ya se encuentra registrado en el servidor GCM.");

				} else {

					// Registra el dispositivo en el servidor de la aplicación
					final Context splash = this;
					mRegisterTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {

							// Registra el dispositivo en nuestro servidor
							boolean registered = GCMCommonUtilities
									.processToken(splash, regId);

							// Si hubo algún error con el servidor
							// de la aplicación, de-registra el dispositivo
							// del servidor GCM
							if (!registered) {
								GCMRegistrar.unregister(splash);
							}

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							mRegisterTask = null;
						}

					};
					mRegisterTask.execute(null, null, null);
				}

			}

		} catch (Exception e) {

			String msg = "Ha ocurrido un error en el registro GCM";

			Log.e("Notificaciones GCM", msg);

			// Report.send runs only when the exception carries a message; otherwise only the
			// generic line is logged.
			if (e != null && e.getMessage() != null) {

				Log.e("Notificaciones GCM", e.getMessage());
				Report.send(msg, e, this);
			}
		}

	}

	private void showWaitMessage() {
		// Cancelling the progress dialog asks for confirmation. Exit cancels pDialog and finishes.
		// Cancel shows the wait dialog again with this same listener. Neither choice stops the
		// running load.
		showProgressBar(context, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.data_load_cancel));
				builder.setMessage(getString(R.string.data_load_cancel_msg));
				builder.setPositiveButton(getString(R.string.exit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								pDialog.cancel();
								finish();
							}
						});
				builder.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								showWaitMessage();
							}
						});
				builder.show();
			}
		});
	}

	private void showErrorAndExitMessage(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("ERROR");
		builder.setMessage(msg);
		builder.setPositiveButton(getString(R.string.accept),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK button
						finish();
					}
				});
		builder.show();
	}

	/**
	 * Retry reruns loadData, which builds a new DataManager and checks the network again. The
	 * offline choice loads local data with the same code handling as the no-network branch.
	 */
	private void showErrorAndAskOffline(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("ERROR");
		builder.setMessage(msg + "\n" + getString(R.string.ask_offline));
		builder.setNegativeButton(R.string.ask_offline_retry,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User clicked Retry button
						loadData();
					}
				});
		builder.setPositiveButton(R.string.ask_offline_local,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User clicked Offline button
						data.loadDataLocally(new Handler() {

							@Override
							public void handleMessage(Message msg) {
								dismissProgressBar();

								switch (msg.what) {
								case 1:
									callHome();
									break;
								case 2:
									showErrorAndExitMessage((String) msg.obj);
									break;
								case 3: {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											context);
									builder.setTitle(getString(R.string.no_identification));
									builder.setMessage(getString(R.string.no_identification_msg));
									builder.setPositiveButton(
											getString(R.string.exit),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													finish();
												}
											});
									builder.show();
									break;
								}

								case 99:
									showErrorAndAskOffline(getString(R.string.unespected_error));
									break;

								default:
									break;
								}

								super.handleMessage(msg);
							}
						});

					}
				});
		builder.show();
	}

	/**
	 * Sets tags for ACRA
	 */
	private void setACRAParams() {
		// Attaches the stored JSON strings and the device and client identifiers as ACRA custom
		// data under numbered keys.
		ACRA.getErrorReporter().putCustomData("1-WS_LOGIN", DApp.jsonLogin);
		ACRA.getErrorReporter().putCustomData("2-WS_CONFIG", DApp.jsonConfig);
		ACRA.getErrorReporter()
				.putCustomData("3-WS_CATALOG", DApp.jsonCatalog);
		ACRA.getErrorReporter().putCustomData("4-DEVICE_ID", DApp.DEVICE_ID);
		ACRA.getErrorReporter().putCustomData("5-DEVICE_STABLISHMENT",
				DApp.ESTABLISHMENT_ID);
		ACRA.getErrorReporter().putCustomData("6-DEVICE_TYPE",
				DApp.DEVICE_TYPE);
		ACRA.getErrorReporter().putCustomData("7-CLIENT_ID", DApp.CLIENT_ID);
		ACRA.getErrorReporter().putCustomData("8-CLIENT_CODE",
				DApp.CLIENT_CODE);
	}

}
