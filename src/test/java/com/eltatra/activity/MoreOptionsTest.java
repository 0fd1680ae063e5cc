/*
 * Exercises the tab bar's "more" popup of HomeGridMode and the password-guarded config menu
 * reached from it, checking what each option does. Every test starts the app with startApp, opens
 * the popup with openMore and picks an entry by its Option class with pick. configMenu and
 * runConfigOption then type the password and submit it with the login dialog's negative button.
 * Dialogs are found only through Robolectric's latest-dialog tracking, so each helper must run
 * right after the action that shows the dialog it returns. click and runConfigOption idle the main
 * looper so work posted by a click has run before the caller asserts, and tests change app.config
 * and the server's JSON in place to set up their cases.
 */
package com.eltatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.ServerTestCase;
import com.dm.data.DApp;
import com.dm.data.DataManager;
import com.dm.data.Option;
import com.dm.options.BlackboardOption;
import com.dm.options.CacheOption;
import com.dm.options.ConfigOption;
import com.dm.options.DeviceIdOption;
import com.dm.options.DownloadImagesOption;
import com.dm.options.ProfileOption;
import com.dm.options.UpdateOption;
import com.dm.orders.activity.MyProfile;
import com.dm.orders.options.CallWaiterOption;
import com.dm.orders.options.MakeReservationOption;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tab bar's "more" popup and the password-protected config menu, each option run from there.
 */
public class MoreOptionsTest extends ServerTestCase {

	/**
	 * The first open follows the served config: blackboard as show__blackboard says, call-waiter
	 * only with a registered device, orders enabled and orders_mode 1, and no reservation or
	 * profile rows at first; config is the last row in every case.
	 */
	@Test
	public void morePopupListsTheOptionsOfTheConfigInForce() throws Exception {
		HomeGridMode home = startApp();

		ListView list = openMore(home);
		JSONObject config = server.config();
		// Boolean is compared with boolean, so the check holds whatever value the served config
		// has rather than fixing one.
		assertEquals(config.getBoolean("show__blackboard"), has(list, BlackboardOption.class));
		assertEquals(config.getBoolean("device_registered") && config.getBoolean("enable_orders") && config.getInt("orders_mode") == 1,
				has(list, CallWaiterOption.class));
		assertFalse(has(list, MakeReservationOption.class));
		assertFalse(has(list, ProfileOption.class));
		assertLastIsConfig(list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, whose title text must equal
			// the item's title.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(((Option) list.getAdapter().getItem(i)).title, text(row, R.id.textView12));
		}

		// Another config in force: no blackboard, an unregistered device, a logged-in customer
		app.config.show_blackboard = false;
		// Only the in-memory config and customer change, not the server's; the reopened popup is
		// expected to show the new set, so the list is read from app.config when it opens.
		app.config.device_registered = false;
		DApp.orders.getCustomer().isLogged = true;
		list = openMore(home);
		assertFalse(has(list, BlackboardOption.class));
		assertFalse(has(list, CallWaiterOption.class));
		assertTrue(has(list, MakeReservationOption.class));
		assertTrue(has(list, ProfileOption.class));
		assertLastIsConfig(list);

		// A pick runs the option and closes the popup
		Dialog popup = ShadowDialog.getLatestDialog();
		pick(list, ProfileOption.class);
		assertFalse(popup.isShowing());
		// getNextStartedActivity takes the intent off Robolectric's queue, so the profile screen
		// must be the first activity started after the pick.
		assertEquals(MyProfile.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The board is a plain Dialog with its own layout, so title and footer are looked up in its
	 * decor view and its rows in its list, one row per served notice in order.
	 */
	@Test
	public void blackboardShowsTheConfigNotices() throws Exception {
		HomeGridMode home = startApp();

		pick(openMore(home), BlackboardOption.class);
		Dialog board = ShadowDialog.getLatestDialog();
		JSONObject blackboard = server.config().getJSONObject("blackboard");
		assertEquals(blackboard.getString("title"), text(board.getWindow().getDecorView(), R.id.dialogTitle));
		assertEquals(blackboard.getString("footer"), text(board.getWindow().getDecorView(), R.id.notification_footer));
		ListView rows = (ListView) board.findViewById(R.id.listView_notifications);
		JSONArray notices = blackboard.getJSONArray("notifications");
		assertEquals(notices.length(), rows.getAdapter().getCount());
		for (int i = 0; i < notices.length(); i++) {
			assertEquals(notices.getJSONObject(i).getString("text"), text(rows.getAdapter().getView(i, null, rows), R.id.text_notification));
		}
		board.findViewById(R.id.closeBtn).performClick();
		assertFalse(board.isShowing());

		// Without notices only the "no notifications" message
		app.config.blackboard_notifications.clear();
		pick(openMore(home), BlackboardOption.class);
		// An empty notice list gives a standard AlertDialog instead, carrying no_noti_title and
		// no_noti_text.
		AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.no_noti_title), shadowOf(empty).getTitle().toString());
		assertEquals(home.getString(R.string.no_noti_text), shadowOf(empty).getMessage().toString());
	}

