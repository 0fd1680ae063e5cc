/*
 * Shows the config menu's Option rows exactly as DialogMoreOptionsAdapter does, handing the
 * BaseActivity on as the Context it needs.
 */
package com.dm.adapter;

import com.eltatra.activity.BaseActivity;
import com.dm.data.Option;

import java.util.ArrayList;

/**
 * Rows for the config menu: the same title and description rows as the "more" dialog.
 */
public class DialogConfigAdapter extends DialogMoreOptionsAdapter {

	public DialogConfigAdapter(BaseActivity activity, ArrayList<Option> list) {
		super(activity, list);
	}
}
