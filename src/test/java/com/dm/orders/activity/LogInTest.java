/*
 * Drives the login screen against the server: logging in from the add button and from the current
 * order's send and bill buttons, refusing empty fields and a wrong password, and asking for a
 * password recovery. Each caller starts LogIn for a result with its own request code, and after
 * the result comes back the caller must go on with what it was doing.
 */
package com.dm.orders.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dm.data.DApp;
import com.dm.orders.entity.OrderItem;
import com.eltatra.activity.HomeGridMode;
import com.eltatra.activity.SubCategory;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LogInTest extends CustomerTestCase {

	@Test
	public void loginFromAddToCartReturnsAndTheProductIsAdded() throws Exception {
		HomeGridMode home = startApp("enable_delivery", true);
		SubCategory sub = addToCart(home, 1);
		JSONObject ana = server.customers().getJSONObject(0);
		// The first stored customer logs in with the keep-session box ticked, and SubCategory must
		// have started the login with request code 5.
		LogIn login = logInFor(sub, 5, ana.getString("email"), ana.getString("password"), true);
		assertEquals(ana.getString("name"), DApp.orders.getCustomer().name);

		// The caller goes on with the product: its variant, then the quantity
		shadowOf(alert()).clickOnItem(1);
		press(AlertDialog.BUTTON_POSITIVE);
		OrderItem item = DApp.orders.getBill().getCurrentOrder().getItems().values().iterator().next();
		// The product added matches the id the caller put on the login intent.
		assertEquals(login.getIntent().getStringExtra("product_id"), item.getProduct().product_id);
		assertEquals(item.getProduct().prices.get(1).price_desc, item.getVariant());

		// The kept session fills the fields next time
		LogIn again = Robolectric.buildActivity(LogIn.class).setup().get();
		assertEquals(ana.getString("email"), ((EditText) again.findViewById(R.id.inputUsername)).getText().toString());
		assertEquals(ana.getString("password"), ((EditText) again.findViewById(R.id.inputPass)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.keepSession)).isChecked());
	}

	@Test
	public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() throws Exception {
		startApp("enable_delivery", true);
		LogIn login = Robolectric.buildActivity(LogIn.class).setup().get();
		type(login, R.id.inputUsername, "ana@correo.com");
		login.findViewById(R.id.sendLogin).performClick();
		// With the password empty, the refusal text comes from the app's own strings and is read
		// at once, with no wait for a server answer.
		assertEquals(login.getString(R.string.orders_customer_login_no_data_desc), alertMessage());

		AlertDialog refused = alert();
		type(login, R.id.inputPass, "otra");
		login.findViewById(R.id.sendLogin).performClick();
		waitForAlert(refused);
		assertEquals("Email o clave incorrectos", alertMessage());
		assertFalse(DApp.orders.getCustomer().isLogged);
	}

	@Test
	public void currentOrderGoesOnToDeliveryAndDeliveriesAfterLogin() throws Exception {
		HomeGridMode home = startApp("enable_delivery", true);
		login("juan@correo.com", "juan123");
		CurrentOrder current = orderProvoleta(home);
		// The session is dropped after ordering so both buttons below must go through login first.
		DApp.orders.getCustomer().logout(app);

		// Send without a session: login (3), then the delivery screen
		current.findViewById(R.id.btn_send_current_order).performClick();
		logInFor(current, 3, "juan@correo.com", "juan123", false);
		// Once login returns, the next screen the order started is Delivery.
		assertEquals(Delivery.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());

		// The deliveries button without a session: login (7), then the deliveries
		DApp.orders.getCustomer().logout(app);
		current.findViewById(R.id.btn_my_bill).performClick();
		logInFor(current, 7, "juan@correo.com", "juan123", false);
		nextAfterWait(current, MyBill.class);
	}

	@Test
	public void recoverZoneAsksTheServerForThePassword() throws Exception {
		startApp("enable_delivery", true);
		LogIn login = Robolectric.buildActivity(LogIn.class).setup().get();
		login.findViewById(R.id.recoverPass).performClick();

		type(login, R.id.inputEmailToRecover, "nadie@correo.com");
		login.findViewById(R.id.sendRecover).performClick();
		waitForAlert(null);
		assertEquals("El email no esta registrado", alertMessage());
		assertEquals(0, server.data().getJSONArray("password_recoveries").length());

		type(login, R.id.inputEmailToRecover, "juan@correo.com");
		login.findViewById(R.id.sendRecover).performClick();
		// A known email finishes the login screen and is stored as the first recovery request.
		waitFor(finishing(login));
		assertEquals("juan@correo.com", server.data().getJSONArray("password_recoveries").get(0));
	}
}