	@Test
	public void configMenuOpensOnlyWithTheConfigPassword() throws Exception {
		HomeGridMode home = startApp();
		String password = server.config().getString("waiter_pass");

		// Appending "1" always gives a wrong password: a served password p becomes p1.
		AlertDialog error = configMenu(home, password + "1");
		assertEquals(home.getString(R.string.config_login_error), shadowOf(error).getMessage().toString());
		// Retry brings a fresh, empty password dialog
		click(error, DialogInterface.BUTTON_POSITIVE);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = (EditText) login.findViewById(R.id.password);
		assertEquals("", field.getText().toString());
		field.setText(password);
		// The negative button submits the login, as in configMenu; the latest dialog after it is
		// the menu.
		click(login, DialogInterface.BUTTON_NEGATIVE);

		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.config_menu_title), shadowOf(menu).getTitle().toString());
		ListAdapter options = menu.getListView().getAdapter();
		// The order is exact, and the count check rules out extra rows.
		Class<?>[] expected = { UpdateOption.class, CacheOption.class, DownloadImagesOption.class, DeviceIdOption.class };
		assertEquals(expected.length, options.getCount());
		for (int i = 0; i < expected.length; i++) {
			Option option = (Option) options.getItem(i);
			assertTrue(expected[i].isInstance(option));
			View row = options.getView(i, null, menu.getListView());
			assertEquals(option.title, text(row, R.id.textView12));
			assertEquals(option.description, text(row, R.id.textView13));
			// Config rows show the description line as well as the title.
			assertEquals(View.VISIBLE, row.findViewById(R.id.textView13).getVisibility());
		}
	}

	@Test
	public void updateReloadsEverythingThroughSplash() throws Exception {
		HomeGridMode home = startApp();
		JSONArray catalog = server.data().getJSONArray("catalog");
		// With the last category removed on the server, the reloaded grid matches only if the data
		// was fetched again: 5 served categories become 4 expected cells.
		catalog.remove(catalog.length() - 1);

		runConfigOption(home, UpdateOption.class);

		assertTrue(home.isFinishing());
		final Splash splash = next(home, Splash.class);
		// Update finishes the home screen and starts Splash; polling until Splash finishes waits
		// for it to hand over to a new HomeGridMode.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		HomeGridMode fresh = next(splash, HomeGridMode.class);
		assertEquals(catalog.length(), ((GridView) fresh.findViewById(R.id.gridView)).getAdapter().getCount());
	}

	@Test
	public void clearCacheEmptiesTheDataAndImageCaches() throws Exception {
		HomeGridMode home = startApp();
		downloadImages(home);
		final File images = DApp.getCacheDir(app);
		// Both caches are polled rather than asserted, as they need not be full the moment the
		// done toast appears.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !DApp.memoryCache.isEmpty() && images.list().length > 0;
			}
		});

		AlertDialog ask = runConfigOption(home, CacheOption.class);
		assertEquals(home.getString(R.string.cache_question), shadowOf(ask).getMessage().toString());
		// Positive confirms the cache_question prompt.
		click(ask, DialogInterface.BUTTON_POSITIVE);

		assertEquals(0, images.list().length);
		assertTrue(DApp.memoryCache.isEmpty());
		// Downloading the images again fetches them again
		downloadImages(home);
		// A non-empty file again after clearing shows the download service fetched the photo once
		// more.
		assertTrue(new File(images, productPhoto()).length() > 0);
		// A one-element array lets the anonymous Handler hand back msg.what; 0 means no reply yet,
		// so waitFor polls until one comes.
		final int[] local = { 0 };
		new DataManager(app, app).loadDataLocally(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				local[0] = msg.what;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return local[0] != 0;
			}
		});
		// With the data cache cleared, loadDataLocally is expected to report 3, the case the
		// assert labels nothing cached.
		assertEquals("nothing cached", 3, local[0]);

		// The next start fetches the catalog again
		JSONArray catalog = server.data().getJSONArray("catalog");
		catalog.remove(0);
		// One category fewer on the server must show as one cell fewer, so the next start fetched
		// the catalog instead of reading a cache.
		assertEquals(catalog.length(), ((GridView) startApp().findViewById(R.id.gridView)).getAdapter().getCount());
	}

	@Test
	public void downloadImagesRunsTheServiceAndSaysWhenDone() throws Exception {
		HomeGridMode home = startApp();

		downloadImages(home);
		// The finished notification has id 0 and carries the same text as the toast downloadImages
		// waits for.
		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Descarga de imagenes finalizada", shadowOf(done).getContentText().toString());
		assertTrue(new File(DApp.getCacheDir(app), productPhoto()).length() > 0);

		// Without network only the no-internet dialog
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AlertDialog offline = runConfigOption(home, DownloadImagesOption.class);
		assertEquals(home.getString(R.string.no_internet), shadowOf(offline).getMessage().toString());
		// The started-service queue is empty here only if the offline pick started nothing, since
		// downloadImages cleared it and consumed its own start.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void deviceIdIsCopiedAndMailed() throws Exception {
		HomeGridMode home = startApp();

		AlertDialog id = runConfigOption(home, DeviceIdOption.class);
		// The message ends with a newline followed by the device id.
		assertTrue(shadowOf(id).getMessage().toString().endsWith("\n" + DApp.DEVICE_ID));
		// Positive copies the id to the clipboard.
		click(id, DialogInterface.BUTTON_POSITIVE);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(DApp.DEVICE_ID, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Neutral opens the mail with startActivityForResult, hence
		// getNextStartedActivityForResult.
		click(runConfigOption(home, DeviceIdOption.class), DialogInterface.BUTTON_NEUTRAL);
		Intent mail = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		// getSchemeSpecificPart is decoded, so address, ?subject= and the key = value lines are
		// matched as plain text.
		String message = mail.getData().getSchemeSpecificPart();
		assertTrue(message, message.startsWith(DApp.SUPPORT_EMAIL + "?subject="));
		assertTrue(message, message.contains("device_id = " + DApp.DEVICE_ID));
		assertTrue(message, message.contains("device_stablishment = " + DApp.ESTABLISHMENT_ID));
		assertTrue(message, message.contains("client_code = " + DApp.CLIENT_CODE));

		// With no mail application the app says so
		shadowOf(app).checkActivities(true);
		click(runConfigOption(home, DeviceIdOption.class), DialogInterface.BUTTON_NEUTRAL);
		assertEquals("No hay una aplicaci\u00f3n de correo instalada", ShadowToast.getTextOfLatestToast());
	}

	/** Download images from the config menu: the service it starts, run until it says it finished */
	private void downloadImages(BaseActivity activity) throws Exception {
		// Clearing makes the next started service the one this pick starts. Robolectric does not
		// run a service from startService, so the helper builds DownloadService with that intent,
		// starts it itself (flags 0, start id 1) and polls for the finished toast.
		shadowOf(app).clearStartedServices();
		AlertDialog ask = runConfigOption(activity, DownloadImagesOption.class);
		assertEquals(activity.getString(R.string.download_images_question), shadowOf(ask).getTitle().toString());
		click(ask, DialogInterface.BUTTON_POSITIVE);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "Descarga de imagenes finalizada".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A product's photo, which no grid shows */
	private String productPhoto() throws Exception {
		// Walks the second category, its first subcategory, first product and first photo; a
		// JSONException fails the caller if the served data lacks that shape.
		return server.data().getJSONArray("catalog").getJSONObject(1).getJSONArray("subcategories").getJSONObject(0)
				.getJSONArray("products").getJSONObject(0).getJSONArray("photos").getJSONObject(0).getString("photo");
	}

	/** Presses "more" in the tab bar and returns the popup's list */
	private static ListView openMore(BaseActivity activity) {
		activity.findViewById(R.id.layout_contenedor_btn_more).performClick();
		// The popup is found as the latest dialog, so this lookup must directly follow the click.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items_list);
	}

	/**
	 * Linear scan by class, so a subclass of type counts too.
	 */
	private static boolean has(ListView list, Class<? extends Option> type) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (type.isInstance(list.getAdapter().getItem(i))) {
				return true;
			}
		}
		return false;
	}

	private static void assertLastIsConfig(ListView list) {
		// Reads the item at count - 1; an empty list would ask for position -1.
		assertTrue(list.getAdapter().getItem(list.getAdapter().getCount() - 1) instanceof ConfigOption);
	}

	/**
	 * Clicks the first row whose item is a type, passing a freshly built row view and the position
	 * as id; an absent option fails with its class name.
	 */
	private static void pick(ListView list, Class<? extends Option> type) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (type.isInstance(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no option " + type.getSimpleName());
	}

	/** Config from the "more" popup, then the password: the dialog that follows */
	private static AlertDialog configMenu(BaseActivity activity, String password) {
		// Returns whatever alert is latest after submitting: the menu for the right password, the
		// error for a wrong one.
		pick(openMore(activity), ConfigOption.class);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) login.findViewById(R.id.password)).setText(password);
		click(login, DialogInterface.BUTTON_NEGATIVE);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks the option in the config menu (right password) and returns the dialog it shows */
	private AlertDialog runConfigOption(BaseActivity activity, Class<? extends Option> type) throws Exception {
		AlertDialog menu = configMenu(activity, server.config().getString("waiter_pass"));
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			if (type.isInstance(menu.getListView().getAdapter().getItem(i))) {
				// The latest alert after the click is returned, so an option that shows no dialog
				// hands back whatever alert was latest before, such as the menu.
				shadowOf(menu).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return ShadowAlertDialog.getLatestAlertDialog();
			}
		}
		throw new AssertionError("no option " + type.getSimpleName());
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs what the click posted to the main looper before the caller looks for the
		// next dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View parent, int id) {
		// Fails with ClassCastException if the view is not a TextView, and with
		// NullPointerException if parent has no view with that id.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
