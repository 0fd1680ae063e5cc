// Stand-in for the Facebook Android SDK, which no registry serves: no network, a plain working replacement.
package com.facebook;

/**
 * Stand-in for SessionLoginBehavior of the Facebook Android SDK, which no registry serves.
 */
public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK, SSO_ONLY, SUPPRESS_SSO
}
