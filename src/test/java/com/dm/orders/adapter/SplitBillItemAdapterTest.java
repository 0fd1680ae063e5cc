/*
 * Checks that SplitBillItemAdapter's total is the sum of unit price times quantity over the ticked
 * lines only. Tapping a row's product name ticks or unticks it, and building the adapter clears
 * ticks left over from an earlier split.
 */
package com.dm.orders.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.dm.entity.Product;
import com.dm.orders.entity.OrderItem;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplitBillItemAdapterTest {

	@Test
	public void theTotalIsThatOfTheTickedItems() {
		ArrayList<OrderItem> items = new ArrayList<OrderItem>();
		// Each pair is unit price and quantity, so the line totals are 22, 45 and 12.5.
		for (double[] line : new double[][] { { 11, 2 }, { 45, 1 }, { 12.5, 1 } }) {
			OrderItem item = new OrderItem();
			item.setProduct(new Product());
			item.setUnitPrice(line[0]);
			item.setQuantity((int) line[1]);
			items.add(item);
		}
		// Marcado en una division anterior
		items.get(0).checked = true;
		SplitBillItemAdapter adapter = new SplitBillItemAdapter(Robolectric.buildActivity(Activity.class).get(), items);
		// Building the adapter has cleared the stale tick, so the total starts at 0.
		assertFalse(items.get(0).checked);
		assertEquals(0, adapter.getTotal(), 0.001);

		View first = tick(adapter, 0);
		tick(adapter, 2);
		assertEquals(22 + 12.5, adapter.getTotal(), 0.001);
		// Tapping the first row again unticks it: 22 + 12.5 drops to 12.5, and ticking row 2 makes
		// it 45 + 12.5 = 57.5.
		first.findViewById(R.id.product_name).performClick();
		tick(adapter, 1);
		assertEquals(45 + 12.5, adapter.getTotal(), 0.001);
		assertFalse(items.get(0).checked);
	}

	private static View tick(SplitBillItemAdapter adapter, int position) {
		View row = adapter.getView(position, null, null);
		row.findViewById(R.id.product_name).performClick();
		return row;
	}
}
