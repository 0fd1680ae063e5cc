/*
 * Checks push registration and push delivery under Robolectric against the ServerTestCase test
 * server. Registration goes through the service that an app start queues: runStartedService takes
 * the next started-service intent, asserts that it targets GCMIntentService and runs one
 * startCommand. The tests then read the server's push token list and GCMRegistrar's
 * registered-on-server flag. A RECEIVE broadcast routed to the app's package must end in a
 * notification whose content intent opens Splash. GCMCommonUtilities.processToken is called
 * directly to show that both the saved token and the single server record follow the latest token.
 */
package com.eltatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.dm.ServerTestCase;
import com.google.android.gcm.GCMRegistrar;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class GCMIntentServiceTest extends ServerTestCase {

	@Test
	public void theFirstStartRegistersTheTokenOnTheServerAndTheNextSendsNothing() throws Exception {
		startApp();
		runStartedService();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GCMRegistrar.isRegisteredOnServer(app);
			}
		});
		String regId = GCMRegistrar.getRegistrationId(app);
		assertEquals(regId, GCMCommonUtilities.getSavedToken(app));
		// Exactly one record, carrying the registration id, client 1 and the android device type.
		assertEquals(1, server.pushTokens().length());
		JSONObject token = server.pushTokens().getJSONObject(0);
		assertEquals(regId, token.getString("device_token"));
		assertEquals("1", token.getString("client_id"));
		assertEquals("android", token.getString("device_type"));

		// Registered with GCM and on the server: nothing goes out
		server.pushTokens().remove(0);
		startApp();
		// With both flags set, the start queues no registration service at all.
		assertNull(shadowOf(app).getNextStartedService());
		// Any AsyncTask this start may have launched gets to finish first, so an empty list means
		// nothing was sent, not that nothing was sent yet.
		drainAsyncTasks();
		assertEquals(0, server.pushTokens().length());

		// Registered with GCM only: the start sends the kept id
		GCMRegistrar.setRegisteredOnServer(app, false);
		startApp();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.pushTokens().length() == 1 && GCMRegistrar.isRegisteredOnServer(app);
			}
		});
		assertEquals(regId, server.pushTokens().getJSONObject(0).getString("device_token"));
	}

	@Test
	public void aPushMessageShowsANotificationThatOpensSplash() throws Exception {
		String text = "Hoy postres 2x1";
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("mensaje", text));
		// Receivers get the broadcast only when the main looper runs; the receiver then queues the
		// service that runStartedService picks up.
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService();
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).getNotification(0) != null;
			}
		});
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(R.drawable.gcm_icon, n.getSmallIcon().getResId());

		// Sending the PendingIntent records the started activity only after the looper is idled.
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Splash.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void processTokenRegistersAFirstTokenAgainTheSameAndReplacesAChangedOne() throws Exception {
		assertTrue(GCMCommonUtilities.processToken(app, "token-1"));
		assertEquals("token-1", GCMCommonUtilities.getSavedToken(app));
		assertTokensOnServer("token-1");

		// Passing the same token again still returns true and leaves one record, not a duplicate.
		assertTrue(GCMCommonUtilities.processToken(app, "token-1"));
		assertTokensOnServer("token-1");

		// A changed token replaces both the saved value and the server record, and the
		// registered-on-server flag stays set.
		assertTrue(GCMCommonUtilities.processToken(app, "token-2"));
		assertEquals("token-2", GCMCommonUtilities.getSavedToken(app));
		assertTokensOnServer("token-2");
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}

	private void assertTokensOnServer(String token) throws Exception {
		JSONArray tokens = server.pushTokens();
		assertEquals(1, tokens.length());
		assertEquals(token, tokens.getJSONObject(0).getString("device_token"));
	}

	/** Runs the service that GCMBroadcastReceiver2 asked for, as the system would */
	private void runStartedService() {
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
	}

	/** Waits for the AsyncTasks started so far: they run one after another */
	private static void drainAsyncTasks() throws Exception {
		// AsyncTask.execute queues on the serial executor, so this task's countdown happens only
		// after every earlier task has left the queue; the assertion fails if that takes more than
		// 20 seconds.
		final CountDownLatch done = new CountDownLatch(1);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				done.countDown();
				return null;
			}
		}.execute();
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}
}
