/*
 * Shows one description image in a fragment: onCreateView builds a plain ImageView, sizes it to
 * the device width in portrait, and hands it to a fresh ImageLoader along with the filename,
 * timestamp and URL. newInstance sets the three strings as plain fields, not fragment arguments,
 * so onSaveInstanceState writes them to the Bundle and onCreate reads them back when the fragment
 * is recreated.
 */
package com.eltatra.activity;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dm.data.DApp;
import com.dm.imageloader.ImageLoader;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class DescriptionPhotoFragment extends Fragment{
	
	/**
	 * Bundle keys for the three strings. onCreate restores only when the filename key is present,
	 * and the video fragment uses the same keys.
	 */
	private static final String KEY_FILENAME = "TestFragment:Filename";
	private static final String KEY_URL = "TestFragment:Url";
	private static final String KEY_TIMESTAMP = "TestFragment:Timestamp";
	
	private String filename;
	private String url;
	private String timestamp;
	
	public ImageLoader imageLoader;
	    
    /**
     * A fragment that the system recreates is built through the no-argument constructor, so these
     * fields start null and depend on the Bundle restore in onCreate.
     */
    public static DescriptionPhotoFragment newInstance(String filename, String timestamp, String url) 
    {
    	DescriptionPhotoFragment f = new DescriptionPhotoFragment();
  
        f.filename = filename;
        f.url = url;
        f.timestamp = timestamp;
              
        return f;
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_FILENAME)) {
        	filename = savedInstanceState.getString(KEY_FILENAME);
        	url = savedInstanceState.getString(KEY_URL);
        	timestamp = savedInstanceState.getString(KEY_TIMESTAMP);
        }
    }
 
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	/*
    	 * LOAD IMAGES
    	 */
    	imageLoader = new ImageLoader(getActivity());
        // A new loader is made every time the view is created, with the app-wide timeout and the
        // no-image drawable as its stub bitmap.
        imageLoader.setTimeout(DApp.TIMEOUT);
        imageLoader.setStubImage(BitmapFactory.decodeResource(getResources(), R.drawable.description_no_image)); 
        
        ImageView v = new ImageView(getActivity());
        
        // In portrait the image spans the device width with height width / 1.632, e.g. 720 gives
        // 441. Other orientations keep the default ImageView layout.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
	        int width = DApp.DEVICE_WIDTH;
            int height = (int)(DApp.DEVICE_WIDTH / 1.632);
            v.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    
        Log.i("DEBUG","FILENAME: " + filename);
        Log.i("DEBUG","TIMESTAMP: " + timestamp);
        Log.i("DEBUG","URL: " + url);
		 
		imageLoader.DisplayImage(filename, timestamp, url, v);
		
		return v;
    }
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
        // Saved after the superclass state, so the strings survive rotation and process recreation
        // along with the fragment.
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILENAME, filename);
        outState.putString(KEY_URL, url);
        outState.putString(KEY_TIMESTAMP, timestamp);
    }
    
}
