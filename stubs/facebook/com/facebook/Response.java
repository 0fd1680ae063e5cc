// Stand-in for the Facebook Android SDK, which no registry serves: no network, a plain working replacement.
package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for Response of the Facebook Android SDK, which no registry serves: the outcome of one
 * Request, either its graph result or an error.
 */
public class Response {

	private final Request request;
	private final JSONObject graphObject;
	private final FacebookRequestError error;

	Response(Request request, JSONObject graphObject, FacebookRequestError error) {
		this.request = request;
		this.graphObject = graphObject;
		this.error = error;
	}

	public Request getRequest() {
		return request;
	}

	/** The graph result as JSON (the SDK wraps it in a GraphObject); null on error. */
	public JSONObject getGraphObject() {
		return graphObject;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
