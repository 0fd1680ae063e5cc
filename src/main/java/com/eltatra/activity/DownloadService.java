/*
 * Downloads every image the loaded menu refers to into the app cache directory. onStart walks
 * app.categories, their banners, subcategories and products, and collects each image name with a
 * timestamp in a map. It then starts a chain of DownloadImageTask instances that take one map
 * entry each. An image is fetched only when the cache's recorded timestamp is missing, unreadable
 * or older, and after a successful write its new timestamp is saved through the loader. When the
 * last entry is done, the Messenger passed in the start intent receives a message with arg1 set to
 * -1.
 */
package com.eltatra.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.dm.data.DApp;
import com.dm.data.FilenameUtils;
import com.dm.entity.Banners;
import com.dm.entity.Category;
import com.dm.entity.Icons;
import com.dm.entity.Photos;
import com.dm.entity.Product;
import com.dm.imageloader.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends Service{
	
	private String TAG = "DownloadService";
	
	DApp app;
	Iterator it;
	/**
	 * Keys are image names and values are their server timestamps. A name seen twice keeps the
	 * value of its last put, so a file listed once with a timestamp and later with 0 ends up at 0.
	 */
	HashMap<String, Long> imagesToDownload = new HashMap<String, Long>();
	ImageLoader loader;
	File storagePath;
	Intent intent;
	String externalStorageState = Environment.getExternalStorageState();
	JSONObject imagesData;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		
		this.intent = intent;
		
		app = (DApp)getApplication();
		storagePath = DApp.getCacheDir(app.getApplicationContext());
		loader = new ImageLoader(getApplicationContext());
		loader.setTimeout(DApp.TIMEOUT);
		imagesData = loader.getImagesTimestampData();
		imagesToDownload = new HashMap<String, Long>();
		
		int j, k, l;
		
		for(int i=0; i<app.categories.size(); i++)
		{
			Category cat = app.categories.get(i);
			
			// Category, subcategory, banner and icon images carry timestamp 0, so they are fetched
			// only when the cache data holds no usable timestamp for them. For example, 0 against
			// a stored 0 is skipped.
			imagesToDownload.put(cat.photo, (long) 0);
			imagesToDownload.put(cat.photo_list, (long) 0);
			
			for(j=0; j<cat.banners.size(); j++)
			{
				Banners banner = cat.banners.get(j);
				imagesToDownload.put(banner.banner_image, (long) 0);
			}
					
			// The category itself comes last, as one more subcategory, for the products right under it
			for(j=0; j<=cat.subcategories.size(); j++)
			{
				Category sub = j < cat.subcategories.size() ? cat.subcategories.get(j) : cat;
				
				imagesToDownload.put(sub.photo, (long) 0);
				imagesToDownload.put(sub.photo_list, (long) 0);
				
				for(k=0; k<sub.banners.size(); k++)
				{
					Banners banner = sub.banners.get(k);
					imagesToDownload.put(banner.banner_image, (long) 0);
				}
					
				for(k=0; k<sub.products.size(); k++)
				{
					Product p = sub.products.get(k);
					
					if(p.photo_list != null)
					{
						try
						{
							// Long.valueOf throws NumberFormatException for null or non-numeric
							// text, and that case falls back to 0.
							imagesToDownload.put(p.photo_list, Long.valueOf(p.photo_list_timestamp));
						}
						catch(NumberFormatException ex)
						{
							imagesToDownload.put(p.photo_list, (long) 0);
						}
					}
					
					if(p.photo_icon != null)
						imagesToDownload.put(p.photo_icon, (long) 0);
					
					for(l=0; l<p.banners.size(); l++)
					{
						Banners banner = p.banners.get(l);
						
						if(banner.banner_image != null)
							imagesToDownload.put(banner.banner_image, (long) 0);
					}
					
					ArrayList<Photos> ph = p.photos;
					
					for(l=0; l<ph.size(); l++)
					{
						if(ph.get(l).photo_ != null)
						{
							try
							{
								imagesToDownload.put(ph.get(l).photo_, Long.valueOf(ph.get(l).photo_timestamp));
							}
							catch(NumberFormatException ex)
							{
								imagesToDownload.put(ph.get(l).photo_, (long) 0);
							}
						}
					}
					
					ArrayList<Icons> ic = p.icons;
					
					for(l=0; l<ic.size(); l++)
					{
						if(ic.get(l).icon_ != null)
							imagesToDownload.put(ic.get(l).icon_, (long) 0);
					}
				}
			}
		}
		
		String message = "";
		
		if(imagesToDownload.size() > 0)
		{
			message = "Descargando " + imagesToDownload.size() + " imagenes";
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			
			// Each task consumes one entry of this start's iterator and then hands it to the next
			// task, so downloads run strictly in sequence and a second start walks its own.
			it = imagesToDownload.entrySet().iterator();
			
			new DownloadImageTask().execute();
		}
		else
		{
			message = "Todas las imagenes estan actualizadas";
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			Log.i(TAG, message);
		}
	}
	
	public class DownloadImageTask extends AsyncTask<String, Void, Void>
	{
		/**
		 * Starts as the service's current iterator. Each successor is given the same iterator
		 * explicitly, so the chain no longer depends on the outer field.
		 */
		Iterator it = DownloadService.this.it;
		
		@Override
		protected Void doInBackground(String... params)
		{
			// The first task runs only when the map is non-empty, and later ones only after
			// hasNext, so next always has an entry here.
			Map.Entry pairs = (Map.Entry)it.next();
			String image = (String)pairs.getKey();
			long timestamp = (Long)pairs.getValue();
			
			long timestampCache;
			
			if(imagesData.has(image))
			{
				try
				{
					timestampCache = imagesData.getLong(image);
					
					// For example, a product photo at 1700 with 1600 cached is fetched, while an
					// equal or newer cached value is skipped.
					if(timestamp > timestampCache)
						downloadImage(image, timestamp);
					else
					{
						Log.i(TAG, "Imagen actualizada, no es necesario descargarla: " + image);
					}
				}
				catch(JSONException ex)
				{
					downloadImage(image, timestamp);
				}
			}
			else
				downloadImage(image, timestamp);
		    
		    // Download the next image with a new task, or notify the caller when finished
		    if(it.hasNext())
			{
				DownloadImageTask next = new DownloadImageTask();
				next.it = it;
				next.execute();
			}
			else
			{
				Log.i(TAG, "Descarga de imagenes finalizada.");
				
				// Uses the intent from the latest onStart, so a restart before this chain ends
				// sends the finish message to the newer caller.
				Bundle extras = intent.getExtras();
				
				if(extras != null)
				{
					Messenger messenger = (Messenger) extras.get("DownloadServiceMessenger");  
					  Message msg = Message.obtain();  
					  msg.arg1 = -1;  
					  try
					  {  
						  messenger.send(msg);  
					  }
					  catch (RemoteException e)
					  {  
						  Log.w(getClass().getName(), "Exception enviando mensaje de finalizacion de descarga de imagenes", e);  
					  }
				}
			}
			
			return null;
		}
	}
	
	@SuppressLint("DefaultLocale") private void downloadImage(String image, long timestamp)
	{
		Bitmap bitmap;
		
		try
		{
			bitmap = getBitmapFromURL(DApp.IMAGE_URL + image);
		}
		catch(SocketTimeoutException ex)
		{
			Log.i(TAG, "Timeout en descarga de imagen: " + image);
			return;
		}
		catch(Exception ex)
		{
			try
			{
				Log.i(TAG, "No se encuentra la imagen en el servidor: " + image);
			}
			catch(Exception ex2)
			{
				ex2.printStackTrace();
			}
			return;
		}
		
		// BitmapFactory.decodeStream returns null when the response is not a decodable image.
		if(bitmap != null)
		{
			try
			{
				Log.i(TAG, "Imagen descargada: " + image);
				
				String ext = FilenameUtils.getExtension(image);
				
				File dest = new File(storagePath, image);
				
				// Canonical paths stop names such as ../x.png from writing outside the cache
				// directory; such images are logged and skipped.
				if(!isInsideDirectory(storagePath, dest))
				{
					Log.i(TAG, "Error en imagen " + image);
					return;
				}
				
				FileOutputStream out;
				
				out = new FileOutputStream(dest);
				
				// JPEG for a jpg or jpeg extension, compared case-insensitively, and PNG for any other.
				try
				{
					// So JPG and Jpeg are written as JPEG at quality 100, while png or gif become
					// PNG, whose encoder ignores the quality.
					if(ext.toLowerCase().equals("jpg") || ext.toLowerCase().equals("jpeg"))
					{
						bitmap.compress(Bitmap.CompressFormat.JPEG,
							100, out);
					}
					else
					{
						bitmap.compress(Bitmap.CompressFormat.PNG,
							100, out);
					}
					
					out.flush();
				}
				finally
				{
					// Closed in finally so that a throwing compress or flush still releases the
					// file. The exception then reaches the handlers below and skips the timestamp
					// save.
					out.close();
				}
				
				// Recorded only after the file is fully written, so a failed write leaves the old
				// timestamp and the image is retried.
				loader.saveTimestampData(image, timestamp);
			}
			catch(FileNotFoundException ex)
			{
				Log.i(TAG, "No se encuentra imagen: " + image);
			}
			catch(IOException ex)
			{
				Log.i(TAG, "Error de escritura en imagen: " + image);
			}
			catch(Exception ex)
			{
				Log.i(TAG, "Error en imagen " + image);
			}
		}
		else
			Log.i(TAG, "Error en imagen " +image);
	}
	
	private static boolean isInsideDirectory(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		
		// The trailing separator keeps a sibling such as /cache2/a.png from passing a prefix test
		// against /cache.
		if(!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		
		return filePath.startsWith(basePath);
	}
	
	/**
	 * Uses its own 8 s connect and 10 s read timeouts rather than DApp.TIMEOUT. For an HTTP error
	 * status getInputStream throws, for example FileNotFoundException for a 404, which
	 * downloadImage logs as not found on the server.
	 */
	public static Bitmap getBitmapFromURL(String src) throws IOException
	{
	    URL url = new URL(src);
	    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	    connection.setDoInput(true);
	    connection.setConnectTimeout(8000);
	    connection.setReadTimeout(10000);
	    connection.connect();
	    
	    InputStream input = connection.getInputStream();
	    
	    Bitmap myBitmap;
	    try
	    {
	    	myBitmap = BitmapFactory.decodeStream(input);
	    }
	    finally
	    {
	    	input.close();
	    	connection.disconnect();
	    }

	    return myBitmap;
	    
	}
}
