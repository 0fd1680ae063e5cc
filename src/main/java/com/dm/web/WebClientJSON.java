/*
 * Changes only the body and the content type of WebClient, so the URL handling, timeouts and
 * status check stay the same. getBody turns each parameter value into a JSON value through
 * toJSONValue and writes them all as one object.
 */
package com.dm.web;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cliente que manda los parametros como un solo objeto JSON en el cuerpo (application/json, UTF-8):
 * cada parametro es una clave; un valor que es texto de un objeto o array JSON va como ese objeto o
 * array, los demas como texto y un null como null. En un GET se comporta como el cliente por defecto.
 */
public class WebClientJSON extends WebClient {

	public WebClientJSON(Context context) {
	}

	@Override
	protected String getContentType() {
		return "application/json";
	}

	@Override
	protected String getBody(Map<String, String> params) throws IOException {
		try {
			JSONObject obj = new JSONObject();
			for (Map.Entry<String, String> param : params.entrySet())
				obj.put(param.getKey(), toJSONValue(param.getValue()));
			return obj.toString();
		} catch (JSONException e) {
			// Wrapped as an IOException so AsyncCall reports it through onErrorReceived, the same
			// way as a network error.
			throw new IOException("Error al armar el JSON: " + e.getMessage());
		}
	}

	private Object toJSONValue(String value) {
		if (value == null)
			return JSONObject.NULL;
		// Trimmed only to detect JSON; plain text is sent untrimmed.
		String text = value.trim();
		try {
			if (text.startsWith("{"))
				return new JSONObject(text);
			if (text.startsWith("["))
				return new JSONArray(text);
		} catch (JSONException e) {
			// No es JSON valido: va como texto
		}
		// For example, "[1,2]" becomes the array [1,2], "{bad" stays the string "{bad", and " 5 "
		// stays a string with its spaces.
		return value;
	}
}
