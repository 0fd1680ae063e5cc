/*
 * Menu option with code "profile" that opens the MyProfile activity with startActivityForResult
 * and request code 99, so its result returns to the calling activity's onActivityResult.
 */
package com.dm.options;

import android.content.Context;
import android.content.Intent;

import com.eltatra.activity.BaseActivity;
import com.dm.data.IOption;
import com.dm.data.Option;
import com.dm.orders.activity.MyProfile;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class ProfileOption extends Option implements IOption {

	public ProfileOption(Context activity) {
		this.code = "profile";
		this.title = activity.getString(R.string.tabbar_profile);
	}

	@Override
	public void run(BaseActivity activity) {
		
		Intent i = new Intent(activity, MyProfile.class);
		activity.startActivityForResult(i, 99);
		
	}
}
