/*
 * Fetches a URL and packs the status code and the raw body bytes into a GCMResponse, leaving their
 * meaning to the caller.
 */
package com.eltatra.activity;

import com.dm.data.DApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET to the own push server.
 */
public class GCMHTTPManager {

	/**
	 * Any HTTP status is returned with its body (empty when the server sends none); only a failed
	 * connection throws.
	 */
	public GCMResponse get(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Both timeouts use DApp.TIMEOUT, the same value as WebClient.
		conn.setConnectTimeout(DApp.TIMEOUT);
		conn.setReadTimeout(DApp.TIMEOUT);
		try {
			GCMResponse response = new GCMResponse();
			response.status = conn.getResponseCode();
			// Below 400 the body comes from the normal stream, from 400 up from the error stream,
			// which can be null; a 404 with no body gives status 404 and an empty array.
			InputStream in = response.status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
				in.close();
			}
			response.body = out.toByteArray();
			return response;
		} finally {
			conn.disconnect();
		}
	}
}
