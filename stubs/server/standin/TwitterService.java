// Twitter part of the stand-in server: Twitter is a sign-in service that can't be had, so the
// app's twitter4j takes its OAuth and API URLs from DApp.TWITTER_URL and this answers them under
// /twitter/: oauth/request_token, oauth/authorize (a page whose link goes to the app's callback
// with the oauth_verifier), oauth/access_token, media/upload.json and statuses/update.json.
// Signatures are not checked; tokens are. Posted texts are kept, and a repeated text gets
// Twitter's duplicate error (code 187, HTTP 403).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public final class TwitterService {

	public static final String PREFIX = "/twitter/";

	/** Request token to the app's callback URL, and to its verifier once authorized. */
	private static final Map<String, String> callbacks = new HashMap<String, String>();
	private static final Map<String, String> verifiers = new HashMap<String, String>();
	private static final Set<String> accessTokens = new HashSet<String>();
	private static final List<String> posted = new ArrayList<String>();
	/** Posted text to the media_ids sent with it (null when none). */
	private static final Map<String, String> postedMedia = new HashMap<String, String>();
	private static long lastId = 1000;

	private TwitterService() {
	}

	/** Forgets tokens and posts: each server start begins clean */
	static synchronized void reset() {
		callbacks.clear();
		verifiers.clear();
		accessTokens.clear();
		posted.clear();
		postedMedia.clear();
	}

	/** The texts posted so far, oldest first. */
	public static synchronized List<String> getPosted() {
		return new ArrayList<String>(posted);
	}

	/** The media ids posted with the text, null when it went alone. */
	public static synchronized String getMediaIds(String text) {
		return postedMedia.get(text);
	}

	/** Answers a request under /twitter/; false for any other path. */
	public static synchronized boolean handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (!path.startsWith(PREFIX))
			return false;
		path = path.substring(PREFIX.length());
		byte[] body = readAll(ex.getRequestBody());
		Map<String, String> params = params(ex, body);
		String token = params.get("oauth_token");

		// Any consumer key gets a request token here, unlike Twitter, which rejects an unknown
		// consumer key.
		if (path.equals("oauth/request_token")) {
			String requestToken = newToken();
			callbacks.put(requestToken, params.get("oauth_callback"));
			send(ex, 200, "text/plain", "oauth_token=" + requestToken + "&oauth_token_secret=" + newToken()
					+ "&oauth_callback_confirmed=true");

		} else if (path.equals("oauth/authorize") || path.equals("oauth/authenticate")) {
			String callback = callbacks.get(token);
			if (callback == null) {
				send(ex, 404, "text/html; charset=utf-8", "<html><body>Token desconocido</body></html>");
			} else {
				String verifier = newToken();
				verifiers.put(token, verifier);
				String sep = callback.contains("?") ? "&" : "?";
				send(ex, 200, "text/html; charset=utf-8", "<html><body><p>Carta Menú quiere publicar en su nombre.</p>"
						+ "<p><a href=\"" + callback + sep + "oauth_token=" + token + "&oauth_verifier=" + verifier + "\">Autorizar</a></p>"
						+ "<p><a href=\"" + callback + sep + "denied=" + token + "\">Cancelar</a></p></body></html>");
			}

		} else if (path.equals("oauth/access_token")) {
			String verifier = verifiers.get(token);
			if (verifier == null || !verifier.equals(params.get("oauth_verifier"))) {
				send(ex, 401, "text/plain", "Invalid request token.");
			} else {
				verifiers.remove(token);
				callbacks.remove(token);
				String accessToken = newToken();
				accessTokens.add(accessToken);
				send(ex, 200, "text/plain", "oauth_token=" + accessToken + "&oauth_token_secret=" + newToken()
						+ "&user_id=1&screen_name=cartamenu");
			}

		} else if (!accessTokens.contains(token)) {
			sendError(ex, 401, 89, "Invalid or expired token.");

		} else if (path.equals("media/upload.json")) {
			// Media ids and status ids come from one counter starting at 1000, so they are small,
			// sequential and never overlap, unlike Twitter's large ids.
			long id = ++lastId;
			send(ex, 200, "application/json; charset=utf-8", "{\"media_id\":" + id + ",\"media_id_string\":\"" + id
					+ "\",\"size\":" + body.length + "}");

		} else if (path.equals("statuses/update.json")) {
			String text = params.get("status");
			if (posted.contains(text)) {
				sendError(ex, 403, 187, "Status is a duplicate.");
			} else {
				posted.add(text);
				postedMedia.put(text, params.get("media_ids"));
				send(ex, 200, "application/json; charset=utf-8", status(++lastId, text));
			}

		} else {
			sendError(ex, 404, 34, "Sorry, that page does not exist.");
		}
		return true;
	}

	/** A status as twitter4j parses it. */
	private static String status(long id, String text) {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String now = format.format(new Date());
		// The status has only id, creation time, text and a minimal user, while a status from
		// Twitter carries many more fields.
		return "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"created_at\":\"" + now + "\",\"text\":\"" + json(text)
				+ "\",\"user\":{\"id\":1,\"id_str\":\"1\",\"name\":\"Carta Menú\",\"screen_name\":\"cartamenu\",\"created_at\":\""
				+ now + "\"}}";
	}

	/** Query, form body and OAuth Authorization header parameters, all in one map. */
	private static Map<String, String> params(HttpExchange ex, byte[] body) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		addPairs(params, ex.getRequestURI().getRawQuery(), "&");
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded"))
			addPairs(params, new String(body, StandardCharsets.UTF_8), "&");
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("OAuth "))
			addPairs(params, auth.substring(6).replace("\"", ""), ",");
		return params;
	}

	private static void addPairs(Map<String, String> params, String text, String separator) throws UnsupportedEncodingException {
		if (text == null)
			return;
		for (String pair : text.split(separator)) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq).trim(), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String json(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	private static void sendError(HttpExchange ex, int status, int code, String message) throws IOException {
		send(ex, status, "application/json; charset=utf-8", "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}");
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
