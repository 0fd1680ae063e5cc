/*
 * Base for Robolectric tests that run the app against a StandInServer on port 8089, which serves
 * files from stubs/server. Before each test it starts a new server and resets DApp's static
 * fields, and after the test it stops the server. waitFor pumps the main looper so that AsyncTask
 * results reach the UI, and startApp uses it to wait for Splash before it opens HomeGridMode.
 */
package com.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dm.data.DApp;
import com.eltatra.activity.HomeGridMode;
import com.eltatra.activity.Splash;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Tests that run the app against the stand-in server (stubs/server), started fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

	protected StandInServer server;
	protected DApp app;

	@Before
	public void startServer() throws Exception {
		// A new server for each test, so edits a test makes to its config or data do not carry
		// over to the next one.
		server = StandInServer.start(8089, new File("stubs/server"));
		app = (DApp) RuntimeEnvironment.getApplication();
		// The app's static state outlives an activity, as in one process: each test starts clean
		DApp.orders = null;
		DApp.dmo = null;
		DApp.DEVICE_ID = null;
		DApp.LANGUAGE_ID = null;
		DApp.CURRENCY_ID = null;
		DApp.CURRENT_PLUS_TEXT_SIZE = 0;
		DApp.isView = "GRID";
		DApp.isShow = false;
		DApp.NOTIFICATIONS_COUNT = 0;
		DApp.memoryCache.clear();
		DApp.menuDialogs = new HashMap<String, int[]>();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (background work answers through it) */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 1500 rounds of at least 10 ms give roughly 15 seconds before the test fails.
		for (int i = 0; i < 1500; i++) {
			// Idling first runs work already posted, so a condition that is already met returns
			// without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** Starts the activity that the given one started last, checking its class */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity also removes the intent it returns, so each started activity can
		// be taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the app: Splash loads the menu from the server and opens the home grid */
	protected HomeGridMode startApp() throws Exception {
		final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for Splash to finish; next then expects HomeGridMode to be the activity it
				// started.
				return splash.isFinishing();
			}
		});
		return next(splash, HomeGridMode.class);
	}
}
