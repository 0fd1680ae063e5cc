/*
 * Menu option with code "blackboard" and a title from a string resource; running it only asks the
 * given activity to show its notification dialog.
 */
package com.dm.options;

import android.content.Context;

import com.eltatra.activity.BaseActivity;
import com.dm.data.IOption;
import com.dm.data.Option;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class BlackboardOption extends Option implements IOption {

	public BlackboardOption(Context activity) {
		this.code = "blackboard";
		this.title = activity.getString(R.string.tabbar_blackboard);
	}

	@Override
	public void run(BaseActivity activity) {
		
		activity.showNotificationDialog();
		
	}
}
