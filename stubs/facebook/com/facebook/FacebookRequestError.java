// Stand-in for the Facebook Android SDK, which no registry serves: no network, a plain working replacement.
package com.facebook;

/**
 * Stand-in for FacebookRequestError of the Facebook Android SDK, which no registry serves.
 */
public final class FacebookRequestError {

	/**
	 * Only a message is held; the SDK's error also carries codes and a category.
	 */
	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
