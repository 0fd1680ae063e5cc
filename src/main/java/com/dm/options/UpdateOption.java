/*
 * Menu option with code "update" and a title and description from string resources; running it
 * delegates entirely to the activity's refreshData.
 */
package com.dm.options;

import android.content.Context;

import com.eltatra.activity.BaseActivity;
import com.dm.data.IOption;
import com.dm.data.Option;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class UpdateOption extends Option implements IOption {
	
	public UpdateOption(Context activity) {
		this.code = "update";
		this.title = activity.getString(R.string.opt_update_title);
		this.description = activity.getString(R.string.opt_update_desc);
	}
	
	@Override
	public void run(BaseActivity activity) {
		
		activity.refreshData();
	}

}
