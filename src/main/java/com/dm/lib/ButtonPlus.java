/*
 * Loads its typeface once, at inflation, from an asset path given in the layout. It has only the
 * AttributeSet constructor, so it can be built only with attributes, as inflation does.
 */
package com.dm.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.zenvatra.cartamenu.tamburrelli2phone.R;

/**
 * Button con fuente propia: el atributo buttonPlusFont del layout nombra un archivo de assets.
 * Sin ese atributo se queda la fuente del sistema.
 */
public class ButtonPlus extends Button {
	
	private static final String TAG = "ButtonPlus";

	public ButtonPlus(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.ButtonPlus);
		String customFont = a.getString(R.styleable.ButtonPlus_buttonPlusFont);
		// The TypedArray is recycled as soon as the string is read; the string itself stays
		// usable.
		a.recycle();
		if (customFont != null) {
			try {
				setTypeface(Typeface.createFromAsset(ctx.getAssets(), customFont));
			} catch (Exception e) {
				// A missing or unreadable font is only logged, and the button keeps the default
				// typeface.
				Log.e(TAG, "No se pudo cargar la fuente: " + customFont);
			}
		}
	}

}
