// Stand-in for the restaurant's web services: a test/run helper, not part of the app.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Servidor HTTP de prueba: responde login, config, catalogo, pedidos, clientes, push y reportes de
 * ACRA con el estado en memoria, cargado de data.json en cada arranque. Las imagenes salen de img/.
 */
public class StandInServer implements HttpHandler {

	private HttpServer http;
	private final File dataDir;
	/** Estado completo (data.json y lo que cambian los pedidos) */
	final JSONObject data;
	private final List<Map<String, String>> acraReports = new ArrayList<Map<String, String>>();
	/** Ruta y query de cada peticion recibida */
	private final List<String> requests = new ArrayList<String>();
	/** "device_id/config" y "device_id/catalog" ya descargados desde el arranque */
	private final Set<String> fetched = new HashSet<String>();
	final Orders orders;
	private final Customers customers;

	private StandInServer(File dataDir) throws IOException, JSONException {
		this.dataDir = dataDir;
		this.data = new JSONObject(new String(read(new FileInputStream(new File(dataDir, "data.json"))), "UTF-8"));
		this.orders = new Orders(this);
		this.customers = new Customers(this);
	}

	public static StandInServer start(int port, File dataDir) throws IOException, JSONException {
		StandInServer server = new StandInServer(dataDir);
		TwitterService.reset();
		server.http = HttpServer.create(new InetSocketAddress(port), 0);
		server.http.createContext("/", server);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		start(port, new File(args.length > 1 ? args[1] : "stubs/server"));
		System.out.println("Servicios de prueba en http://localhost:" + port + "/");
	}

	// Accesos para los tests: objetos vivos del estado

	/** Todo el estado (tambien waiter_calls, polls, password_recoveries) */
	public JSONObject data() {
		return data;
	}

	/** Valores de config (show_*, enable_*, orders_mode, device_registered...), modificables */
	public JSONObject config() {
		return data.optJSONObject("config");
	}

	public JSONArray tables() {
		return data.optJSONArray("tables");
	}

	public JSONArray bills() {
		return data.optJSONArray("bills");
	}

	public JSONArray customers() {
		return data.optJSONArray("customers");
	}

	public JSONArray reservations() {
		return data.optJSONArray("reservations");
	}

	public JSONArray pushTokens() {
		return data.optJSONArray("push_tokens");
	}

	public List<Map<String, String>> acraReports() {
		return acraReports;
	}

	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	// HTTP

