/*
 * Checks how Config derives ordering from the app version, the in-place and delivery switches,
 * device registration and the orders mode, building each combination through one factory and
 * asserting enableOrders, showAddToCart and needAssignedTableToAdd.
 */
package com.dm.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The order rules of Config.
 */
public class ConfigTest {

	/**
	 * Every case starts from the pro version, so a test that needs another version must overwrite
	 * app_version after this call, as the basic case does.
	 */
	static Config config(boolean inplace, boolean delivery, boolean registered, int mode) {
		Config c = new Config();
		c.app_version = Config.VERSION_PRO;
		c.enable_orders_inplace = inplace;
		c.enable_delivery = delivery;
		c.device_registered = registered;
		c.orders_mode = mode;
		return c;
	}

	@Test
	public void ordersNeedTheProVersion() {
		Config basic = config(true, true, false, Config.ORDERS_NORMAL);
		basic.app_version = Config.VERSION_BASIC;
		assertFalse(basic.enableOrders());
		assertFalse(basic.showAddToCart());
		assertTrue(basic.needAssignedTableToAdd());
	}

	@Test
	public void aRegisteredDeviceOrdersOnlyInPlace() {
		Config table = config(true, false, true, Config.ORDERS_NORMAL);
		assertTrue(table.enableOrders());
		assertTrue(table.showAddToCart());
		assertTrue(table.needAssignedTableToAdd());

		Config deliveryOnly = config(false, true, true, Config.ORDERS_NORMAL);
		assertFalse(deliveryOnly.enableOrders());
		assertFalse(deliveryOnly.showAddToCart());
	}

	@Test
	public void anUnregisteredDeviceOrdersByDeliveryOrQRCode() {
		Config delivery = config(false, true, false, Config.ORDERS_NORMAL);
		assertTrue(delivery.enableOrders());
		assertTrue(delivery.showAddToCart());
		assertFalse(delivery.needAssignedTableToAdd());

		Config qr = config(true, false, false, Config.ORDERS_QRCODE);
		assertTrue(qr.showAddToCart());
		assertFalse(qr.needAssignedTableToAdd());

		// In-place ordering on an unregistered device in normal mode still enables orders, yet the
		// add button stays hidden, unlike the QR code case above.
		Config inplaceNormal = config(true, false, false, Config.ORDERS_NORMAL);
		assertTrue(inplaceNormal.enableOrders());
		assertFalse(inplaceNormal.showAddToCart());
	}
}
