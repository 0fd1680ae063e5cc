/*
 * Checks SeparatedListAdapter in two ways. The first test builds three sections from
 * ArrayAdapters, one of them empty, and pins down positions, enabled state and view types. The
 * second opens categories from the home grid with banners turned off in the server config, counts
 * the list rows against the parsed catalog and checks that no banner shows.
 */
package com.dm.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.ServerTestCase;
import com.dm.entity.Product;
import com.eltatra.activity.HomeGridMode;
import com.eltatra.activity.SubCategory;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SeparatedListAdapterTest extends ServerTestCase {

	/**
	 * Rows use the header layout and its title id, so one TextView lookup works for both headers
	 * and rows.
	 */
	private ArrayAdapter<String> rows(String... rows) {
		return new ArrayAdapter<String>(app, R.layout.header, R.id.list_header_title, rows);
	}

	@Test
	public void eachSectionIsItsHeaderThenItsRowsWithAViewTypeOfItsOwn() {
		SeparatedListAdapter adapter = new SeparatedListAdapter(app);
		adapter.addSection("Uno", rows("a", "b"));
		adapter.addSection("Vacia", rows());
		adapter.addSection("Dos", rows("c"));

		Object[] items = new Object[adapter.getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = adapter.getItem(i);
			// An empty section still takes one position for its header.
			boolean header = i == 0 || i == 3 || i == 4;
			assertEquals(!header, adapter.isEnabled(i));
			// View type 0 is reserved for headers, and rows get other types.
			assertEquals(header, adapter.getItemViewType(i) == 0);
			assertTrue(adapter.getItemViewType(i) < adapter.getViewTypeCount());
		}
		assertEquals(Arrays.asList("Uno", "a", "b", "Vacia", "Dos", "c"), Arrays.asList(items));
		// Una seccion no recibe para reciclar las filas de otra
		assertNotEquals(adapter.getItemViewType(1), adapter.getItemViewType(5));
		// getView at a header position binds the section title into the header layout.
		assertEquals("Dos", ((TextView) adapter.getView(4, null, null).findViewById(R.id.list_header_title)).getText().toString());
	}

	private SubCategory open(HomeGridMode home, int position) {
		((GridView) home.findViewById(R.id.gridView)).performItemClick(null, position, position);
		return Robolectric.buildActivity(SubCategory.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void withoutShowBannersThereAreNoBannerRowsNorBanner() throws Exception {
		// Set before startApp so the config the app loads already has it.
		server.config().put("show_banners", false);
		// Category 1 switches to list view so that its subcategories show as a separated list.
		JSONObject main = server.data().getJSONArray("catalog").getJSONObject(1).put("children_visualization", "list");
		// A banner is added, so the test shows that banners are dropped and not merely absent.
		main.getJSONArray("subcategories").getJSONObject(0).getJSONArray("banners").put(new JSONObject().put("image", "banner_entradas.png"));
		HomeGridMode home = startApp();

		ListAdapter list = ((ListView) open(home, 1).findViewById(R.id.listView_category)).getAdapter();
		int rows = 0;
		for (int s = 0; s < main.getJSONArray("subcategories").length(); s++) {
			// Each subcategory adds one header plus one row per product; two subcategories of 2
			// and 3 products give 7.
			rows += 1 + app.categories.get(1).subcategories.get(s).products.size();
		}
		assertEquals(rows, list.getCount());
		for (int i = 0; i < list.getCount(); i++) {
			// Headers are Strings and rows are Products; a banner row would be neither.
			assertTrue(list.getItem(i) instanceof String || list.getItem(i) instanceof Product);
		}
		// Category 0 is opened as well, to check that its banner area stays hidden.
		assertEquals(View.GONE, open(home, 0).findViewById(R.id.banner_linear_layout).getVisibility());
	}
}
