/*
 * Walks a logged-in customer's order through the delivery screen. orderAndSend starts the app with
 * delivery on, logs in the customer stored second on the server, orders one product, sends it and
 * builds Delivery from the intent started with request code 4. The tests check the bill the server
 * stored, the address kept for the customer, the alerts shown and the bill listing.
 */
package com.dm.orders.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dm.data.DApp;
import com.eltatra.activity.HomeGridMode;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class DeliveryTest extends CustomerTestCase {

	/** Juan orders the provoleta and sends: the delivery screen opens */
	private Delivery orderAndSend() throws Exception {
		HomeGridMode home = startApp("enable_delivery", true);
		login("juan@correo.com", "juan123");
		CurrentOrder current = orderProvoleta(home);
		current.findViewById(R.id.btn_send_current_order).performClick();
		IntentForResult started = shadowOf(current).getNextStartedActivityForResult();
		assertEquals(4, started.requestCode);
		return Robolectric.buildActivity(Delivery.class, started.intent).setup().get();
	}

	@Test
	public void deliveryGoesToANewAddressAndIsListedInMyBill() throws Exception {
		Delivery delivery = orderAndSend();
		delivery.findViewById(R.id.addAddress).performClick();
		type(delivery, R.id.inputAddress, "Obispo Trejo 20");
		type(delivery, R.id.inputNeighborhood, "Nueva Cordoba");
		type(delivery, R.id.inputLocality, "Cordoba");
		delivery.findViewById(R.id.sendDelivery).performClick();
		// No earlier alert is passed, so the first alert that is not the progress dialog counts as
		// the answer.
		waitForAlert(null);

		// The last bill on the server is the one just sent; its address joins the three typed
		// fields with a comma and a space.
		JSONObject sent = server.bills().getJSONObject(server.bills().length() - 1);
		assertEquals("juan@correo.com", sent.getString("email"));
		assertEquals("Obispo Trejo 20, Nueva Cordoba, Cordoba", sent.getString("address"));
		assertTrue(alertMessage().contains("Nº " + sent.getInt("bill_id")));
		JSONArray addresses = server.customers().getJSONObject(1).getJSONArray("addresses");
		assertEquals("Obispo Trejo 20", addresses.getJSONObject(addresses.length() - 1).getString("address"));
		press(AlertDialog.BUTTON_POSITIVE);
		// The result code is read only after the alert's positive button, which is where the
		// screen's result is set.
		assertEquals(2, shadowOf(delivery).getResultCode());

		// The bill button lists the customer's deliveries
		CurrentOrder current = Robolectric.buildActivity(CurrentOrder.class).setup().get();
		current.findViewById(R.id.btn_my_bill).performClick();
		MyBill bill = nextAfterWait(current, MyBill.class);
		// Juan's only delivery: the order row and its item
		JSONObject item = sent.getJSONArray("orders").getJSONObject(0).getJSONArray("items").getJSONObject(0);
		// The expected total is the single item's unit price times its quantity, shown as the
		// currency symbol plus the value rounded to two decimals through DApp.CURRENCY_EXCHANGE.
		double total = item.getDouble("unit_price") * item.getInt("quantity");
		assertEquals(2, ((ListView) bill.findViewById(R.id.items)).getAdapter().getCount());
		assertEquals(DApp.CURRENCY_SYMBOL + DApp.roundTo2Decimals(String.valueOf(total), DApp.CURRENCY_EXCHANGE),
				((TextView) bill.findViewById(R.id.bill_total)).getText().toString());
		// The customer's password went in the request body, not in the URL
		assertFalse(server.requests().toString().contains("password="));
	}

	@Test
	public void sendingNeedsOnePickedAddress() throws Exception {
		Delivery delivery = orderAndSend();
		// Counting bills first lets the test show that the refused sends stored nothing.
		int bills = server.bills().length();
		delivery.findViewById(R.id.sendDelivery).performClick();
		assertEquals("Debe seleccionar una dirección de envío", alertMessage());
		assertEquals(bills, server.bills().length());

		// A new address needs all its fields
		delivery.findViewById(R.id.addAddress).performClick();
		type(delivery, R.id.inputAddress, "Obispo Trejo 20");
		delivery.findViewById(R.id.sendDelivery).performClick();
		assertEquals("Todos los datos de dirección son obligatorios", alertMessage());
		delivery.findViewById(R.id.addAddress).performClick();

		// A picked row is where the delivery goes
		ListView list = (ListView) delivery.findViewById(R.id.address_list);
		((RadioButton) list.getAdapter().getView(0, null, list).findViewById(R.id.address)).performClick();
		delivery.findViewById(R.id.sendDelivery).performClick();
		// The validation alert still on screen is passed so the wait skips it and stops at the
		// server's answer.
		waitForAlert(alert());
		assertEquals(bills + 1, server.bills().length());
		// The picked row is the customer's first stored address, so the bill's address is built
		// from that entry's address, neighborhood and city.
		JSONObject a = server.customers().getJSONObject(1).getJSONArray("addresses").getJSONObject(0);
		assertEquals(a.getString("address") + ", " + a.getString("neighborhood") + ", " + a.getString("city"),
				server.bills().getJSONObject(bills).getString("address"));
	}
}
