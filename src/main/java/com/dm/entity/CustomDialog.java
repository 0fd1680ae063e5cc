/*
 * A Dialog whose only addition is the DoNotDim style, set at construction; content and placement
 * are left to the caller.
 */
package com.dm.entity;

import android.app.Dialog;
import android.content.Context;

import com.zenvatra.cartamenu.tamburrelli2phone.R;

/**
 * Dialog de los popups de la barra de pestañas: ocupa toda la ventana, con fondo transparente y
 * sin oscurecer la pantalla de atras; quien lo muestra ubica su contenido.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.DoNotDim);
	}

}
