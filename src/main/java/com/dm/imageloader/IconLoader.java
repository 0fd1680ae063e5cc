/*
 * Acts as the Html image getter: getDrawable returns an IconDrawable placeholder at once and
 * starts an ImageLoader fetch of DApp.IMAGE_URL plus the filename into a hidden ImageView. When
 * loading reports back, the view's drawable is sized to its intrinsic size and swapped into the
 * placeholder. The container is then invalidated so the text redraws with the image.
 */
package com.dm.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dm.data.DApp;

public class IconLoader implements Html.ImageGetter {
	Context c;
	View container;

	public IconLoader(View t, Context context) {
		this.c = context;
		this.container = t;
	}

	public Drawable getDrawable(String filename) {
		final IconDrawable urlDrawable = new IconDrawable();

        // A new loader, with its own five-thread pool, is created for every image requested.
        ImageLoader imgLoader = new ImageLoader(c);
        final ImageView img = new ImageView(c);
        imgLoader.setTimeout(DApp.TIMEOUT);
        imgLoader.DisplayImage(filename, DApp.IMAGE_URL+filename, img, 
			new OnImageLoadedListener() {
		        public void loaded(Bitmap bitmap) {
					Drawable d = img.getDrawable();
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					
					urlDrawable.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					// change the reference of the current drawable to the fetched image
					urlDrawable.setGravity(Gravity.TOP);
					urlDrawable.drawable = d;
					container.invalidate();
		        }
		    }
			);

		
		return urlDrawable;
	}
}
