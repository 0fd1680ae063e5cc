// Stand-in for the Facebook Android SDK, which no registry serves: no network, a plain working replacement.
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for Request of the Facebook Android SDK, which no registry serves. Facebook is not
 * reached: a request of an open session succeeds with a graph result holding a new id, and one
 * without an open session fails, as the SDK's would.
 */
public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public Callback getCallback() {
		return callback;
	}

	Response execute() {
		if (session == null || !session.isOpened())
			return new Response(this, null, new FacebookRequestError("Session is not open"));

		Log.i("Request", httpMethod + " " + graphPath + ": " + parameters.getString("message"));
		// httpMethod and graphPath are only logged: every request gets the same one-field id
		// reply, whereas the Graph API answers according to method and path.
		JSONObject graphObject = new JSONObject();
		try {
			graphObject.put("id", UUID.randomUUID().toString());
		} catch (JSONException e) {
			return new Response(this, null, new FacebookRequestError(e.getMessage()));
		}
		return new Response(this, graphObject, null);
	}
}
