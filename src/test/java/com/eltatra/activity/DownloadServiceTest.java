/*
 * Runs DownloadService under Robolectric against the ServerTestCase test server, then checks the
 * cache folder and the per-image timestamps that ImageLoader keeps. The helper run builds the
 * service with an intent carrying a Messenger and issues one or more startCommand calls. It then
 * counts the replies handled on the main looper until every start has reported back. The first
 * test checks that every category, subcategory and product photo file exists and has its catalog
 * timestamp kept. It then marks all files with one old modification time, raises a single photo's
 * catalog timestamp and runs again, so that only that file is rewritten. The second test starts
 * the service twice at once.
 */
package com.eltatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.dm.ServerTestCase;
import com.dm.data.DApp;
import com.dm.entity.Category;
import com.dm.entity.Photos;
import com.dm.entity.Product;
import com.dm.imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class DownloadServiceTest extends ServerTestCase {

	@Test
	public void keepsTheCatalogImagesWithTheirTimestampsAndFetchesOnlyNewerOnes() throws Exception {
		startApp();
		// The home grid's own loader fetches the categories' photos first
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				JSONObject kept = new ImageLoader(app).getImagesTimestampData();
				for (Category category : app.categories) {
					if (!kept.has(category.photo)) {
						return false;
					}
				}
				return true;
			}
		});
		File folder = DApp.getCacheDir(app);
		run(1);

		// Each photo of the subcategories' products: the file, and the catalog's timestamp kept for it
		JSONObject kept = new ImageLoader(app).getImagesTimestampData();
		ArrayList<Photos> photos = new ArrayList<Photos>();
		for (Category category : app.categories) {
			assertTrue(category.photo, new File(folder, category.photo).length() > 0);
			for (Category sub : category.subcategories) {
				assertTrue(sub.photo, new File(folder, sub.photo).length() > 0);
				for (Product product : sub.products) {
					for (Photos photo : product.photos) {
						assertTrue(photo.photo_, new File(folder, photo.photo_).length() > 0);
						assertEquals(photo.photo_, Long.parseLong(photo.photo_timestamp), kept.getLong(photo.photo_));
						photos.add(photo);
					}
				}
			}
		}
		assertTrue(photos.size() > 1);
		// Every file written has its timestamp kept
		assertEquals(folder.list().length, kept.length());

		// A second run fetches only the photo whose catalog timestamp is now newer than the kept one
		for (File f : folder.listFiles()) {
			// Every file gets the same old modification time, so after the second run any other
			// time marks a file that was written again.
			f.setLastModified(1000000);
		}
		Photos newer = photos.get(0);
		// The catalog now says one more than what is kept, for example a kept 500 becomes 501,
		// which makes this the only photo newer than its copy.
		newer.photo_timestamp = String.valueOf(kept.getLong(newer.photo_) + 1);
		run(1);
		for (File f : folder.listFiles()) {
			// The file name is the message; the names must match exactly for the files whose
			// modification time changed, so the bumped photo alone was rewritten.
			assertEquals(f.getName(), f.getName().equals(newer.photo_), f.lastModified() != 1000000);
		}
		assertEquals(Long.parseLong(newer.photo_timestamp), new ImageLoader(app).getImagesTimestampData().getLong(newer.photo_));
	}

	@Test
	public void aSecondStartWhileDownloadingWalksItsOwnList() throws Exception {
		startApp();
		run(2);
		File folder = DApp.getCacheDir(app);
		assertTrue(folder.list().length > 1);
		assertEquals(folder.list().length, new ImageLoader(app).getImagesTimestampData().length());
	}

	/** Runs the service as DownloadImagesOption starts it, started that many times at once, until each run says it finished */
	private void run(final int starts) throws Exception {
		// A one-element array lets the anonymous Handler count; every message reaching the
		// Messenger counts as one finished run, whatever it holds.
		final int[] done = { 0 };
		Intent intent = new Intent(app, DownloadService.class);
		intent.putExtra("DownloadServiceMessenger", new Messenger(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				done[0]++;
			}
		}));
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create();
		for (int i = 1; i <= starts; i++) {
			// Start ids 1 to starts go to the same created service instance, so with starts of 2
			// one DownloadService receives both commands.
			service.startCommand(0, i);
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0] == starts;
			}
		});
	}
}
