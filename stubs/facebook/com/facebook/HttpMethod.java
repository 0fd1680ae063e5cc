// Stand-in for the Facebook Android SDK, which no registry serves: no network, a plain working replacement.
package com.facebook;

/**
 * Stand-in for HttpMethod of the Facebook Android SDK, which no registry serves.
 */
public enum HttpMethod {
	GET, POST, DELETE
}
