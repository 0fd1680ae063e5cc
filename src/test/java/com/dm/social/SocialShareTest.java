/*
 * Shares a product from its detail screen to Facebook and Twitter under Robolectric with the test
 * server. openDetailWithCachedPhoto opens the first product and waits until its photo is in the
 * cache, and then a social icon opens the post dialog with the hashtag and the product title.
 * Facebook refuses blank text and records the post in the log under the "Request" tag. Twitter
 * counts the characters left out of 140, refuses longer text and asks for login in a WebView,
 * where the test follows the authorization link; TwitterService records the tweets and a repeated
 * tweet is refused as a duplicate.
 */
package com.dm.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.ServerTestCase;
import com.dm.data.DApp;
import com.eltatra.activity.Description;
import com.eltatra.activity.HomeGridMode;
import com.eltatra.activity.SubCategory;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.TwitterService;

public class SocialShareTest extends ServerTestCase {

	/**
	 * Set by openDetailWithCachedPhoto, which must run before socialIcon is used.
	 */
	private Description detail;

	@Test
	public void facebookPostsTheTextAndTheShownPhoto() throws Exception {
		String text = openDetailWithCachedPhoto();
		socialIcon(0).performClick();
		Dialog dialog = waitForPostDialog(null);
		EditText et = (EditText) dialog.findViewById(R.id.publish_text);
		assertEquals(DApp.FACEBOOK_HASHTAG + " - " + text, et.getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.publish_photo).getVisibility());

		// Text of spaces only counts as empty; the dialog stays open.
		et.setText("  ");
		dialog.findViewById(R.id.btnpost).performClick();
		assertToast(R.string.message_empty);
		assertTrue(dialog.isShowing());

		et.setText("Muy ricas " + text);
		dialog.findViewById(R.id.btnpost).performClick();
		waitForToast(R.string.facebook_post_ok);
		assertFalse(dialog.isShowing());
		List<ShadowLog.LogItem> posts = ShadowLog.getLogsForTag("Request");
		// The last message logged under the "Request" tag is the photo post with the typed text.
		assertEquals("POST me/photos: Muy ricas " + text, posts.get(posts.size() - 1).msg);
	}

	@Test
	public void twitterLogsInAndPostsTheTweetWithThePhoto() throws Exception {
		String text = DApp.TWITTER_HASHTAG + " - " + openDetailWithCachedPhoto();
		socialIcon(1).performClick();
		Dialog dialog = waitForPostDialog(null);
		EditText et = (EditText) dialog.findViewById(R.id.publish_text);
		TextView charLeft = (TextView) dialog.findViewById(R.id.charLeft);
		assertEquals(text, et.getText().toString());
		// The counter shows 140 minus the text length.
		assertEquals(String.valueOf(140 - text.length()), charLeft.getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.publish_photo).getVisibility());

		// Pads with '!' up to 141 characters, one over the limit, so the counter reads -1.
		et.setText(text + new String(new char[141 - text.length()]).replace('\0', '!'));
		assertEquals("-1", charLeft.getText().toString());
		dialog.findViewById(R.id.btnpost).performClick();
		assertToast(R.string.twitter_length_exceeded);
		// No login dialog appeared, since the post dialog is still the latest one.
		assertSame(dialog, ShadowDialog.getLatestDialog());

		et.setText(text);
		dialog.findViewById(R.id.btnpost).performClick();
		authorizeOnTheLoginPage();
		waitForToast(R.string.twitter_post_ok);
		assertFalse(dialog.isShowing());
		List<String> posted = TwitterService.getPosted();
		assertEquals(text, posted.get(posted.size() - 1));
		assertNotNull(TwitterService.getMediaIds(text));

		// The same tweet again: a new share asks for the login again and the reply is a duplicate
		socialIcon(1).performClick();
		// Passing the old dialog makes the wait pick up a new instance only.
		dialog = waitForPostDialog(dialog);
		dialog.findViewById(R.id.btnpost).performClick();
		authorizeOnTheLoginPage();
		waitForToast(R.string.twitter_duplicated_twitt_error);
		// The duplicate adds nothing to the recorded tweets.
		assertEquals(posted.size(), TwitterService.getPosted().size());
	}

	/** Home, first category, first product; returns its name once its photo is in the cache */
	private String openDetailWithCachedPhoto() throws Exception {
		HomeGridMode home = startApp();
		shadowOf((GridView) home.findViewById(R.id.gridView)).performItemClick(0);
		SubCategory sub = next(home, SubCategory.class);
		shadowOf((ListView) sub.findViewById(R.id.listView_category)).performItemClick(1);
		detail = next(sub, Description.class);
		// The cache file is named after the first photo of the first product, and the test waits
		// until it exists.
		final File photo = new File(DApp.getCacheDir(detail), app.categories.get(0).products.get(0).photos.get(0).photo_);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return photo.exists();
			}
		});
		return ((TextView) detail.findViewById(R.id.item_title_text)).getText().toString();
	}

	private View socialIcon(int index) {
		return ((LinearLayout) detail.findViewById(R.id.social_icons)).getChildAt(index);
	}

	private static Dialog waitForPostDialog(final Dialog previous) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// A post dialog is known by its publish_text view.
				return d != null && d != previous && d.isShowing() && d.findViewById(R.id.publish_text) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The user follows the page's "Autorizar" link in the login dialog's WebView */
	private static void authorizeOnTheLoginPage() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// The login dialog is the first latest dialog that is neither a progress dialog
				// nor a post dialog.
				return !(d instanceof ProgressDialog) && d.findViewById(R.id.publish_text) == null;
			}
		});
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		WebView web = (WebView) content.getChildAt(0);
		// The shadow WebView only records the URL it was given, so the page is fetched directly.
		InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream();
		// The \A delimiter makes the whole stream a single token.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		Matcher link = Pattern.compile("href=\"([^\"]*)\">Autorizar<").matcher(page);
		assertTrue(link.find());
		// Handing the link to the WebViewClient stands for the user following it, and true means
		// the client took it over.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
	}

	private void assertToast(int text) {
		assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
	}

	private void waitForToast(final int text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the latest toast shows the expected text.
				return app.getString(text).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