	public void handle(HttpExchange ex) throws IOException {
		if (TwitterService.handle(ex)) {
			return;
		}
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			if (path.startsWith("/img/")) {
				File f = new File(new File(dataDir, "img"), new File(path.substring(5)).getName());
				type = "image/png";
				body = f.isFile() ? read(new FileInputStream(f)) : null;
			} else {
				Map<String, String> p = params(ex);
				Object reply;
				synchronized (this) {
					requests.add(ex.getRequestURI().toString());
					reply = route(path, p);
				}
				String host = ex.getRequestHeaders().getFirst("Host");
				body = reply == null ? null : reply.toString().replace("{host}", host).getBytes("UTF-8");
			}
			if (body == null) {
				status = 404;
				body = new byte[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = e.toString().getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private Object route(String path, Map<String, String> p) throws JSONException {
		if (path.equals("/acra/report")) {
			acraReports.add(p);
			return "";
		}
		if (!path.startsWith("/ws/")) {
			return null;
		}
		String ws = path.substring(4);
		if (ws.equals("login")) {
			return login(p);
		} else if (ws.equals("config") || ws.equals("catalog")) {
			return menu(ws, p);
		} else if (ws.startsWith("orders/")) {
			return orders.handle(ws.substring(7), p);
		} else if (ws.startsWith("customer/")) {
			return customers.handle(ws.substring(9), p);
		} else if (ws.startsWith("push/")) {
			return push(ws.substring(5), p);
		}
		return null;
	}

	/** Parametros de la query y del cuerpo (formulario o un objeto JSON) */
	private static Map<String, String> params(HttpExchange ex) throws IOException, JSONException {
		Map<String, String> p = new HashMap<String, String>();
		form(ex.getRequestURI().getRawQuery(), p);
		String body = new String(read(ex.getRequestBody()), "UTF-8").trim();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if ((type != null && type.contains("json")) || body.startsWith("{")) {
			JSONObject obj = new JSONObject(body);
			for (Iterator<String> it = obj.keys(); it.hasNext();) {
				String key = it.next();
				p.put(key, obj.get(key).toString());
			}
		} else {
			form(body, p);
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String key = i < 0 ? pair : pair.substring(0, i);
			p.put(URLDecoder.decode(key, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	// Ayudas JSON

	static JSONObject ok(JSONObject values) throws JSONException {
		JSONObject reply = new JSONObject().put("IsValid", true);
		return values == null ? reply : reply.put("Values", values);
	}

	static JSONObject error(int id, String message) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("Id", String.valueOf(id)).put("Message", message));
	}

	/** Primer objeto del array con todos los pares clave, valor dados (comparados como texto) */
	static JSONObject find(JSONArray array, String... keyValues) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			boolean match = true;
			for (int k = 0; k < keyValues.length; k += 2) {
				match &= obj.optString(keyValues[k]).equals(keyValues[k + 1]);
			}
			if (match) {
				return obj;
			}
		}
		return null;
	}

	/** Siguiente numero libre de la clave en el array */
	static int nextId(JSONArray array, String key) {
		int max = 0;
		for (int i = 0; i < array.length(); i++) {
			max = Math.max(max, array.optJSONObject(i).optInt(key));
		}
		return max + 1;
	}

	JSONObject client(String id, String code) {
		return id == null ? find(data.optJSONArray("clients"), "code", code) : find(data.optJSONArray("clients"), "id", id, "code", code);
	}

	// Menu

	private JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject client = client(p.get("client_id"), p.get("client_code"));
		if (client == null) {
			return error(Orders.CLIENT_NOT_FOUND, "Cliente no encontrado");
		}
		JSONArray establishments = new JSONArray();
		JSONArray all = data.getJSONArray("establishments");
		for (int i = 0; i < all.length(); i++) {
			JSONObject e = all.getJSONObject(i);
			if (e.optString("client_id").equals(client.optString("id"))) {
				establishments.put(new JSONObject().put("Id", e.get("Id")).put("name", e.get("name")).put("description", e.get("description")));
			}
		}
		String device = p.get("device_id");
		return ok(new JSONObject()
				.put("authorize", client.optBoolean("authorize"))
				.put("unique_association", client.optBoolean("unique_association"))
				.put("update_config", !fetched.contains(device + "/config"))
				.put("update_catalog", !fetched.contains(device + "/catalog"))
				.put("establishment_id", client.optString("establishment_id"))
				.put("establishments", establishments)).put("IsValid", client.optBoolean("valid", true));
	}

	private JSONObject menu(String name, Map<String, String> p) throws JSONException {
		JSONObject client = client(p.get("client_id"), p.get("client_code"));
		if (client == null) {
			return error(Orders.CLIENT_NOT_FOUND, "Cliente no encontrado");
		}
		fetched.add(p.get("device_id") + "/" + name);
		if (name.equals("config")) {
			return ok(config()).put("IsValid", client.optBoolean("config_valid", true));
		}
		return ok(new JSONObject().put("catalog", data.getJSONArray("catalog")));
	}

	// Push

	private JSONObject push(String action, Map<String, String> p) throws JSONException {
		if (!action.matches("register|update|remove")) {
			return null;
		}
		JSONArray tokens = pushTokens();
		JSONObject values = new JSONObject().put("IsValidEntity", false);
		JSONObject token = find(tokens, "device_token", p.get("device_token"));
		if (find(data.getJSONArray("clients"), "id", p.get("client_id")) == null) {
			values.put("Message", "Cliente no encontrado");
		} else if (action.equals("register")) {
			if (token == null) {
				tokens.put(new JSONObject().put("device_token", p.get("device_token")).put("client_id", p.get("client_id"))
						.put("device_type", p.get("device_type")));
			}
			values.put("IsValidEntity", true);
		} else if (token == null) {
			values.put("Message", "Dispositivo no registrado");
		} else if (action.equals("update")) {
			token.put("device_token", p.get("new_device_token"));
			values.put("IsValidEntity", true);
		} else {
			for (int i = 0; i < tokens.length(); i++) {
				if (tokens.get(i) == token) {
					tokens.remove(i);
				}
			}
			values.put("IsValidEntity", true);
		}
		return ok(values);
	}
}
