/*
 * Parses the server's catalog through EntityParser and checks CategoryList's lookups and text
 * search on the result. The second test edits the server data before parsing, so the catalog it
 * checks lists one product in two categories.
 */
package com.dm.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dm.ServerTestCase;
import com.dm.data.DApp;
import com.dm.data.EntityParser;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;

import static com.dm.data.EntityParserTest.get;

/**
 * Lookups and search over the catalog the stand-in server serves.
 */
public class CategoryListTest extends ServerTestCase {

	/**
	 * Fails the test if parsing fails, so every test works on a catalog known to be loaded.
	 */
	CategoryList catalog() throws Exception {
		assertTrue(new EntityParser(app).parseCatalog(get(DApp.CATALOG_URL)));
		return app.categories;
	}

	@Test
	public void lookupsByIndexPathAndProductId() throws Exception {
		CategoryList categories = catalog();

		// Index paths run category then subcategory as strings from 0: [1, 1] is the second
		// subcategory of the second category.
		assertEquals("Pastas", categories.getCategoryByIndex(new ArrayList<String>(Arrays.asList("1", "1"))).getName());
		assertEquals("Postres", categories.getCategoryByIndex(new ArrayList<String>(Arrays.asList("2"))).getName());
		// Going below a category without subcategories gives null
		assertNull(categories.getCategoryByIndex(new ArrayList<String>(Arrays.asList("0", "0"))));

		assertEquals("Ravioles", categories.getProductById("203").getName());
		assertEquals("Empanadas", categories.getProductById("101").getName());
		// An unknown id gives null and does not throw.
		assertNull(categories.getProductById("999"));
	}

	@Test
	public void searchTakesAMatchingCategoryWholeAndNoProductTwice() throws Exception {
		// Empanadas is also listed under Postres
		JSONArray catalog = server.data().getJSONArray("catalog");
		// The first product of category 0 is appended to category 2's products, so the same JSON
		// object sits in both arrays.
		catalog.getJSONObject(2).getJSONArray("products").put(catalog.getJSONObject(0).getJSONArray("products").get(0));
		CategoryList categories = catalog();

		// "Platos principales" matches: every product of its subcategories, whatever their names
		assertEquals(Arrays.asList("201", "202", "203"), ids(categories.searchText("PLATOS")));
		// Entradas matches by name, Postres by its products' names: Empanadas comes once
		assertEquals(Arrays.asList("101", "102", "201", "202", "203", "301", "302"), ids(categories.searchText("a")));
		// Search ignores case, as PLATOS and flan show, and results come in category order.
		assertEquals(Arrays.asList("301"), ids(categories.searchText("flan")));
		// No match gives an empty list, not null.
		assertTrue(categories.searchText("sushi").isEmpty());
	}

	/**
	 * Keeps the result order, so the asserts check order as well as content.
	 */
	static ArrayList<String> ids(ArrayList<Product> products) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Product p : products) {
			ids.add(p.product_id);
		}
		return ids;
	}
}
