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
import android.widget.TextView;

import com.zenvatra.cartamenu.tamburrelli2phone.R;

/**
 * TextView con fuente propia: el atributo customFont del layout nombra un archivo de assets.
 * Sin ese atributo se queda la fuente del sistema.
 */
public class TextViewPlus extends TextView {
	
	private static final String TAG = "TextViewPlus";

	public TextViewPlus(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
		String customFont = a.getString(R.styleable.TextViewPlus_customFont);
		// The TypedArray is recycled as soon as the string is read; the string itself stays
		// usable.
		a.recycle();
		if (customFont != null) {
			try {
				setTypeface(Typeface.createFromAsset(ctx.getAssets(), customFont));
			} catch (Exception e) {
				// A missing or unreadable font is only logged, and the text keeps the default
				// typeface.
				Log.e(TAG, "No se pudo cargar la fuente: " + customFont);
			}
		}
	}

}
