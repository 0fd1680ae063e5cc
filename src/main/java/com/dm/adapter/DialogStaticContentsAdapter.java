/*
 * Lists StaticContents in the shared tab bar dialog row, with each row titled by its page's title
 * and no row ever showing a description.
 */
package com.dm.adapter;

import android.content.Context;

import com.dm.entity.StaticContents;

import java.util.ArrayList;

/**
 * Rows for the static contents dialog, each with the page title.
 */
public class DialogStaticContentsAdapter extends DialogMoreOptionsAdapter {

	public DialogStaticContentsAdapter(Context context, ArrayList<StaticContents> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(int position) {
		return ((StaticContents) items.get(position)).title;
	}

	@Override
	protected String getDescription(int position) {
		// Returning null makes the base getView hide the description view on every row.
		return null;
	}
}
