// Stand-in for the Facebook Android SDK, which no registry serves: no network, a plain working replacement.
package com.facebook;

/**
 * Stand-in for SessionState of the Facebook Android SDK, which no registry serves.
 */
public enum SessionState {
	/**
	 * The SDK also has CREATED_TOKEN_LOADED, OPENING, OPENED_TOKEN_UPDATED and
	 * CLOSED_LOGIN_FAILED; only these three exist here.
	 */
	CREATED, OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
