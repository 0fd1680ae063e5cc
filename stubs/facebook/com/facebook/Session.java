// Stand-in for the Facebook Android SDK, which no registry serves: no network, a plain working replacement.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Session of the Facebook Android SDK, which no registry serves. Facebook's sign-in
 * is not rebuilt: a session opens as soon as it is asked to, and its state changes reach the
 * callbacks on the main thread, as in the SDK.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;
	/** Callbacks that hear every session, as SessionTracker's do. */
	private static final List<StatusCallback> globalCallbacks = new ArrayList<StatusCallback>();

	private final String applicationId;
	private SessionState state = SessionState.CREATED;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private Session(String applicationId) {
		this.applicationId = applicationId;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static void addGlobalCallback(StatusCallback callback) {
		globalCallbacks.add(callback);
	}

	public static void removeGlobalCallback(StatusCallback callback) {
		globalCallbacks.remove(callback);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	/**
	 * The SDK throws UnsupportedOperationException when an already opened session is opened again,
	 * and passes through OPENING while its login runs; here the request is ignored and any state
	 * moves straight to OPENED.
	 */
	public void openForPublish(OpenRequest openRequest) {
		setState(SessionState.OPENED);
	}

	public void closeAndClearTokenInformation() {
		setState(SessionState.CLOSED);
	}

	/** No login activity is started, so no result belongs to this session. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void setState(final SessionState newState) {
		state = newState;
		handler.post(new Runnable() {
			public void run() {
				for (StatusCallback callback : new ArrayList<StatusCallback>(globalCallbacks))
					callback.call(Session.this, newState, null);
			}
		});
	}

	public static final class Builder {
		private String applicationId;

		/** The SDK keeps the context for its token cache; no token is kept here. */
		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			return new Session(applicationId);
		}
	}

	/** The login behaviour is kept, but no login screen is shown here to follow it. */
	public static final class OpenRequest {
		private List<String> permissions = new ArrayList<String>();
		private SessionLoginBehavior loginBehavior = SessionLoginBehavior.SSO_WITH_FALLBACK;

		/** The SDK starts its login screen from this activity; none is started here. */
		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			this.loginBehavior = loginBehavior;
			return this;
		}
	}
}
