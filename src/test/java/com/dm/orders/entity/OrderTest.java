/*
 * Checks Order's item merging and amounts, and a Table's round trip through its text form. Lines
 * merge by product, price description and option, and the amount sums unit price times quantity.
 * Table.toString and fromString carry the waiter, the bill, the customer and the current order,
 * and the catalog passed to fromString is where the products are found again.
 */
package com.dm.orders.entity;

import static org.junit.Assert.assertEquals;

import com.dm.entity.Category;
import com.dm.entity.CategoryList;
import com.dm.entity.Price;
import com.dm.entity.Product;
import com.dm.entity.ProductOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * The amount is kept as text, as Price stores it.
	 */
	static Price price(String desc, String amount) {
		Price p = new Price();
		p.price_desc = desc;
		p.price_amount = amount;
		return p;
	}

	static Product product(String id) {
		Product p = new Product();
		p.product_id = id;
		p.available = true;
		return p;
	}

	@Test
	public void addItemMergesTheSameProductVariantAndOption() {
		Product pizza = product("1");
		Product flan = product("2");
		ProductOption cheese = new ProductOption("7", "Con queso");
		Price big = price("Grande", "10.50");
		Price small = price("Chica", "6");
		Order order = new Order();

		order.addItem(pizza, big, cheese, 1);
		// Same product, price and option merge into one line of quantity 3; no option, another
		// price and the priceless flan each make their own line, four in all.
		order.addItem(pizza, big, cheese, 2);
		order.addItem(pizza, big, 1);
		order.addItem(pizza, small, cheese, 1);
		order.addItem(flan, null, 2);

		assertEquals(4, order.getItemsCount());
		// Line keys join product id, price description and the option's string form.
		assertEquals(3, order.getItems().get("1-var-Grande-opt-" + cheese).getQuantity());
		// 3 x 10.5 + 10.5 + 6 = 48; the flan without a price adds nothing.
		assertEquals(3 * 10.5 + 10.5 + 6, order.getAmount(), 0.001);

		// Without an option this removes the plain large line, taking 10.5 off and leaving the
		// cheese line.
		order.removeItem(pizza, big);
		assertEquals(3, order.getItemsCount());
		assertEquals(3 * 10.5 + 6, order.getAmount(), 0.001);
	}

	@Test
	public void aTableComesBackFromItsText() {
		Product pizza = product("1");
		// The product must be in the catalog for fromString to find it again as the same object.
		Category category = new Category();
		category.addProduct(pizza);
		CategoryList catalog = new CategoryList();
		catalog.add(category);

		Table table = new Table("12", "4");
		table.id = 3;
		table.setState(Table.STATE_OPEN);
		Waiter waiter = new Waiter("5");
		waiter.id = 5;
		waiter.name = "Carlos";
		waiter.password = "1234";
		table.setWaiter(waiter);
		Bill bill = table.getBill();
		bill.id = 9;
		bill.type = "table";
		bill.state = Bill.STATE_WAITING;
		bill.getCustomer().id = "2";
		bill.getCustomer().name = "Ana";
		bill.getCustomer().phone = "555";
		bill.getCustomer().email = "ana@correo.com";
		bill.getCustomer().password = "ana123";
		bill.getCurrentOrder().addItem(pizza, price("Grande", "10.50"), new ProductOption("7", "Con queso"), 2);

		Table copy = new Table();
		copy.fromString(table.toString(), catalog);

		assertEquals("12", copy.number);
		assertEquals("4", copy.dinners);
		assertEquals(Table.STATE_OPEN, copy.getState());
		assertEquals("Carlos", copy.getWaiter().name);
		assertEquals(9, copy.getBill().id);
		assertEquals(true, copy.getBill().isWaitingTheCheck());
		assertEquals("ana@correo.com", copy.getBill().getCustomer().email);
		OrderItem item = copy.getBill().getCurrentOrder().getItems().values().iterator().next();
		assertEquals(pizza, item.getProduct());
		assertEquals(2, item.getQuantity());
		assertEquals("Con queso", item.getOptionDesc());
		// 2 x 10.50 = 21.
		assertEquals(21, copy.getBill().getCurrentOrder().getAmount(), 0.001);
	}
}
