/*
 * Logs customers in against the test server and checks what Customer keeps in the preferences. A
 * login stores email, password, the keep-session flag and the addresses, loadFromPreferences reads
 * them back, and removeFromPreferences empties them. Only the latest login is kept, and addresses
 * saved for an email survive a new login with that email.
 */
package com.dm.orders.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dm.ServerTestCase;
import com.dm.orders.listeners.WebServiceListener;

import org.junit.Test;

public class CustomerTest extends ServerTestCase {

	private Customer login(String email, String password, boolean keepSession) throws Exception {
		Customer c = new Customer();
		// The listener turns any error into a test failure; done is ignored because the test polls
		// isLogged instead.
		c.login(email, password, keepSession, app, new WebServiceListener() {
			public void done(boolean result, String message) {
			}

			public void error(String message) {
				throw new AssertionError(message);
			}
		});
		waitFor(() -> c.isLogged);
		return c;
	}

	@Test
	public void sessionAndAddressesAreKeptPerEmail() throws Exception {
		startApp();
		Customer juan = login("juan@correo.com", "juan123", true);
		assertEquals(1, juan.addresses.size());
		// Adding an address also saves it, which is why the fresh Customer below loads two.
		juan.addAddressAndSave("Obispo Trejo 20", "Nueva Cordoba", "Cordoba", app);

		Customer saved = new Customer();
		assertTrue(saved.loadFromPreferences(app));
		assertEquals("juan@correo.com", saved.email);
		assertEquals("juan123", saved.password);
		assertTrue(saved.keepSession);
		assertEquals(2, saved.addresses.size());
		assertEquals("Nueva Cordoba", saved.addresses.get(1).neighbourhood);

		// Logging in again keeps the saved addresses rather than the server's one
		assertEquals(2, login("juan@correo.com", "juan123", false).addresses.size());
		// Another email gets only the server's address, and its login replaces the saved session
		// even though it is not kept.
		Customer ana = login("ana@correo.com", "ana123", false);
		assertEquals(1, ana.addresses.size());
		Customer notKept = new Customer();
		assertTrue(notKept.loadFromPreferences(app));
		assertEquals("ana@correo.com", notKept.email);
		assertFalse(notKept.keepSession);

		// After removal nothing loads, so loadFromPreferences returns false.
		ana.removeFromPreferences(app);
		assertFalse(new Customer().loadFromPreferences(app));
	}
}
