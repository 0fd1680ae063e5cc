/*
 * Joins several adapters into one list and puts a header row, laid out with R.layout.header,
 * before each adapter's rows. getItem, getItemViewType and getView all walk the sections in order,
 * subtracting each section's size (its count plus one for the header) until the position falls
 * inside a section. View types are offset so that no section's types clash with another section's
 * or with the header's type 0.
 */
package com.dm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

/**
 * List made of sections: each one is a header row with its title followed by the rows of its own
 * adapter. getItem gives the section adapter's item, or the title for a header.
 */
public class SeparatedListAdapter extends BaseAdapter {

	private static final int TYPE_SECTION_HEADER = 0;

	private ArrayAdapter<String> headers;
	private ArrayList<Adapter> sections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context) {
		headers = new ArrayAdapter<String>(context, R.layout.header, R.id.list_header_title);
	}

	/**
	 * The title and the adapter go into parallel lists at the same index, which is how header
	 * index i finds its section.
	 */
	public void addSection(String title, Adapter adapter) {
		this.headers.add(title);
		this.sections.add(adapter);
	}

	public int getCount() {
		// Una fila de cabecera mas las filas de cada seccion
		int total = 0;
		for (Adapter adapter : sections)
			total += adapter.getCount() + 1;
		return total;
	}

	public Object getItem(int position) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter adapter = sections.get(i);
			int size = adapter.getCount() + 1;

			if (position == 0)
				return headers.getItem(i);
			if (position < size)
				return adapter.getItem(position - 1);

			position -= size;
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Las cabeceras mas los tipos de cada seccion
		int total = 1;
		for (Adapter adapter : sections)
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Section types start at 1 and shift by the type count of each earlier section. Example:
		// section A has 2 rows and 1 type, and section B has 3 rows and 2 types. Position 4 skips
		// A's 3 rows and lands on row 0 of B, so its type is 2 plus B's type for row 0, and the
		// total type count is 4.
		int type = 1;
		for (Adapter adapter : sections) {
			int size = adapter.getCount() + 1;

			if (position == 0)
				return TYPE_SECTION_HEADER;
			if (position < size)
				return type + adapter.getItemViewType(position - 1);

			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Las cabeceras no se pueden pulsar
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter adapter = sections.get(i);
			int size = adapter.getCount() + 1;

			if (position == 0)
				return headers.getView(i, convertView, parent);
			if (position < size)
				return adapter.getView(position - 1, convertView, parent);

			position -= size;
		}
		return null;
	}
}
