/*
 * Shared steps for the customer activity tests, built on ServerTestCase's server, app start,
 * waitFor and next helpers. Every alert helper acts on ShadowAlertDialog's latest dialog. Screens
 * started for a result are built by hand from the recorded intent, run until they finish, and
 * their result is handed back to the caller, so each step must follow the click that started that
 * screen.
 */
package com.dm.orders.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dm.ServerTestCase;
import com.dm.data.DApp;
import com.dm.data.Option;
import com.dm.orders.listeners.WebServiceListener;
import com.eltatra.activity.BaseActivity;
import com.eltatra.activity.HomeGridMode;
import com.eltatra.activity.SubCategory;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the customer tests: dialogs, the more menu, the add button, logging in */
abstract class CustomerTestCase extends ServerTestCase {

	/** The app on an unregistered device, with one more config value */
	protected HomeGridMode startApp(String key, Object value) throws Exception {
		// Set before startApp so the app reads them at launch; with device_registered false,
		// Config's rules make ordering depend on delivery or the orders mode rather than on
		// in-place tables.
		server.config().put("device_registered", false).put(key, value);
		return startApp();
	}

	protected static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String alertMessage() {
		return String.valueOf(shadowOf(alert()).getMessage());
	}

	/** Presses a button of the latest alert (answered through the looper) */
	protected static void press(int which) {
		alert().getButton(which).performClick();
		// Idling the main looper runs whatever the click posted to the main thread before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static Callable<Boolean> finishing(Activity activity) {
		return () -> activity.isFinishing();
	}

	/** Waits for an alert other than the given one and than the progress bar */
	protected static void waitForAlert(AlertDialog before) throws Exception {
		// The progress dialog is excluded because it is an AlertDialog too and shows while a
		// request is pending; passing the previous alert skips a message already on screen.
		waitFor(() -> alert() != null && alert() != before && alert().isShowing() && !(alert() instanceof ProgressDialog));
	}

	/** Waits for the activity to start that screen (async work first), and starts it */
	protected static <T extends Activity> T nextAfterWait(Activity from, Class<T> type) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
				&& shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(type.getName()));
		return next(from, type);
	}

	/** Whether the more menu offers an option of that type; runs it when run is true */
	protected static boolean moreOption(BaseActivity from, Class<? extends Option> type, boolean run) {
		from.findViewById(R.id.layout_contenedor_btn_more).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (type.isInstance(list.getAdapter().getItem(i))) {
				if (run) {
					list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				}
				return true;
			}
		}
		return false;
	}

	/** Orders one provoleta (no variants) and opens the current order */
	protected static CurrentOrder orderProvoleta(HomeGridMode home) {
		// Row 2 of the first category is the product ordered; the positive press answers the
		// single alert the add button opens for it.
		SubCategory sub = addToCart(home, 2);
		press(AlertDialog.BUTTON_POSITIVE);
		sub.findViewById(R.id.layout_contenedor_btn_current_order).performClick();
		return next(sub, CurrentOrder.class);
	}

	/** Opens the first category and presses add on the product of that row */
	protected static SubCategory addToCart(HomeGridMode home, int row) {
		shadowOf((GridView) home.findViewById(R.id.gridView)).performItemClick(0);
		SubCategory sub = next(home, SubCategory.class);
		ListView list = (ListView) sub.findViewById(R.id.listView_category);
		list.getAdapter().getView(row, null, list).findViewById(R.id.add_to_cart).performClick();
		return sub;
	}

	/** Logs in on the login screen the caller started for that request, and hands its result back */
	protected static LogIn logInFor(Activity caller, int requestCode, String email, String password, boolean keep) throws Exception {
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		// Checks the request code first, then builds LogIn from the very intent the caller
		// started, so any extras the caller set reach it.
		assertEquals(requestCode, started.requestCode);
		LogIn login = Robolectric.buildActivity(LogIn.class, started.intent).setup().get();
		type(login, R.id.inputUsername, email);
		type(login, R.id.inputPass, password);
		((CheckBox) login.findViewById(R.id.keepSession)).setChecked(keep);
		login.findViewById(R.id.sendLogin).performClick();
		waitFor(finishing(login));
		// Feeding the login's result code and intent back runs the caller's onActivityResult,
		// which is how the caller continues after login.
		shadowOf(caller).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		return login;
	}

	/** The customer logs in through Customer.login, as the login screen does */
	protected void login(String email, String password) throws Exception {
		// Logs in without any screen: the error callback throws AssertionError, done is ignored,
		// and the wait on isLogged decides success.
		DApp.orders.getCustomer().login(email, password, false, app, new WebServiceListener() {
			public void done(boolean result, String message) {
			}

			public void error(String message) {
				throw new AssertionError(message);
			}
		});
		waitFor(() -> DApp.orders.getCustomer().isLogged);
	}
}
