/*
 * Checks when ImageLoader keeps its on-disk copy of an image and when it downloads it again. A
 * helper writes a 4x3 PNG into the file cache, stores a timestamp for it, empties the shared
 * memory cache and displays the image with a given timestamp. It then reports the width of the
 * bitmap that ended up both shown and cached. A width of 4 means the disk copy was used, and the
 * width of the server's image means a download.
 */
package com.dm.imageloader;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dm.ServerTestCase;
import com.dm.data.DApp;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageLoaderTest extends ServerTestCase {

	private static final String FILE = "bife.png";
	private static final long KEPT = 20130502L;

	private ImageLoader loader;

	/** Con una copia de 4x3 en disco guardada con la fecha KEPT, muestra FILE con la fecha dada */
	private int widthShown(String timestamp) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		loader = new ImageLoader(activity);
		FileOutputStream out = new FileOutputStream(new FileCache(activity).getFile(FILE));
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		loader.saveTimestampData(FILE, KEPT);
		// Cleared so the wait below can only succeed once DisplayImage has put a fresh bitmap in
		// the memory cache, not one left by an earlier call.
		DApp.memoryCache.clear();

		final ImageView view = new ImageView(activity);
		loader.DisplayImage(FILE, timestamp, "http://localhost:8089/img/" + FILE, view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
				return DApp.memoryCache.containsKey(FILE) && shown == DApp.memoryCache.get(FILE);
			}
		});
		return DApp.memoryCache.get(FILE).getWidth();
	}

	@Test
	public void theDiskCopyStaysUnlessTheTimestampIsNewerOrUnreadable() throws Exception {
		int served = BitmapFactory.decodeFile("stubs/server/img/" + FILE).getWidth();

		// A timestamp smaller than the stored one keeps the disk copy.
		assertEquals(4, widthShown("20120101"));

		// Sin fecha: la copia sirve y no se guarda fecha
		assertEquals(4, widthShown(""));
		assertEquals(KEPT, loader.getImagesTimestampData().getLong(FILE));

		// Una fecha que no es un numero fuerza la descarga, y tampoco se guarda
		assertEquals(served, widthShown("2013-05-03"));
		assertEquals(KEPT, loader.getImagesTimestampData().getLong(FILE));
	}
}
