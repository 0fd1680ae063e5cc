/*
 * Loads bitmaps into ImageViews through three levels: a shared in-memory cache in DApp, files in
 * FileCache, and, only when lazy loading is on, an HTTP download written to the file cache before
 * decoding. DisplayImage records which filename each view last asked for and serves memory hits at
 * once. Otherwise it shows a stub and queues a PhotosLoader on a fixed thread pool; the worker,
 * and then BitmapDisplayer on the UI thread, skip views that have since been rebound. An optional
 * numeric timestamp per filename is kept as a JSON object in shared preferences and decides
 * whether a cached copy is stale and must be dropped before loading.
 */
package com.dm.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageLoader extends BaseActivity{
	
	private static final String TAG = "ImageLoader";
    
    private Context context;
    private FileCache fileCache;
    private ExecutorService executorService;
    
    /**
     * Read once in the constructor, so each ImageLoader instance owns its own pool of five worker
     * threads.
     */
    private int maxThreadPool = 5;
    /**
     * Replaced in the constructor by a blank 1x1 ARGB_8888 bitmap; shown while a load is pending
     * and by BitmapDisplayer for a null bitmap.
     */
    private Bitmap stubImage = null;
    /**
     * Applied in milliseconds to both the connect and read timeouts of each download; 30*1000 is
     * 30 seconds.
     */
    private int timeout = 30*1000;
    private boolean autoScale = false;
    /**
     * When false, getBitmap never touches the network, so an image absent from the file cache
     * stays as the stub and no listener is called.
     */
    private boolean lazyLoad = DApp.LAZY_LOAD;

    
    /**
     * Each instance builds its own FileCache and thread pool, while the memory cache is the static
     * one in DApp, shared by every instance.
     */
    public ImageLoader(Context context){
    	this.context = context;
    	this.fileCache = new FileCache(context);
        executorService = Executors.newFixedThreadPool(maxThreadPool);
    	this.stubImage = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
    
    /**
     * Chains to the main constructor first, so only the lazyLoad default is overridden.
     */
    public ImageLoader(Context context, boolean lazyLoad){
    	this(context);
        this.lazyLoad = lazyLoad;
    }
    
    public Bitmap getStubImage() {
    	return stubImage;
    }
    
    public void setStubImage(Bitmap stubImage){
    	this.stubImage = stubImage;
    }
    
    public void setTimeout(int timeout){
    	this.timeout = timeout;
    }
    
    public void setAutoScale(boolean autoScale){
    	this.autoScale = autoScale;
    }
    
    public boolean isAutoScale(){
    	return autoScale;
    }
    
    public void setLazyLoad(boolean lazyLoad){
    	this.lazyLoad = lazyLoad;
    }
    
    /**
     * Width 0 disables downscaling, and timestamp 0 means no timestamp is saved after loading.
     */
    public void DisplayImage(String filename, String url, ImageView imageView, OnImageLoadedListener oill){
    	DisplayImage(filename, url, imageView, 0, 0, oill);
    }
    
    public void DisplayImage(String filename, String url, ImageView imageView) {
    	DisplayImage(filename, url, imageView, 0, 0, null);
    }
    
    public void DisplayImage(String filename, String timestamp, String url, ImageView imageView) {
    	DisplayImage(filename, timestamp, url, imageView, null);
    }

    /**
     * Turns a string timestamp into a long and invalidates stale cached copies before delegating.
     * Example: timestamp "1500" with 1200 stored for the filename deletes the disk file and memory
     * entry, so the load below goes to the network and then stores 1500; with 1500 or more stored,
     * the cached copy is kept. A non-numeric value also deletes the copy but leaves lastTimestamp
     * at 0, so nothing is stored afterwards.
     */
    public void DisplayImage(String filename, String timestamp, String url, ImageView imageView, OnImageLoadedListener oill) {
    	try {
    		long lastTimestamp = 0;
        	
        	if (DApp.validateString(timestamp)) {
        		try
        		{	
        			// Obtiene el timestamp de la imagen y lo convierte a long
        			lastTimestamp = Long.valueOf(timestamp);
        			
        			// Verifica si la imagen tiene timestamp cacheado
        			JSONObject imagesData = getImagesTimestampData();
        			// getImagesTimestampData returns an empty object when nothing is stored or the
        			// stored string fails to parse, so this branch is then skipped.
        			if (imagesData.has(filename)) {
        				try {
        					
        					// Obtiene la fecha de actualizacion de la ultima version cacheada de la imagen
        					long timestampCache = imagesData.getLong(filename);
							
        					// Si el timestamp de internet es mayor al timestamp cacheado, entonces elimina el archivo
							if (lastTimestamp > timestampCache) {
								Log.i(TAG,"Imagen NO actualizada, se elimina y se fuerza descarga: " + filename);
								// Both levels are cleared; removing only the file would leave the
								// old bitmap served from memory.
								File fileToDelete = fileCache.getFile(filename);
								fileToDelete.delete();
								DApp.memoryCache.remove(filename);	
							}
							else {
								Log.i(TAG,"Imagen actualizada, no se fuerza descarga: " + filename);
							}
        					
						} catch (JSONException e) {
							// Error al comparar el timestamp cacheado, no se hace nada
							Log.e(TAG,"Error al comparar timestamp de imagen: " + filename);
						}
        			}
        			else
        				Log.i(TAG,"La Imagen no tiene timestamp cacheado: " + filename);
        		}
        		catch(NumberFormatException e)
        		{
        			// Error al calcular el timestamp (formato no numerico), se elimina el archivo (forzando la descarga)
    				Log.i(TAG,"No se puede calcular el timestamp de la imagen, se elimina y se fuerza descarga: " + filename);
    				File fileToDelete = fileCache.getFile(filename);
    				fileToDelete.delete();
    				DApp.memoryCache.remove(filename);
        		}
        	}
        	else {
        		// No hay timestamp, entonce se trata como si no tuviera timestamp
        		Log.i(TAG,"La Imagen no tiene timestamp valido (vacio o nulo), se trata como si no tuviera timestamp: " + filename);
        	}
        	
        	// Width 0 here means the timestamp path never downscales, even with autoScale on.
        	DisplayImage(filename, url, imageView, 0, lastTimestamp, oill);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void DisplayImage(String filename, String url, ImageView imageView, int requiredWidth, long timestamp){
    	DisplayImage(filename, url, imageView, requiredWidth, timestamp, null);
    }
    
    /**
     * Memory hits are set and reported synchronously on the calling thread; misses show the stub
     * and are reported later from a worker or the UI thread.
     */
    public void DisplayImage(String filename, String url, ImageView imageView, int requiredWidth, long timestamp, OnImageLoadedListener oill){
        // Recorded first, so any earlier queued request for this same view now reads as reused and
        // is dropped by its worker or displayer.
        imageViews.put(imageView, filename);
        
        Bitmap bitmap = DApp.memoryCache.get(filename);
        
        if(bitmap != null){
        	imageView.setImageBitmap(bitmap);
        	Log.i(TAG,"Imagen cargada desde MemoryCache: " + filename);
            if (oill != null)
            	oill.loaded(bitmap);
        }else{
            queuePhoto(filename, url, imageView, requiredWidth, timestamp, oill);
            Log.i(TAG,"Imagen cargada en cola de espera: " + filename);
            imageView.setImageBitmap(stubImage);
        }
    }
    
    private void queuePhoto(String filename, String url, ImageView imageView, int requiredWidth, long timestamp, OnImageLoadedListener oill){
        PhotoToLoad p = new PhotoToLoad(filename, url, imageView, requiredWidth, timestamp, oill);
        executorService.submit(new PhotosLoader(p));
    }
    
    /**
     * Tries the file cache first; on a miss with lazyLoad on, downloads the URL into the same
     * cache file and decodes it from disk, so the downloaded bytes also serve later requests. Any
     * download or decode failure yields null.
     */
    private Bitmap getBitmap(String filename, String url, int requiredWidth){
        File f = fileCache.getFile(filename);
        
        Bitmap b = decodeFile(f, requiredWidth);
        
        if(b != null){
        	Log.i(TAG,"Imagen cargada desde Disco: " + url);
        }
        else if (lazyLoad){
	        try {
	        	URL imageUrl = new URL(url);
	            HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
	            conn.setConnectTimeout(timeout);
	            conn.setReadTimeout(timeout);
	            conn.setInstanceFollowRedirects(true);
	            InputStream is = conn.getInputStream();
	            // The response is written straight to the cache file; streams and connection are
	            // closed in finally even when copying throws.
	            OutputStream os = new FileOutputStream(f);
	            try {
	            	Utils.CopyStream(is, os);
	            } finally {
	            	os.close();
	            	is.close();
	            	conn.disconnect();
	            }
	            // Decoding from the file rather than the network stream lets decodeFile read the
	            // bounds and then the pixels in two separate passes.
	            b = decodeFile(f, requiredWidth);
	            Log.i(TAG,"Imagen descargada de Internet: " + url);
	        	
	        } catch (Exception ex){
	        	Log.e(TAG,"Error al descargar la siguiente imagen: " + filename);
	        	Log.e(TAG,"Mensaje de error: " + ex.getMessage());
	           b = null;
	        }
        }
        return b;
    }

    /**
     * Returns null when the file is missing or cannot be read. The first pass reads only the
     * dimensions; the second decodes with a power-of-two sample size.
     */
    private Bitmap decodeFile(File f, int requiredWidth){
    	
        Bitmap bitmap = null;
       
        try{
        	
            BitmapFactory.Options o = new BitmapFactory.Options();
            
            //decode image size only
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            
            int scale = 1;
            // Scaling applies only with autoScale on and a positive width; otherwise the image is
            // decoded at full size.
            if(autoScale && requiredWidth > 0){ 
	            int width_tmp = o.outWidth;
	            int height_tmp = o.outHeight;
	            
	            // Keeps halving while both halves stay at or above requiredWidth, which is
	            // compared with the height too. Example: 800x600 with requiredWidth 100 goes to
	            // 400x300 (scale 2), then 200x150 (scale 4), and stops because 75 is below 100,
	            // decoding at about 200x150.
	            while(true){
	                if(width_tmp / 2 < requiredWidth || height_tmp / 2 < requiredWidth)
		                break;
	                width_tmp /= 2;
	                height_tmp /= 2;
	                scale *= 2;
	            }
            }
            
            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            o2.inPurgeable = true;
            in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            
        }
        catch(FileNotFoundException e){
        	Log.i(TAG,"Metodo decodeFile() no encuentra la imagen: " + f.getAbsolutePath());
        }
        catch(IOException e){
        	e.printStackTrace();
        }
        
        return bitmap;
    }

    /**
     * A load is stale when the view has no recorded filename or now maps to a different one,
     * meaning DisplayImage was called again for that view.
     */
    private boolean imageViewReused(PhotoToLoad photoToLoad){
        String tag = imageViews.get(photoToLoad.imageView);
        return tag == null || !tag.equals(photoToLoad.filename);
    }

    /**
     * Carries one request from DisplayImage to the worker and on to the UI-thread displayer.
     */
    private class PhotoToLoad{
        public String filename;
        public String url;
        public ImageView imageView;
        public int width;
        public long timestamp;
        public OnImageLoadedListener listener;

        public PhotoToLoad(String filename, String url, ImageView imageView, int width, long timestamp, OnImageLoadedListener listener){
            this.filename = filename;
            this.url = url;
            this.imageView = imageView;
            this.width = width;
            this.timestamp = timestamp;
            this.listener = listener;
        }
    }

    /**
     * Runs on the thread pool: fetches the bitmap, caches it, saves its timestamp and hands
     * display over to the UI thread.
     */
    class PhotosLoader implements Runnable{
        PhotoToLoad photoToLoad;

        PhotosLoader(PhotoToLoad photoToLoad){
            this.photoToLoad = photoToLoad;
        }

        @Override
        public void run(){
            // Checked before any disk or network work; the listener is still told, with null, that
            // nothing was shown.
            if(imageViewReused(photoToLoad)){
                if (photoToLoad.listener != null) photoToLoad.listener.loaded(null);
                return;
            }
            
            Bitmap bmp = getBitmap(photoToLoad.filename, photoToLoad.url, photoToLoad.width);
            
            // A null result does nothing further: the view keeps the stub and the listener is not
            // called.
            if (bmp != null){
            	// Cached even if the view was rebound meanwhile, so the next request for this
            	// filename is a memory hit.
            	DApp.memoryCache.put(photoToLoad.filename, bmp);
            	
            	// Guarda el timestamp de la imagen, solo si fue calculado exitosamente
            	if (photoToLoad.timestamp > 0)
            		saveTimestampData(photoToLoad.filename, photoToLoad.timestamp);
            	
	            // Checked again because the view may have been rebound during the download; the
	            // listener then gets the bitmap on this worker thread and the view is left alone.
	            if(imageViewReused(photoToLoad)){
	                if (photoToLoad.listener != null) photoToLoad.listener.loaded(bmp);
	                return;
	            }
	            BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
	            
	            // The view must have been created with an Activity context, as the cast requires,
	            // so the displayer can run on its UI thread.
	            Activity activity = (Activity)photoToLoad.imageView.getContext();
	            activity.runOnUiThread(bd);
            }
        }
    }

    /**
     * Runs on the UI thread and checks reuse again, because the view can be rebound between
     * posting and running.
     */
    class BitmapDisplayer implements Runnable{
        Bitmap bitmap;
        PhotoToLoad photoToLoad;
        public BitmapDisplayer(Bitmap b, PhotoToLoad p){bitmap = b;photoToLoad = p;}
        public void run(){
            if(imageViewReused(photoToLoad))
                return;
            
            if(bitmap != null) photoToLoad.imageView.setImageBitmap(bitmap);
            else photoToLoad.imageView.setImageBitmap(stubImage);
            
            // The listener is called after the view is updated, so IconLoader can read the
            // drawable back from the view.
            if (photoToLoad.listener != null) photoToLoad.listener.loaded(bitmap);
        }
    }

    /**
     * Empties the shared memory cache, which affects every instance, and the file cache; saved
     * timestamps stay in preferences.
     */
    @Override
    public void clearCache(){
    	DApp.memoryCache.clear();
        fileCache.clear();
        Log.i(TAG,"Se libero por completo MemoryCache y FileCache");
    }
    
    /**
     * Read-modify-write of the single "images" JSON string; locking on the class keeps concurrent
     * workers from overwriting each other's entries. If the stored string fails to parse, the
     * write starts from an empty object holding only this entry.
     */
    public void saveTimestampData(String filename, long timestamp) {
    	synchronized (ImageLoader.class) {
	    	// Obtiene las preferencias
	    	SharedPreferences pref = context.getSharedPreferences("JSON", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = pref.edit();
    	
	    	// Obtiene la cadena JSON con los Timestamp de todas las imagenes cacheadas
	    	JSONObject images = new JSONObject();
	        if (pref.contains("images")) {
	        	String imagesD = pref.getString("images","");
	        	try {
	    			images = new JSONObject(imagesD);
	    		} catch (JSONException e1) {
	    			e1.printStackTrace();
	    		}
	        }

	        try {
	    		// Guarda el timestamp para la imagen indicada
				images.put(filename, timestamp);
			
				// Actualiza las preferencias
				editor.putString("images", images.toString());
	        	// commit writes synchronously on the calling worker thread, before the lock is
	        	// released.
	        	editor.commit();
        	
				Log.i(TAG,"Se guarda timestamp de imagen: " + filename);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Reads without the lock used by saveTimestampData; returns an empty object, never null, when
     * the key is absent or its value fails to parse.
     */
    public JSONObject getImagesTimestampData() {
    	// Obtiene las preferencias
    	SharedPreferences pref = context.getSharedPreferences("JSON", Context.MODE_PRIVATE);
    	
    	// Obtiene la cadena JSON con los Timestamp de todas las imagenes cacheadas
    	JSONObject images = new JSONObject();
        if (pref.contains("images")) {
        	String imagesD = pref.getString("images","");
        	try {
    			images = new JSONObject(imagesD);
    		} catch (JSONException e1) {
    			e1.printStackTrace();
    		}
        }
        
        return images;
    }
}
