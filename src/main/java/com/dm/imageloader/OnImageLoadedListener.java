/*
 * Callback told when an image request ends, with the bitmap or null.
 */
package com.dm.imageloader;

import android.graphics.Bitmap;

public interface OnImageLoadedListener{
	public void loaded(Bitmap bitmap);
}
