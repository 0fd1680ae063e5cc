/*
 * Runs Splash against the test server through each outcome: a normal load opening HomeGridMode, no
 * network with and without a cached copy, error and refusal replies that end the app, an
 * unparsable catalog and the server going down. Cases are set by editing the server's JSON, DApp's
 * static client code or the shadow network state, or by stopping the server. Each is undone before
 * the test ends so the next starts clean, and waitForAlert is the shared point where a test waits
 * for Splash's result.
 */
package com.eltatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.ServerTestCase;
import com.dm.data.DApp;
import com.dm.data.EntityParserTest;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Splash's paths through DataManager: online, offline from the cache, an error reply, the server down.
 */
public class SplashTest extends ServerTestCase {

	/**
	 * Polls until an alert is showing and Splash's progress dialog is absent or hidden, so the
	 * returned alert comes after loading ended.
	 */
	static AlertDialog waitForAlert(final Splash splash) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				return alert != null && alert.isShowing() && (splash.pDialog == null || !splash.pDialog.isShowing());
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void splashLoadsTheMenuAndOpensTheHomeGrid() throws Exception {
		HomeGridMode home = startApp();

		ListAdapter grid = ((GridView) home.findViewById(R.id.gridView)).getAdapter();
		JSONArray catalog = server.data().getJSONArray("catalog");
		assertEquals(catalog.length(), grid.getCount());
		for (int i = 0; i < catalog.length(); i++) {
			// Each name is a list of translations, and the cell must show the first.
			String name = catalog.getJSONObject(i).getJSONArray("name").getJSONObject(0).getString("translation");
			assertEquals(name, ((TextView) grid.getView(i, null, null).findViewById(R.id.grid_item_text_1)).getText().toString());
		}
	}

	@Test
	public void withoutNetworkTheCachedCopyIsShown() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after the offline case.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.no_internet_msg), shadowOf(offline).getMessage());
		// Positive chooses to go on offline from the cache.
		offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Nothing cached yet: no identification, and exit
		AlertDialog none = waitForAlert(splash);
		assertEquals(context.getString(R.string.no_identification_msg), shadowOf(none).getMessage());

		// An online start fills the cache for the offline run below.
		shadowOf(cm).setActiveNetworkInfo(network);
		startApp();

		// With the server down and no network, only the cached copy can fill the grid, which has
		// one cell per category in app.categories.
		server.stop();
		shadowOf(cm).setActiveNetworkInfo(null);
		splash = Robolectric.buildActivity(Splash.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final Splash cached = splash;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cached.isFinishing();
			}
		});
		HomeGridMode home = next(splash, HomeGridMode.class);
		assertEquals(app.categories.size(), ((GridView) home.findViewById(R.id.gridView)).getAdapter().getCount());
		// Restarted on the port and folder other tests use, replacing the stopped instance in the
		// field.
		server = StandInServer.start(8089, new File("stubs/server"));
	}

	@Test
	public void anErrorReplyIsShownAndTheAppExits() throws Exception {
		// Another client code makes the login reply an error; its message is read straight from
		// the server for comparison, and finally restores the code for later tests.
		DApp.CLIENT_CODE = "otro";
		try {
			String message = new JSONObject(EntityParserTest.get(DApp.LOGIN_URL, "otro")).getJSONObject("error").getString("Message");
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			AlertDialog error = waitForAlert(splash);
			assertEquals(message, shadowOf(error).getMessage());
			error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertTrue(splash.isFinishing());
		} finally {
			DApp.CLIENT_CODE = "tamburrelli";
		}

		// A refusal: an unauthorized client, a login or a config reply that is not valid, each its own text
		JSONObject client = server.data().getJSONArray("clients").getJSONObject(0);
		String[] flags = { "authorize", "valid", "config_valid" };
		int[] texts = { R.string.authorize_false, R.string.is_valid_false, R.string.config_is_valid_false };
		for (int i = 0; i < flags.length; i++) {
			client.put(flags[i], false);
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			AlertDialog refusal = waitForAlert(splash);
			assertEquals(splash.getString(texts[i]), shadowOf(refusal).getMessage());
			refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertTrue(splash.isFinishing());
			client.put(flags[i], true);
		}
	}

	@Test
	public void aBadReplyIsReportedAndOffersRetryAndOffline() throws Exception {
		// A string where a category object belongs makes the catalog fail to parse in
		// parseCatalog.
		server.data().getJSONArray("catalog").put("no es una categoria");
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		AlertDialog error = waitForAlert(splash);
		assertTrue(shadowOf(error).getMessage().toString().contains("parseCatalog"));
		// The crash report reaches the server later, so it is polled for.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !server.acraReports().isEmpty();
			}
		});
		// The report carries the replies read, the one that failed among them
		String custom = server.acraReports().get(0).get("CUSTOM_DATA");
		assertTrue(custom.contains("parseCatalog"));
		// Replies are numbered in reading order (login, config, catalog), and the last two must
		// match the served text exactly.
		assertTrue(custom.contains("1-WS_LOGIN = {\"IsValid\":true"));
		assertTrue(custom.contains("2-WS_CONFIG = " + EntityParserTest.get(DApp.CONFIG_URL)));
		assertTrue(custom.contains("3-WS_CATALOG = " + EntityParserTest.get(DApp.CATALOG_URL)));

		// The server down: Retry reloads once it is back
		server.stop();
		// Negative is Retry; with the server down it ends in the unexpected-error text, with
		// positive offering the local copy.
		error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		error = waitForAlert(splash);
		assertTrue(shadowOf(error).getMessage().toString().startsWith(splash.getString(R.string.unespected_error)));
		assertEquals(splash.getString(R.string.ask_offline_local), error.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		server = StandInServer.start(8089, new File("stubs/server"));
		// Retrying once the server is back must finish Splash and open the home grid.
		error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		final Splash retried = splash;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return retried.isFinishing();
			}
		});
		next(splash, HomeGridMode.class);
	}

	@Test
	public void theBlackboardOpensOnStart() throws Exception {
		// Turning on show_blackboard_on_start in the served config makes the board open during
		// start, with no pick.
		server.config().put("show_blackboard_on_start", true);
		startApp();
		Dialog board = ShadowDialog.getLatestDialog();
		assertTrue(board.isShowing());
		assertEquals("Pizarra", ((TextView) board.findViewById(R.id.dialogTitle)).getText().toString());
		ListView list = (ListView) board.findViewById(R.id.listView_notifications);
		assertEquals(2, list.getAdapter().getCount());
	}
}
