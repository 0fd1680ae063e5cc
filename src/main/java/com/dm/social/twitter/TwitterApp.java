/*
 * Keeps the OAuth settings for twitter4j and the access token stored in private SharedPreferences.
 * authorize runs the login as a chain: a background request for a request token, the WebView
 * dialog, and a background exchange of the verifier, and each step starts the next one only when
 * it succeeds. Every failure on the way ends in the same login_error toast, and the listener is
 * not called. The progress field is shared by the two background steps. getTwitter builds a new
 * client on each call, signed with whatever token is stored at that moment.
 */
package com.dm.social.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dm.data.DApp;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter account of the app. The access token is kept in SharedPreferences; without it, login
 * goes through OAuth: request token, the authorization page in a WebView dialog, whose callback
 * URL brings the oauth_verifier, then the access token. All Twitter URLs hang from
 * DApp.TWITTER_URL.
 */
public class TwitterApp {

	/**
	 * Called once, on the UI thread, and only after both token keys are saved; a failed or denied
	 * login never calls it.
	 */
	public interface LoginListener {
		void onLogin();
	}

	private static final String TAG = "TwitterApp";
	/**
	 * Sent with the request-token call; the WebView catches pages that start with it and does not
	 * load them.
	 */
	private static final String CALLBACK_URL = "cartamenu-twitter://callback";
	/**
	 * Name of the preference file; the two keys below are written and removed together.
	 */
	private static final String PREFERENCES = "twitter";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String ACCESS_TOKEN_SECRET = "access_token_secret";

	private Activity act;
	private Configuration conf;
	private boolean forceLogin;
	private SharedPreferences prefs;
	/**
	 * Shared by the two background steps of login; each step shows its own dialog and dismisses it
	 * in onPostExecute.
	 */
	private ProgressDialog progress;

	public TwitterApp(Activity act, String consumerKey, String secretKey, boolean forceLogin) {
		this.act = act;
		this.forceLogin = forceLogin;
		this.prefs = act.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE);
		// The consumer key and secret live only in this Configuration, which every client made by
		// getTwitter and authorize uses.
		this.conf = new ConfigurationBuilder()
				.setOAuthConsumerKey(consumerKey)
				.setOAuthConsumerSecret(secretKey)
				.setRestBaseURL(DApp.TWITTER_URL)
				.setUploadBaseURL(DApp.TWITTER_URL)
				.setOAuthRequestTokenURL(DApp.TWITTER_URL + "oauth/request_token")
				.setOAuthAuthorizationURL(DApp.TWITTER_URL + "oauth/authorize")
				.setOAuthAccessTokenURL(DApp.TWITTER_URL + "oauth/access_token")
				.setOAuthAuthenticationURL(DApp.TWITTER_URL + "oauth/authenticate")
				.build();
	}

	public void resetAccessToken() {
		// Both keys go in one commit, so hasAccessToken turns false and the next post starts a
		// login.
		prefs.edit().remove(ACCESS_TOKEN).remove(ACCESS_TOKEN_SECRET).commit();
	}

	public boolean hasAccessToken() {
		// Only the token key is checked; getAccessToken writes both keys in one commit, so they
		// are present together.
		return prefs.contains(ACCESS_TOKEN);
	}

	/**
	 * A client with the kept access token. The token is read from the preferences on every call,
	 * so a reset done through another TwitterApp is seen here too.
	 */
	public Twitter getTwitter() {
		Twitter twitter = new TwitterFactory(conf).getInstance();
		if (hasAccessToken())
			twitter.setOAuthAccessToken(new AccessToken(prefs.getString(ACCESS_TOKEN, null), prefs.getString(ACCESS_TOKEN_SECRET, null)));
		return twitter;
	}

	/**
	 * Logs in and keeps the access token; the listener runs on the UI thread once it is kept. Any
	 * failure shows login_error.
	 */
	public void authorize(final LoginListener listener) {
		// Overwrites progress; onPostExecute dismisses it before any later dialog opens.
		progress = ProgressDialog.show(act, "", act.getString(R.string.social_loading_message));
		// This one client is carried through the WebView step to getAccessToken, which exchanges
		// the verifier on it.
		final Twitter twitter = new TwitterFactory(conf).getInstance();

		new AsyncTask<Void, Void, RequestToken>() {

			@Override
			protected RequestToken doInBackground(Void... params) {
				try {
					// A network call, so it runs off the UI thread; the callback URL tells Twitter
					// where to redirect once the user decides.
					return twitter.getOAuthRequestToken(CALLBACK_URL);
				} catch (TwitterException e) {
					Log.e(TAG, "Request token", e);
					// null marks the failure for onPostExecute; the exception itself only reaches
					// the log.
					return null;
				}
			}

			@Override
			protected void onPostExecute(RequestToken requestToken) {
				progress.dismiss();
				if (requestToken == null)
					showLoginError();
				else
					showLoginDialog(twitter, requestToken, listener);
			}
		}.execute();
	}

	private void showLoginDialog(final Twitter twitter, final RequestToken requestToken, final LoginListener listener) {
		// Made from conf: RequestToken.getAuthorizationURL reads twitter4j's global settings.
		// force_login asks Twitter for the user's credentials even when a session is open.
		String url = conf.getOAuthAuthorizationURL() + "?oauth_token=" + requestToken.getToken();
		// For example, token abc with forceLogin gives DApp.TWITTER_URL +
		// "oauth/authorize?oauth_token=abc&force_login=true".
		if (forceLogin)
			url += "&force_login=true";

		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView web = new WebView(act);
		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every other page, such as the login form and its redirects, loads in the WebView
				// as usual.
				if (!url.startsWith(CALLBACK_URL))
					return false;

				// The callback brings oauth_verifier when the user authorized the app, and
				// "denied" when not.
				dialog.dismiss();
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				// A denial carries no verifier, so it ends as a login error without the
				// access-token step.
				if (verifier == null)
					showLoginError();
				else
					getAccessToken(twitter, requestToken, verifier, listener);
				// Returning true keeps the WebView from trying to load the custom scheme.
				return true;
			}
		});
		dialog.setContentView(web, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		web.loadUrl(url);
		dialog.show();
	}

	private void getAccessToken(final Twitter twitter, final RequestToken requestToken, final String verifier, final LoginListener listener) {
		// Replaces the reference kept by authorize, whose dialog was already dismissed.
		progress = ProgressDialog.show(act, "", act.getString(R.string.social_finalizing_message));

		new AsyncTask<Void, Void, AccessToken>() {

			@Override
			protected AccessToken doInBackground(Void... params) {
				try {
					return twitter.getOAuthAccessToken(requestToken, verifier);
				} catch (TwitterException e) {
					Log.e(TAG, "Access token", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(AccessToken accessToken) {
				progress.dismiss();
				if (accessToken == null) {
					showLoginError();
				} else {
					// Saved before onLogin, so hasAccessToken and getTwitter already see the token
					// when the listener posts; commit writes at once on the UI thread.
					prefs.edit().putString(ACCESS_TOKEN, accessToken.getToken())
							.putString(ACCESS_TOKEN_SECRET, accessToken.getTokenSecret()).commit();
					listener.onLogin();
				}
			}
		}.execute();
	}

	private void showLoginError() {
		Toast.makeText(act, R.string.login_error, Toast.LENGTH_SHORT).show();
	}
}
