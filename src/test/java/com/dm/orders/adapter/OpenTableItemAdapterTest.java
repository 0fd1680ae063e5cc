/*
 * Checks OpenTableItemAdapter's selection rules for each OpenTable mode against a plain four-entry
 * list. Views come from getView and are tapped on R.id.table. Open mode only selects closed tables
 * and assign mode only open ones; one table is selected at a time, and tapping it again clears the
 * choice. In close mode the default table is selected, and the "+" entry asks for a number and
 * inserts it before itself.
 */
package com.dm.orders.adapter;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dm.orders.activity.OpenTable;
import com.dm.orders.entity.TableInfo;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OpenTableItemAdapterTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * The adapter adds typed tables into this list, so the assertions read it directly; JUnit
	 * builds a fresh instance, and so a fresh list, for every test.
	 */
	private final ArrayList<TableInfo> tables = new ArrayList<TableInfo>(Arrays.asList(new TableInfo("1", "open"),
			new TableInfo("2", "closed"), new TableInfo("3", "closed"), new TableInfo("+", "add")));

	@Test
	public void oneTableAtATimeOfTheStateTheModeTakes() {
		OpenTableItemAdapter open = new OpenTableItemAdapter(activity, tables, OpenTable.MODE_OPEN);
		// Table 1 is open, so in open mode tapping it selects nothing.
		tap(open, 0);
		assertNull(open.getSelectedTable());
		View two = tap(open, 1);
		View three = tap(open, 2);
		assertEquals("3", open.getSelectedTable());
		// Selecting table 3 takes the selection away from table 2.
		assertFalse(two.findViewById(R.id.table).isSelected());
		assertTrue(three.findViewById(R.id.table).isSelected());
		three.findViewById(R.id.table).performClick();
		assertNull(open.getSelectedTable());

		OpenTableItemAdapter assign = new OpenTableItemAdapter(activity, tables, OpenTable.MODE_ASSIGN);
		tap(assign, 1);
		assertNull(assign.getSelectedTable());
		tap(assign, 0);
		assertEquals("1", assign.getSelectedTable());
		// In assign mode the "+" entry is hidden.
		assertEquals(View.GONE, assign.getView(3, null, null).getVisibility());

		// Al cerrar se propone la mesa del equipo
		OpenTableItemAdapter close = new OpenTableItemAdapter(activity, tables, OpenTable.MODE_CLOSE);
		// The default takes effect once a view is built, which is why getView is called before the
		// check.
		close.setDefaultSelectedTable("1");
		close.getView(0, null, null);
		assertEquals("1", close.getSelectedTable());
	}

	@Test
	public void plusAddsTheTypedTableBeforeItself() {
		OpenTableItemAdapter adapter = new OpenTableItemAdapter(activity, tables, OpenTable.MODE_OPEN);
		tap(adapter, 1);
		// Tapping "+" clears the earlier selection and opens the number dialog.
		tap(adapter, 3);
		assertNull(adapter.getSelectedTable());
		type("7");
		assertEquals(5, tables.size());
		assertEquals("7 closed", tables.get(3).number + " " + tables.get(3).state);
		assertEquals("+", tables.get(4).number);
		tap(adapter, 3);
		assertEquals("7", adapter.getSelectedTable());

		tap(adapter, 4);
		// A blank number is refused with a message, and the list stays at five entries.
		type(" ");
		assertEquals(5, tables.size());
		assertEquals(activity.getString(R.string.orders_open_table_new_table_invalid),
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	private static View tap(OpenTableItemAdapter adapter, int position) {
		View view = adapter.getView(position, null, null);
		view.findViewById(R.id.table).performClick();
		return view;
	}

	private static void type(String number) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.table_text)).setText(number);
		dialog.getButton(BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
