/*
 * Lists Currencies in the shared tab bar dialog row, with each row titled by currencies_name and
 * no row ever showing a description.
 */
package com.dm.adapter;

import android.content.Context;

import com.dm.entity.Currencies;

import java.util.ArrayList;

/**
 * Rows for the currency dialog, each with the currency name.
 */
public class DialogCurrencyAdapter extends DialogMoreOptionsAdapter {

	public DialogCurrencyAdapter(Context context, ArrayList<Currencies> list) {
		super(context, list);
	}

	@Override
	protected String getTitle(int position) {
		return ((Currencies) items.get(position)).currencies_name;
	}

	@Override
	protected String getDescription(int position) {
		// A null description fails DApp.validateString, so the base getView hides the description
		// view on every row.
		return null;
	}
}
