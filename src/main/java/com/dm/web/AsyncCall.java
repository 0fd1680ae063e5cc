/*
 * Runs one HTTP request as an AsyncTask. The setters fill the method, the URL, and parameters and
 * headers in insertion order. doInBackground hands them to a form WebClient, or to the JSON one
 * set through setWebClient. An IOException becomes the error text, and onPostExecute chooses the
 * listener method by whether that text is set.
 */
package com.dm.web;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Una peticion a un servicio web: se arma (url, parametros, cabeceras, cliente), execute() la hace
 * fuera del hilo principal y el listener recibe la respuesta o el error en el hilo principal.
 * Cada AsyncCall se ejecuta una sola vez.
 */
public class AsyncCall extends AsyncTask<Void, Void, String> {
	
	private static final String TAG = "AsyncCall";
	
	private String method;
	private String url;
	/**
	 * LinkedHashMap keeps insertion order, so parameters and headers go out in the order added;
	 * adding a name again replaces its value in place.
	 */
	private LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	private LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
	private WebClient webClient = new WebClient();
	private AsyncCallListener listener;
	/**
	 * Set only when a request fails; it is this being non-null, not a null result, that selects
	 * onErrorReceived.
	 */
	private String error;

	/**
	 * @param method "GET" o "POST"
	 */
	public AsyncCall(Context context, String method) {
		this.method = method;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void addParam(String name, String value) {
		params.put(name, value);
	}
	
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}
	
	public void setWebClient(WebClientJSON webClient) {
		this.webClient = webClient;
	}
	
	public void setAsyncCallListener(AsyncCallListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... args) {
		try {
			return webClient.execute(method, url, params, headers);
		} catch (IOException e) {
			// Falls back to toString when the exception has no message, so the listener never
			// receives a null error.
			error = e.getMessage() != null ? e.getMessage() : e.toString();
			Log.e(TAG, "Error en " + method + " " + url + ": " + error);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (error != null)
			listener.onErrorReceived(error);
		else
			listener.onResponseReceived(result);
	}
}
