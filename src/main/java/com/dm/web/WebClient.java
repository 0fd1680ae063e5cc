/*
 * Sends one request over HttpURLConnection and returns the whole response body. The getContentType
 * and getBody hooks decide how non-GET parameters are encoded, while a GET always puts formEncode
 * output in the URL. Timeouts, caller headers and the status check are the same for every
 * subclass.
 */
package com.dm.web;

import com.dm.data.DApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Cliente HTTP por defecto de AsyncCall: en un GET los parametros van en la query string; en los
 * demas metodos van en el cuerpo como campos de formulario. Todo en UTF-8.
 */
public class WebClient {

	/**
	 * Hace la peticion y devuelve el cuerpo de la respuesta; un estado que no es 2xx lanza IOException
	 */
	public String execute(String method, String url, Map<String, String> params, Map<String, String> headers) throws IOException {
		byte[] body = null;
		// The method name is compared exactly, so "get" in lower case takes the body branch.
		if (method.equals("GET")) {
			String query = formEncode(params);
			// For example, {a=1, b="x y"} gives url?a=1&b=x+y; with no parameters the URL stays
			// without a question mark.
			if (query.length() > 0)
				url += "?" + query;
		} else {
			// Even an empty map yields a body here: an empty string for forms, {} for JSON.
			body = getBody(params).getBytes("UTF-8");
		}
		
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			// One value, DApp.TIMEOUT, bounds both the connect and each read.
			conn.setConnectTimeout(DApp.TIMEOUT);
			conn.setReadTimeout(DApp.TIMEOUT);
			if (body != null)
				conn.setRequestProperty("Content-Type", getContentType());
			// Las cabeceras del llamador van despues: pueden reemplazar la de arriba
			for (Map.Entry<String, String> header : headers.entrySet())
				conn.setRequestProperty(header.getKey(), header.getValue());
			if (body != null) {
				conn.setDoOutput(true);
				// Fixed-length streaming sends Content-Length and does not buffer the body; it has
				// to be set before getOutputStream.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			
			int status = conn.getResponseCode();
			// Only 200 to 299 pass; a 304 or 404, for example, throws, and its message becomes
			// AsyncCall's error text.
			if (status < 200 || status > 299)
				throw new IOException("Error HTTP " + status + " " + conn.getResponseMessage());
			
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1)
				out.write(buffer, 0, count);
			is.close();
			// Bytes are gathered first and decoded once, so a multi-byte character split across
			// reads stays whole.
			return out.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			conn.disconnect();
		}
	}

	protected String getContentType() {
		return "application/x-www-form-urlencoded";
	}

	protected String getBody(Map<String, String> params) throws IOException {
		return formEncode(params);
	}

	/**
	 * nombre=valor&... codificados en UTF-8; un valor null va vacio
	 */
	protected String formEncode(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
			// For example, {a=null} gives "a=" with an empty value.
			if (param.getValue() != null)
				sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
