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
 * Pedidos en el local: mozos, mesas, cuentas, codigos QR y encuestas.
 */
class Orders {

	// Ids de error que la app distingue
	static final int DEVICE_NOT_FOUND = 1;
	static final int CLIENT_NOT_FOUND = 2;
	static final int WAITER_NOT_FOUND = 6;
	static final int TABLE_OTHER_WAITER = 7;
	static final int TABLE_NOT_FOUND = 8;
	static final int BILL_NOT_FOUND = 9;
	static final int BILL_STATE_NOT_VALID = 10;
	static final int TABLE_STATE_NOT_VALID = 12;
	static final int PRODUCT_NOT_FOUND = 13;
	static final int BILL_ALREADY_CLOSED = 16;
	static final int TABLE_ALREADY_CLOSED = 17;

	static final String PENDING = "pendiente";

	private final StandInServer server;

	Orders(StandInServer server) {
		this.server = server;
	}

	JSONObject handle(String action, Map<String, String> p) throws JSONException {
		if (action.equals("validate_waiter")) {
			return validateWaiter(p);
		} else if (action.equals("send_order")) {
			return sendOrder(new JSONObject(p.get("bill")));
		} else if (action.equals("poll_questions")) {
			if (server.client(null, p.get("code")) == null) {
				return error(CLIENT_NOT_FOUND, "Cliente no encontrado");
			}
			return ok(new JSONObject().put("questions", server.data.getJSONArray("questions")));
		} else if (action.equals("send_poll")) {
			JSONObject poll = new JSONObject(p.get("params"));
			if (server.client(null, poll.optString("code")) == null) {
				return error(CLIENT_NOT_FOUND, "Cliente no encontrado");
			}
			server.data.getJSONArray("polls").put(poll);
			return ok(null);
		} else if (action.equals("open_table") && p.containsKey("qrcode")) {
			return qrCode(p);
		} else if (!action.matches("open_table|assign_table|close_table|has_pending_orders|get_check|call_waiter|get_bill")) {
			return null;
		}

		// El resto lo pide un dispositivo del local
		if (!server.config().optBoolean("device_registered")) {
			return error(DEVICE_NOT_FOUND, "Dispositivo no encontrado");
		}
		if (action.equals("get_bill") || action.equals("get_check")) {
			return bill(action, p.get("bill_id"));
		}
		JSONObject table = find(server.tables(), "establishment_id", p.get("establishment_id"), "number", p.get("table_number"));
		if (table == null) {
			return error(TABLE_NOT_FOUND, "Mesa no encontrada");
		}
		boolean open = table.optString("state").equals("open");
		if (action.equals("call_waiter")) {
			if (!open) {
				return error(TABLE_STATE_NOT_VALID, "La mesa no esta abierta");
			}
			server.data.getJSONArray("waiter_calls").put(new JSONObject().put("establishment_id", p.get("establishment_id"))
					.put("table_number", table.get("number")).put("waiter", table.opt("waiter")));
			return ok(null);
		}
		JSONObject waiter = find(server.data.getJSONArray("waiters"), "establishment_id", p.get("establishment_id"), "password",
				p.get("waiter_password"));
		if (waiter == null) {
			return error(WAITER_NOT_FOUND, "Mozo no encontrado");
		}
		if (action.equals("open_table")) {
			if (open) {
				return error(TABLE_NOT_FOUND, "La mesa ya esta abierta");
			}
			openTable(table, waiter.getString("number"), p.get("dinners"));
			return tableReply(table, "open", true);
		}
		if (!open) {
			return action.equals("close_table") ? error(TABLE_ALREADY_CLOSED, "La mesa ya esta cerrada")
					: error(TABLE_STATE_NOT_VALID, "La mesa no esta abierta");
		}
		// Una mesa abierta por QR no tiene mozo: la toma el primero que la asigna
		String owner = table.optString("waiter");
		if (owner.length() > 0 && !owner.equals(waiter.getString("number"))) {
			return error(TABLE_OTHER_WAITER, "La mesa es de otro mozo");
		}
		JSONObject bill = find(server.bills(), "bill_id", table.optString("bill_id"));
		if (action.equals("assign_table")) {
			table.put("waiter", waiter.get("number"));
			return tableReply(table, bill.getString("state").equals("waitingcheck") ? "waitingcheck" : "alreadyopened", true);
		} else if (action.equals("has_pending_orders")) {
			return ok(new JSONObject().put("pending_orders", find(bill.getJSONArray("orders"), "state", PENDING) != null));
		}
		// Cierre: cancel_orders "1" cancela los pedidos pendientes
		JSONArray orders = bill.getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			if ("1".equals(p.get("cancel_orders")) && order.getString("state").equals(PENDING)) {
				order.put("state", "cancelado");
				for (int j = 0; j < order.getJSONArray("items").length(); j++) {
					order.getJSONArray("items").getJSONObject(j).put("state", "cancelado");
				}
			}
		}
		bill.put("state", "closed");
		table.put("state", "closed");
		table.remove("waiter");
		table.remove("dinners");
		table.remove("bill_id");
		return ok(null);
	}

	private JSONObject validateWaiter(Map<String, String> p) throws JSONException {
		String establishment = p.get("establishment_id");
		JSONObject waiter = find(server.data.getJSONArray("waiters"), "establishment_id", establishment, "password", p.get("password"));
		if (waiter == null) {
			return error(WAITER_NOT_FOUND, "Mozo no encontrado");
		}
		JSONArray tables = new JSONArray();
		for (int i = 0; i < server.tables().length(); i++) {
			JSONObject table = server.tables().getJSONObject(i);
			if (table.getString("establishment_id").equals(establishment)) {
				tables.put(new JSONObject().put("number", table.get("number")).put("state", table.get("state")));
			}
		}
		return ok(new JSONObject().put("Name", waiter.get("name")).put("Number", waiter.get("number")).put("tables", tables));
	}

	/**
	 * Codigo QR de una mesa: la abre sin mozo si esta cerrada o se suma a su cuenta
	 */
	private JSONObject qrCode(Map<String, String> p) throws JSONException {
		JSONObject table = find(server.tables(), "establishment_id", p.get("establishment_id"), "qrcode", p.get("qrcode"));
		if (table == null) {
			return error(TABLE_NOT_FOUND, "Codigo QR no valido");
		}
		if (!table.getString("state").equals("open")) {
			openTable(table, "", "");
		}
		return tableReply(table, "open", false);
	}

	private void openTable(JSONObject table, String waiter, String dinners) throws JSONException {
		int id = nextId(server.bills(), "bill_id");
		server.bills().put(new JSONObject().put("bill_id", id).put("type", "table").put("state", "new")
				.put("establishment_id", table.get("establishment_id")).put("table", table.get("number")).put("orders", new JSONArray()));
		table.put("state", "open").put("waiter", waiter).put("dinners", dinners).put("bill_id", id);
	}

	/**
	 * La mesa con su mozo y su cuenta; sin pedidos cuando la app la lee sin el catalogo (QR)
	 */
	private JSONObject tableReply(JSONObject table, String state, boolean withOrders) throws JSONException {
		JSONObject reply = new JSONObject().put("number", table.get("number")).put("state", state);
		JSONObject waiter = find(server.data.getJSONArray("waiters"), "establishment_id", table.getString("establishment_id"), "number",
				table.optString("waiter"));
		if (waiter != null) {
			reply.put("waiter", new JSONObject().put("number", waiter.get("number")).put("name", waiter.get("name")));
		}
		JSONObject bill = find(server.bills(), "bill_id", table.getString("bill_id"));
		bill = new JSONObject(bill, new String[] { "bill_id", "type", "state", "orders" });
		if (!withOrders) {
			bill.put("orders", new JSONArray());
		}
		return ok(new JSONObject().put("table", reply.put("bill", bill)));
	}

	private JSONObject bill(String action, String id) throws JSONException {
		JSONObject bill = find(server.bills(), "bill_id", id);
		if (bill == null) {
			return error(BILL_NOT_FOUND, "Cuenta no encontrada");
		} else if (action.equals("get_bill")) {
			return ok(new JSONObject().put("bill", bill));
		} else if (bill.getString("state").equals("closed")) {
			return error(BILL_ALREADY_CLOSED, "La cuenta ya esta cerrada");
		}
		// Pedirla otra vez vuelve a avisar a la caja
		bill.put("state", "waitingcheck").put("check_requests", bill.optInt("check_requests") + 1);
		return ok(null);
	}

	private JSONObject sendOrder(JSONObject sent) throws JSONException {
		JSONObject bill = find(server.bills(), "bill_id", sent.optString("bill_id"));
		if (bill == null) {
			return error(BILL_NOT_FOUND, "Cuenta no encontrada");
		} else if (bill.getString("state").equals("closed")) {
			return error(BILL_ALREADY_CLOSED, "La cuenta ya esta cerrada");
		} else if (bill.getString("state").equals("waitingcheck")) {
			return error(BILL_STATE_NOT_VALID, "La cuenta ya fue pedida");
		}
		JSONArray orders = newOrders(sent.optJSONArray("orders"));
		if (orders == null) {
			return error(PRODUCT_NOT_FOUND, "Producto no encontrado");
		}
		for (int i = 0; i < orders.length(); i++) {
			bill.getJSONArray("orders").put(orders.get(i));
		}
		return ok(null);
	}

	/**
	 * Los pedidos recibidos como pendientes, con el precio del catalogo segun la variante (la
	 * descripcion del precio); null si un producto no existe
	 */
	JSONArray newOrders(JSONArray sent) throws JSONException {
		JSONArray orders = new JSONArray();
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONArray sentItems = sent.getJSONObject(i).optJSONArray("items");
			JSONArray items = new JSONArray();
			for (int j = 0; sentItems != null && j < sentItems.length(); j++) {
				JSONObject item = sentItems.getJSONObject(j);
				JSONObject product = product(server.data.getJSONArray("catalog"), item.optString("product_id"));
				if (product == null) {
					return null;
				}
				JSONArray prices = product.getJSONArray("price");
				JSONObject price = find(prices, "description", item.optString("variant"));
				if (price == null) {
					price = prices.optJSONObject(0);
				}
				items.put(new JSONObject().put("product_id", product.get("id")).put("quantity", item.optInt("quantity"))
						.put("unit_price", price == null ? 0 : price.getDouble("amount")).put("variant", item.optString("variant"))
						.put("product_option", item.optString("product_option")).put("state", PENDING));
			}
			orders.put(new JSONObject().put("state", PENDING).put("observations", sent.getJSONObject(i).optString("observations"))
					.put("items", items));
		}
		return orders;
	}

	private static JSONObject product(JSONArray categories, String id) throws JSONException {
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			JSONObject product = category.has("products") ? find(category.getJSONArray("products"), "id", id) : null;
			if (product == null && category.has("subcategories")) {
				product = product(category.getJSONArray("subcategories"), id);
			}
			if (product != null) {
				return product;
			}
		}
		return null;
	}
}
