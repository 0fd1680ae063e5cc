// Stand-in for the Facebook Android SDK, which no registry serves: no network, a plain working replacement.
package com.facebook;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RequestAsyncTask of the Facebook Android SDK, which no registry serves: runs the
 * requests off the main thread and gives each callback its response on it.
 */
public class RequestAsyncTask extends AsyncTask<Void, Void, List<Response>> {

	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	@Override
	protected List<Response> doInBackground(Void... params) {
		List<Response> responses = new ArrayList<Response>();
		// Requests run one after another here; the SDK sends several as one batch call.
		for (Request request : requests)
			responses.add(request.execute());
		return responses;
	}

	@Override
	protected void onPostExecute(List<Response> responses) {
		for (Response response : responses) {
			if (response.getRequest().getCallback() != null)
				response.getRequest().getCallback().onCompleted(response);
		}
	}
}
