package com.eltatra.activity;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.dm.ServerTestCase;
import com.dm.entity.Category;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import org.junit.Test;

public class StartTest extends ServerTestCase {

	@Test
	public void splashLoadsTheMenuAndOpensTheHomeGrid() throws Exception {
		HomeGridMode home = startApp();

		GridView grid = (GridView) home.findViewById(R.id.gridView);
		assertEquals(app.categories.size(), grid.getAdapter().getCount());
		assertEquals(server.data().getJSONArray("catalog").length(), grid.getAdapter().getCount());
		for (int i = 0; i < app.categories.size(); i++) {
			Category c = app.categories.get(i);
			assertEquals(c.getName(), ((Category) grid.getAdapter().getItem(i)).getName());
		}
	}
}
