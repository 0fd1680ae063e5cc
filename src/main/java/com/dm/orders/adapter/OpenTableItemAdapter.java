/*
 * Fills a list with one button per table, deciding which buttons can be picked from each table's
 * state and the adapter's mode. In open mode closed tables are selectable and an "add" entry opens
 * a dialog that inserts a new closed table. In assign and close modes open tables are selectable
 * and the "add" entry is hidden. The selected field holds the single selected row across getView
 * calls, and getSelectedTable reads its label.
 */
package com.dm.orders.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.dm.lib.ButtonPlus;
import com.dm.orders.activity.OpenTable;
import com.dm.orders.entity.TableInfo;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

public class OpenTableItemAdapter extends BaseAdapter {

	private String	TAG	= "OpenTableItemAdapter";

	private Context	context;

	/**
	 * Compared with OpenTable.MODE_OPEN, MODE_ASSIGN and MODE_CLOSE to decide which table states
	 * are selectable.
	 */
	public int		mode;

	private ArrayList<TableInfo>	tables;
	
	/**
	 * Holder of the one row that is currently selected, or null; selecting another row clears the
	 * old one first.
	 */
	private ViewHolder				selected			= null;
	/**
	 * Table number to preselect; it is cleared once that table's row is drawn, so it applies a
	 * single time.
	 */
	private String					defaultSelected		= null;

	private LayoutInflater			mInflater;

	private static final int		TYPE_ENABLED		= 1;
	private static final int		TYPE_DISABLED		= 2;
	private static final int		TYPE_ADD			= 3;

	
	
	public OpenTableItemAdapter(Context context, ArrayList<TableInfo> tables, int mode) {
		this.context = context;
		this.tables = tables;
		this.mode = mode;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	public String getSelectedTable () {
		// Returns the label of the selected button, which is the table number set in getView, or
		// null when nothing is selected.
		return (selected!=null? (String)selected.tableNumber.getText() : null);		
	}

	public void setDefaultSelectedTable(String number) {
		defaultSelected = number;
	}
	
	@Override
	public int getCount() {
		return tables.size();
	}

	
	public Object getItem(int position) {
		return tables.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final TableInfo table 	= tables.get(position);
		String status = table.state;

		// A fresh holder and view are made on every call and convertView is not reused, so state
		// and type start over each time.
		final ViewHolder holder = new ViewHolder();

		// mode 1: closed tables can be picked
		if (mode == OpenTable.MODE_OPEN) {
			// Open mode: tables in state "closed" can be picked, "add" shows the add button, and
			// any other state is disabled.
			if (status.equals("closed")) {
				convertView = mInflater.inflate(R.layout.orders_table_available, null);
				holder.type = TYPE_ENABLED;
			} else if (status.equals("add")) {
				convertView = mInflater.inflate(R.layout.orders_table_add, null);
				holder.type = TYPE_ADD;
			} else {
				convertView = mInflater.inflate(R.layout.orders_table_disabled, null);
				holder.type = TYPE_DISABLED;
			}
			
		// modes 2 and 3: open tables can be picked
		} else if ((mode == OpenTable.MODE_ASSIGN) || (mode == OpenTable.MODE_CLOSE)) {
			if (status.equals("open")) {
				convertView = mInflater.inflate(R.layout.orders_table_available, null);
				holder.type = TYPE_ENABLED;
			} else if (status.equals("add")) {
				// In assign and close modes the "add" entry is still inflated but set to GONE so
				// it takes no space.
				convertView = mInflater.inflate(R.layout.orders_table_disabled, null);
				convertView.setVisibility(View.GONE);
				holder.type = TYPE_DISABLED;
			} else {
				convertView = mInflater.inflate(R.layout.orders_table_disabled, null);
				holder.type = TYPE_DISABLED;
			}
		}
		
		holder.tableNumber = (ButtonPlus) convertView.findViewById(R.id.table);
		holder.tableNumber.setText(table.number);
		holder.tableNumber.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking an unselected enabled row deselects the previous one and selects this
				// one; clicking the selected row clears the selection.
				if (holder.type == TYPE_ENABLED) {
					if (holder.state == 0) {
						if (selected != null) {
							selected.state = 0;
							selected.tableNumber.setSelected(false);
						}
						holder.state = 1;
						holder.tableNumber.setSelected(true);
						selected = holder;
					} else {
						holder.state = 0;
						holder.tableNumber.setSelected(false);
						selected = null;
					}
				} else if (holder.type == TYPE_ADD) {
					if (selected != null) {
						selected.state = 0;
						selected.tableNumber.setSelected(false);
						selected = null;
					}
					showNewTableDialog();
				}
			}			
		});

		/* Preselecciona la mesa indicada por defecto */
		if (defaultSelected != null) {
			// Preselection forces the row to enabled even if its state would disable it, and
			// replaces any earlier selection.
			if (defaultSelected.equals(table.number)) {
				if (selected != null) {
					selected.state = 0;
					selected.tableNumber.setSelected(false);
				}
				holder.type = TYPE_ENABLED;
				holder.state = 1;
				holder.tableNumber.setSelected(true);
				selected = holder;
				defaultSelected = null;
			}
		}

		convertView.setTag(holder);
		return convertView;
	}

	
	private void showNewTableDialog() {

		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.orders_dialog_new_table, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView.findViewById(R.id.table_text);

		// set dialog buttons
		alertDialogBuilder.setCancelable(true).setPositiveButton(R.string.ok, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// add the typed table before the "add" entry
						String user_text = userInput.getText().toString();
						// Rejects empty input and a single space; other text, including longer
						// blank text, is accepted as a table number.
						if ((user_text != null) && (user_text.length() > 0) && (!user_text.equals(" "))) {
							TableInfo newTable = new TableInfo(user_text, "closed");
							// Inserts before the last entry, which must be the "add" entry, so it
							// stays last: with [1, 2, add] the new table goes to index 2, giving
							// [1, 2, new, add].
							tables.add((tables.size() - 1), newTable);
							notifyDataSetChanged();
							dialog.dismiss();
						} else {
							dialog.dismiss();
							showError(context.getString(R.string.orders_open_table_new_table_invalid));
						}

					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
	
	
	/**
	 * Shows a simple error dialog whose button only closes it.
	 */
	public void showError(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Error");
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.show();
	}
	
	
	/**
	 * state is 1 while the row is selected and 0 otherwise; type is one of the TYPE_ constants.
	 */
	static class ViewHolder {
		ButtonPlus tableNumber;
		int state = 0;
		int type = 0;
	}
	
	
}
