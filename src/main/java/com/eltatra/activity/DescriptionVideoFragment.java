/*
 * Shows a description video in a WebView sized to the device width in portrait, and rewrites
 * YouTube and Vimeo page links into their embed player URLs before loading. The WebView is kept in
 * the static field Description.web rather than a local, so each new view replaces the one stored
 * there. As in the photo fragment, newInstance sets plain fields that onSaveInstanceState and
 * onCreate carry across recreation.
 */
package com.eltatra.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dm.data.DApp;
import com.dm.imageloader.ImageLoader;

public class DescriptionVideoFragment extends Fragment{

	private static final String KEY_FILENAME = "TestFragment:Filename";
	private static final String KEY_URL = "TestFragment:Url";
	private static final String KEY_TIMESTAMP = "TestFragment:Timestamp";
	private String base_youtube_url = "http://www.youtube.com/embed/";
	private String base_vimeo_url = "http://player.vimeo.com/video/";
	/**
	 * Holds the last URL handed to the WebView. It is computed again on each portrait view
	 * creation.
	 */
	private String video_url;
	
	private String filename;
	private String url;
	private String timestamp;
	
	public ImageLoader imageLoader;
	    
    public static DescriptionVideoFragment newInstance(String filename, String timestamp, String url) 
    {
    	DescriptionVideoFragment f = new DescriptionVideoFragment();
  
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
    	Description.web = new WebView(getActivity());
    	 // Outside portrait the WebView is returned with no layout, no settings and no loaded
    	 // page, so no video is shown.
    	 if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
         {
	        int width = DApp.DEVICE_WIDTH;
	        // Uses the same 1.632 ratio as the photo page. For example, a width of 1080 gives 661
	        // after the cast truncates 661.76.
	        int height = (int)(DApp.DEVICE_WIDTH /1.632);
 			Description.web.setLayoutParams(new LinearLayout.LayoutParams(width, height)); 	    
 			Description.web.setWebChromeClient(new WebChromeClient());
 			Description.web.getSettings().setJavaScriptEnabled(true);
 			Description.web.getSettings().setPluginState(WebSettings.PluginState.ON);
 			Description.web.getSettings().setPluginsEnabled(true);
 			Description.web.setInitialScale(100);
 			Description.web.getSettings().setBuiltInZoomControls(true);
 			
 			// Turn YouTube and Vimeo page links into their embeddable player URLs
 			if (url.contains("youtube.com")){
	 			 if (url.contains("watch?v=")){
	 				video_url = base_youtube_url + url.split("v=")[1];
	 			 }else if (url.contains("/v/")){
	 				video_url = base_youtube_url + url.split("/v/")[1];
	 			 }else{
	 				video_url = url;
	 			 }
 			}else if(url.contains("vimeo.com") && !url.contains("player.vimeo.com")){
 				video_url = base_vimeo_url + url.split(".com/")[1];
 			}else{
 				video_url = url;
 			}
 			Description.web.loadUrl(video_url);
         }
    	
    	 return Description.web;
    	 
    }
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILENAME, filename);
        outState.putString(KEY_URL, url);
        outState.putString(KEY_TIMESTAMP, timestamp);
    }
    
}
