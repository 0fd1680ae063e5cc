/*
 * Tests sign-up, which the login screen opens for a result. Step one takes a name, email, phone
 * and two passwords, and step two takes the address; only then is the customer sent to the server.
 * On success the tests check the stored customer and the session. On failure each step must refuse
 * its own bad input in place, and a server refusal must leave no session stored.
 */
package com.dm.orders.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.dm.data.DApp;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends CustomerTestCase {

	private Register openFromLogin() throws Exception {
		startApp("enable_delivery", true);
		LogIn login = Robolectric.buildActivity(LogIn.class).setup().get();
		login.findViewById(R.id.sendRegister).performClick();
		return Robolectric.buildActivity(Register.class, shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
	}

	private static void stepOne(Register r, String name, String email, String pass, String pass2) {
		type(r, R.id.inputName, name);
		type(r, R.id.inputEmail, email);
		type(r, R.id.inputPhone, "351 555 0303");
		type(r, R.id.inputPass, pass);
		type(r, R.id.inputPass2, pass2);
		r.findViewById(R.id.sendNextStep).performClick();
	}

	private static void stepTwo(Register r, String address) {
		type(r, R.id.inputAddress, address);
		type(r, R.id.inputNeighborhood, "Centro");
		type(r, R.id.inputLocality, "Cordoba");
		r.findViewById(R.id.sendSignUp).performClick();
	}

	@Test
	public void signUpInTwoStepsKeepsTheCustomer() throws Exception {
		Register r = openFromLogin();
		stepOne(r, "Eva Diaz", "eva@correo.com", "eva1", "eva1");
		assertEquals(View.VISIBLE, r.findViewById(R.id.signUpZone2).getVisibility());
		stepTwo(r, "Velez Sarsfield 50");
		waitFor(finishing(r));

		assertEquals("Se ha registrado correctamente", ShadowToast.getTextOfLatestToast());
		JSONObject eva = server.customers().getJSONObject(server.customers().length() - 1);
		assertEquals("eva@correo.com", eva.getString("email"));
		assertEquals("eva1", eva.getString("password"));
		assertEquals("Velez Sarsfield 50", eva.getJSONArray("addresses").getJSONObject(0).getString("address"));
		assertTrue(DApp.orders.getCustomer().isLogged);
		assertEquals("eva@correo.com", DApp.orders.getCustomer().email);
	}

	@Test
	public void eachStepRefusesMissingDataABadEmailAndUnequalPasswords() throws Exception {
		Register r = openFromLogin();
		int customers = server.customers().length();
		// Each bad first step is refused before the second zone opens: an empty name, an email
		// with no dot after the @, then unequal passwords, where the longer address passes the
		// email check so only the mismatch is reported.
		stepOne(r, "", "eva@correo.com", "eva1", "eva1");
		assertEquals("Debe completar todos los datos obligatorios antes de seguir.", alertMessage());
		stepOne(r, "Eva Diaz", "eva@correo", "eva1", "eva1");
		assertEquals("El email ingresado no es v\u00e1lido.", alertMessage());
		stepOne(r, "Eva Diaz", "eva.diaz@correo.com.ar", "eva1", "eva2");
		assertEquals("Las contrase\u00f1as ingresadas no coinciden", alertMessage());
		assertEquals(View.VISIBLE, r.findViewById(R.id.signUpZone1).getVisibility());

		// This step uses an email already stored on the server, so the refusal only comes once
		// step two reaches the server.
		stepOne(r, "Ana", "ana@correo.com", "eva1", "eva1");
		// An address of only a space counts as missing.
		stepTwo(r, " ");
		assertEquals("Debe completar todos los datos obligatorios antes de seguir.", alertMessage());
		// The server refuses an email in use, and the message shows
		stepTwo(r, "Velez Sarsfield 50");
		waitForAlert(alert());
		assertEquals("El email ya esta registrado", alertMessage());
		assertFalse(DApp.orders.getCustomer().isLogged);
		assertEquals(customers, server.customers().length());

		// A refusal without an error object keeps no session
		server.data().getJSONArray("clients").getJSONObject(0).put("signup_valid", false);
		AlertDialog inUse = alert();
		stepOne(r, "Eva Diaz", "eva@correo.com", "eva1", "eva1");
		stepTwo(r, "Velez Sarsfield 50");
		waitForAlert(inUse);
		assertEquals("Error inesperado", alertMessage());
		assertFalse(r.getSharedPreferences("JSON", 0).contains("customerApp"));
	}
}
