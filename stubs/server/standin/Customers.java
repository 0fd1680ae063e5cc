// Stand-in for the restaurant's web services: a test/run helper, not part of the app.
package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.find;
import static standin.StandInServer.nextId;
import static standin.StandInServer.ok;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clientes: cuentas con sus direcciones, reservas y pedidos de delivery.
 */
class Customers {

	static final int CUSTOMER_NOT_FOUND = 3;
	static final int EMAIL_IN_USE = 4;

	private final StandInServer server;

	Customers(StandInServer server) {
		this.server = server;
	}

	JSONObject handle(String action, Map<String, String> p) throws JSONException {
		// Reserva y delivery llegan como un objeto JSON bajo una clave
		JSONObject sent = action.equals("reservation") ? new JSONObject(p.get("reservation"))
				: action.equals("send_delivery") ? new JSONObject(p.get("delivery")) : null;
		JSONObject user = sent == null ? null : sent.optJSONObject("user");
		String code = sent == null ? p.get("client_code") : sent.optString("client_code");
		String email = user == null ? p.get("email") : user.optString("email");
		String password = user == null ? p.get("password") : user.optString("password");

		if (!action.matches("login|signup|change_password|recover_password|reservation|reservations|send_delivery|deliveries")) {
			return null;
		} else if (!action.equals("deliveries") && server.client(null, code) == null) {
			return error(Orders.CLIENT_NOT_FOUND, "Cliente no encontrado");
		} else if (!action.equals("deliveries") && !server.client(null, code).optBoolean(action + "_valid", true)) {
			// Un cliente con "<accion>_valid" en false recibe un rechazo sin error
			return new JSONObject().put("IsValid", false);
		} else if (action.equals("signup")) {
			if (find(server.customers(), "email", email) != null) {
				return error(EMAIL_IN_USE, "El email ya esta registrado");
			}
			server.customers().put(new JSONObject().put("email", email).put("password", password).put("name", p.get("name"))
					.put("telephone", p.get("telephone")).put("addresses", new JSONArray().put(address(p.get("address"),
							p.get("neighborhood"), p.get("city")))));
			return ok(null);
		} else if (action.equals("recover_password")) {
			if (find(server.customers(), "email", email) == null) {
				return error(CUSTOMER_NOT_FOUND, "El email no esta registrado");
			}
			server.data.getJSONArray("password_recoveries").put(email);
			return ok(null);
		}

		JSONObject customer = find(server.customers(), "email", email, "password", password);
		if (customer == null) {
			return error(CUSTOMER_NOT_FOUND, "Email o clave incorrectos");
		} else if (action.equals("login")) {
			JSONObject a = customer.getJSONArray("addresses").getJSONObject(0);
			return ok(new JSONObject().put("email", email).put("pasword", password).put("name", customer.get("name"))
					.put("telephone", customer.get("telephone")).put("city", a.get("city")).put("neighborhood", a.get("neighborhood"))
					.put("address", a.get("address")));
		} else if (action.equals("change_password")) {
			customer.put("password", p.get("new_password"));
			return ok(null);
		} else if (action.equals("reservation")) {
			return reservation(sent, email);
		} else if (action.equals("reservations")) {
			return reservations(email);
		} else if (action.equals("send_delivery")) {
			return delivery(sent, user, customer);
		}
		JSONArray bills = new JSONArray();
		for (int i = 0; i < server.bills().length(); i++) {
			JSONObject bill = server.bills().getJSONObject(i);
			if (bill.getString("type").equals("delivery") && email.equals(bill.optString("email"))
					&& bill.getString("establishment_id").equals(p.get("establishment_id")) && !bill.getString("state").equals("closed")) {
				bills.put(bill);
			}
		}
		return ok(new JSONObject().put("bills", bills));
	}

	private JSONObject reservation(JSONObject r, String email) throws JSONException {
		int number = nextId(server.reservations(), "ReservationNumber");
		String date = String.format("%04d-%02d-%02dT%02d:%02d:00", r.getInt("year"), r.getInt("month"), r.getInt("day"), r.getInt("hour"),
				r.getInt("minutes"));
		server.reservations().put(new JSONObject().put("ReservationNumber", number).put("Dinners", r.getInt("dinners"))
				.put("State", "Pendiente").put("ReservationDate", date).put("establishment_id", r.optString("establishment_id"))
				.put("email", email));
		return ok(new JSONObject().put("confirm_message", String.format("Reserva Nº %d para %d comensales el %02d/%02d/%04d a las %02d:%02d hs",
				number, r.getInt("dinners"), r.getInt("day"), r.getInt("month"), r.getInt("year"), r.getInt("hour"), r.getInt("minutes"))));
	}

	private JSONObject reservations(String email) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < server.reservations().length(); i++) {
			JSONObject r = server.reservations().getJSONObject(i);
			if (r.getString("email").equals(email)) {
				JSONObject e = find(server.data.getJSONArray("establishments"), "Id", r.getString("establishment_id"));
				list.put(new JSONObject(r, new String[] { "ReservationNumber", "Dinners", "State", "ReservationDate" }).put("Establishment",
						new JSONObject().put("description", e.get("name")).put("address", e.get("address")).put("telephone", e.get("telephone"))));
			}
		}
		return ok(new JSONObject().put("reservations", list));
	}

	/**
	 * Un pedido de delivery es una cuenta propia; una direccion nueva queda en el cliente
	 */
	private JSONObject delivery(JSONObject d, JSONObject user, JSONObject customer) throws JSONException {
		JSONArray orders = server.orders.newOrders(d.optJSONArray("orders"));
		if (orders == null) {
			return error(Orders.PRODUCT_NOT_FOUND, "Producto no encontrado");
		}
		String street = user.optString("address");
		if (find(customer.getJSONArray("addresses"), "address", street, "neighborhood", user.optString("neighborhood"), "city",
				user.optString("city")) == null) {
			customer.getJSONArray("addresses").put(address(street, user.optString("neighborhood"), user.optString("city")));
		}
		String where = street + ", " + user.optString("neighborhood") + ", " + user.optString("city");
		int id = nextId(server.bills(), "bill_id");
		server.bills().put(new JSONObject().put("bill_id", id).put("type", "delivery").put("state", "new")
				.put("establishment_id", d.optString("establishment_id")).put("email", customer.get("email")).put("address", where)
				.put("orders", orders));
		return ok(new JSONObject().put("confirm_message", String.format("Pedido Nº %d recibido, se enviara a %s", id, where)));
	}

	private static JSONObject address(String address, String neighborhood, String city) throws JSONException {
		return new JSONObject().put("address", address).put("neighborhood", neighborhood).put("city", city);
	}
}
