/*
 * Fetches replies from the test server with plain URL reads and hands them to EntityParser, either
 * as served or edited. Parsing fills app.login, app.config and app.categories, and a failure shows
 * as false plus lastErrorMessage. The first test compares parsed counts and values with what the
 * server holds, and the second drops or nulls one required field in each reply. The third uses an
 * unknown client code, whose replies carry an error object.
 */
package com.dm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dm.ServerTestCase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;

/**
 * EntityParser on the stand-in server's login, config and catalog replies.
 */
public class EntityParserTest extends ServerTestCase {

	/**
	 * Uses DApp.CLIENT_CODE, the code the app itself sends.
	 */
	public static String get(String url) throws Exception {
		return get(url, DApp.CLIENT_CODE);
	}

	public static String get(String url, String clientCode) throws Exception {
		// Only client_code changes between calls; the other query values are fixed.
		InputStream in = new URL(url + "?client_id=1&device_id=test&device_type=AL&establishment_id=1&client_code=" + clientCode).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads byte by byte and decodes once at the end, so UTF-8 characters come back whole.
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void validRepliesFillLoginConfigAndCatalog() throws Exception {
		EntityParser parser = new EntityParser(app);

		assertTrue(parser.parseLogin(get(DApp.LOGIN_URL)));
		assertTrue(app.login.isValid && app.login.authorize);
		assertEquals("1", app.login.establishment_id);

		// Parsing the config also sets the static fields DApp.CONFIG_PASSWORD and DApp.IMAGE_URL,
		// which the asserts below read.
		assertTrue(parser.parseConfig(get(DApp.CONFIG_URL)));
		JSONObject values = server.config();
		assertEquals(values.getJSONArray("currencies").length(), app.config.currencies_array.size());
		assertEquals(values.getJSONArray("lenguages").length(), app.config.languages_array.size());
		assertEquals(values.getString("waiter_pass"), DApp.CONFIG_PASSWORD);
		assertEquals(app.config.path_client_img, DApp.IMAGE_URL);

		assertTrue(parser.parseCatalog(get(DApp.CATALOG_URL)));
		assertEquals(server.data().getJSONArray("catalog").length(), app.categories.size());
	}

	@Test
	public void aMissingRequiredFieldGivesFalseAndItsMessage() throws Exception {
		EntityParser parser = new EntityParser(app);

		JSONObject login = new JSONObject(get(DApp.LOGIN_URL));
		// Login fields sit under Values; removing authorize must fail with that field named in the
		// message.
		login.getJSONObject("Values").remove("authorize");
		assertFalse(parser.parseLogin(login.toString()));
		assertEquals("authorize no existe o es nulo", parser.lastErrorMessage);

		JSONObject config = new JSONObject(get(DApp.CONFIG_URL));
		// A field that is present but JSON null counts as missing and gives the same kind of
		// message.
		config.getJSONObject("Values").put("show_prices", JSONObject.NULL);
		assertFalse(parser.parseConfig(config.toString()));
		assertEquals("show_prices no existe o es nulo", parser.lastErrorMessage);

		JSONObject catalog = new JSONObject(get(DApp.CATALOG_URL));
		// For the catalog the check is on the top-level IsValid, and the message names
		// parseCatalog.
		catalog.remove("IsValid");
		assertFalse(parser.parseCatalog(catalog.toString()));
		assertEquals("IsValid de parseCatalog no existe o es nulo", parser.lastErrorMessage);
	}

	@Test
	public void anErrorObjectIsKeptOnTheEntity() throws Exception {
		EntityParser parser = new EntityParser(app);
		JSONObject error = new JSONObject(get(DApp.LOGIN_URL, "desconocido")).getJSONObject("error");

		// An error reply still parses as true: the error is stored on the entity and the parse
		// does not fail.
		assertTrue(parser.parseLogin(get(DApp.LOGIN_URL, "desconocido")));
		assertEquals(error.getString("Id"), app.login.error.errorID);
		assertEquals(error.getString("Message"), app.login.error.errorMessage);
		assertTrue(parser.parseConfig(get(DApp.CONFIG_URL, "desconocido")));
		assertEquals(error.getString("Message"), app.config.error.errorMessage);
	}
}
