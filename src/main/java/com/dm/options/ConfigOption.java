/*
 * Menu option with code "config" and a title from a string resource; running it only hands off to
 * the activity's configuration dialog.
 */
package com.dm.options;

import android.content.Context;

import com.eltatra.activity.BaseActivity;
import com.dm.data.IOption;
import com.dm.data.Option;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class ConfigOption extends Option implements IOption {
	
	public ConfigOption(Context activity) {
		this.code = "config";
		this.title = activity.getString(R.string.tabbar_config);
	} 
	
	@Override
	public void run(BaseActivity activity) {
		
		activity.showConfigDialog();
	}

}
