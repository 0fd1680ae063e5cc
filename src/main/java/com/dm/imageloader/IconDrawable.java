/*
 * Wraps a drawable assigned later. Alpha and color filter are forwarded to it, and opacity is
 * reported as transparent until it exists.
 */
package com.dm.imageloader;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * Drawable que IconLoader devuelve enseguida: no dibuja nada hasta que llega el icono y se asigna
 * a drawable; desde entonces dibuja ese icono, con su tamaño, ubicado en los limites segun la gravedad.
 */
public class IconDrawable extends Drawable {
	
	public Drawable drawable;
	
	private int gravity = Gravity.FILL;
	private final Rect dst = new Rect();
	
	public void setGravity(int gravity) {
		this.gravity = gravity;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			// Gravity.apply places the icon at its intrinsic size inside the bounds, and FILL
			// stretches it to them. Example: bounds 100x100 with a 40x20 icon and CENTER give
			// 30,40 to 70,60.
			Gravity.apply(gravity, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), getBounds(), dst);
			drawable.setBounds(dst);
			drawable.draw(canvas);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and color filter set before the icon arrives are not kept for it.
		if (drawable != null)
			drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (drawable != null)
			drawable.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSPARENT;
	}
}
