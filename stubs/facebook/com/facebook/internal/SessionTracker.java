// Stand-in for the Facebook Android SDK, which no registry serves: no network, a plain working replacement.
package com.facebook.internal;

import android.content.Context;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Stand-in for SessionTracker of the Facebook Android SDK, which no registry serves: passes the
 * state changes of one session, or of the active session when none is given, to a callback.
 */
public class SessionTracker {

	private Session session;
	private final Session.StatusCallback callback;
	private final Session.StatusCallback tracking = new Session.StatusCallback() {
		public void call(Session changed, SessionState state, Exception exception) {
			if (changed == getSession())
				callback.call(changed, state, exception);
		}
	};

	public SessionTracker(Context context, Session.StatusCallback callback, Session session, boolean startTracking) {
		this.callback = callback;
		this.session = session;
		if (startTracking)
			startTracking();
	}

	/** The tracked session, or the active session when none was set. */
	public Session getSession() {
		return session == null ? Session.getActiveSession() : session;
	}

	public Session getOpenSession() {
		Session openSession = getSession();
		return openSession != null && openSession.isOpened() ? openSession : null;
	}

	public void setSession(Session newSession) {
		session = newSession;
	}

	public void startTracking() {
		Session.addGlobalCallback(tracking);
	}

	public void stopTracking() {
		Session.removeGlobalCallback(tracking);
	}
}
