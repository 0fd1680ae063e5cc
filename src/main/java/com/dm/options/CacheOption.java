/*
 * Menu option that empties the app's caches once the user confirms in a dialog. Its title and
 * description come from string resources, read from the Context given at construction.
 */
package com.dm.options;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.data.IOption;
import com.dm.data.Option;
import com.dm.imageloader.FileCache;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class CacheOption extends Option implements IOption {

	public CacheOption(Context activity) {
		this.code = "cache";
		this.title = activity.getString(R.string.opt_cache_title);
		this.description = activity.getString(R.string.opt_cache_desc);
	}

	@Override
	public void run(final BaseActivity activity) {

		// Nothing is cleared unless the positive button is pressed; the negative button or
		// dismissing the dialog leaves every cache as it was.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.opt_cache_title));
		builder.setMessage(activity.getString(R.string.cache_question));
		builder.setPositiveButton(activity.getString(R.string.accept),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Datos cacheados (la proxima carga los pide de nuevo) e imagenes en memoria y en disco, con sus timestamps
						activity.clearCache();
						DApp.memoryCache.clear();
						new FileCache(activity).clear();
						// commit writes the preference change synchronously before the click
						// handler returns.
						activity.getSharedPreferences("JSON", Context.MODE_PRIVATE).edit().remove("images").commit();
					}
				});
		builder.setNegativeButton(activity.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}

}
