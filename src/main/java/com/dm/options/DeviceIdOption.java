/*
 * Menu option that shows the device identifier held by DApp in a dialog with three buttons. Copiar
 * puts the identifier on the clipboard, picking the clipboard API by platform level. Enviar opens
 * a mailto intent to the support address carrying the client and device fields. Cancelar only
 * closes the dialog. The option keeps no state of its own, so each run builds a fresh dialog.
 */
package com.dm.options;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.data.IOption;
import com.dm.data.Option;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class DeviceIdOption extends Option implements IOption {

	public DeviceIdOption(Context activity) {
		this.code = "id";
		this.title = activity.getString(R.string.opt_deviceid_title);
		// The description reuses the same string resource as the title.
		this.description = activity.getString(R.string.opt_deviceid_title);
	}
	
	
	@Override
	public void run(final BaseActivity activity) {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.device_id_title));
			builder.setMessage(activity.getString(R.string.device_id_msg)+"\n"+DApp.DEVICE_ID);
			builder.setPositiveButton("Copiar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				// Before Honeycomb only the text-based android.text.ClipboardManager exists; from
				// Honeycomb on, android.content.ClipboardManager takes a ClipData clip labelled
				// DEVICE_ID.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(DApp.DEVICE_ID);
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(
							"DEVICE_ID",
							DApp.DEVICE_ID);
					clipboard.setPrimaryClip(clip);
				}
				
			    Toast.makeText(activity.getApplicationContext(), "ID de dispositivo copiado al portapapeles", Toast.LENGTH_LONG).show();
			}
			});
			
			builder.setNeutralButton("Enviar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Subject and body go through Uri.encode so spaces, newlines and equals signs
					// survive inside the mailto URI; the body lists one key = value field per
					// line.
					Intent mail = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("mailto:" + DApp.SUPPORT_EMAIL
									+ "?subject=" + Uri.encode("Menu Carta Digital - Registro de dispositivo")
									+ "&body=" + Uri.encode("client_id = " + DApp.CLIENT_ID
											+ "\nclient_code = " + DApp.CLIENT_CODE
											+ "\ndevice_type = " + DApp.DEVICE_TYPE
											+ "\ndevice_stablishment = " + DApp.ESTABLISHMENT_ID
											+ "\ndevice_id = "+DApp.DEVICE_ID)));
					
					mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// If no app handles mailto, startActivityForResult throws
					// ActivityNotFoundException, and the catch turns that into a toast instead of
					// a crash.
					try {
						activity.startActivityForResult(mail, 99);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(activity.getApplicationContext(), "No hay una aplicaci\u00f3n de correo instalada", Toast.LENGTH_LONG).show();
					}
				}
			});
			
			builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			
			builder.show();
	
	}

}
