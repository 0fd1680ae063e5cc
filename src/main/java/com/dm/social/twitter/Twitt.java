/*
 * Shows an editable dialog prefilled with a message, checks its length and posts it as a status
 * through the TwitterApp made in the constructor. When no access token is stored, pressing post
 * first runs TwitterApp.authorize, and the post starts from its login callback. The post itself
 * runs in a background AsyncTask behind a progress dialog, and its result is a string resource id
 * shown as a toast. The dialog and waiting fields are shared by showPostDialog and doPost, so
 * doPost closes the dialog that showPostDialog stored last.
 */
package com.dm.social.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Posts a tweet through an editable post dialog, logging in first when no access token is kept.
 * The photo goes with the tweet only when its file exists.
 */
public class Twitt {

	private static final String TAG = "Twitt";
	/**
	 * The counter and the post button both use this limit; a message of exactly 140 characters
	 * after trimming is accepted.
	 */
	private static final int MAX_LENGTH = 140;
	/** Twitter's error code for a tweet equal to one already posted. */
	private static final int DUPLICATE_STATUS = 187;

	private Activity act;
	private TwitterApp mTwitter;
	private Dialog dialog;
	private ProgressDialog waiting;

	/**
	 * forceLogin goes to TwitterApp, which then adds force_login to the authorization page it
	 * opens.
	 */
	public Twitt(Activity act, String consumerKey, String secretKey, boolean forceLogin) {
		this.act = act;
		this.mTwitter = new TwitterApp(act, consumerKey, secretKey, forceLogin);
	}

	/**
	 * Only opens the dialog; nothing is posted until the user presses post.
	 */
	public void shareToTwitter(String text, File photo) {
		showPostDialog(text, photo);
	}

	/** With hashtag "#menu" and text "Pasta", the prefilled text is "#menu - Pasta". */
	public void shareToTwitter(String text, File photo, String hashtag) {
		showPostDialog(hashtag + " - " + text, photo);
	}

	private void showPostDialog(String msg, final File photo) {

		// A new dialog is made on every call and replaces the stored one, which doPost dismisses
		// later.
		dialog = new Dialog(act);
		dialog.setContentView(R.layout.social_publich_dialog);
		dialog.setTitle(act.getString(R.string.twitter_twitt_title));

		final EditText et = (EditText) dialog.findViewById(R.id.publish_text);
		final TextView charLeft = (TextView) dialog.findViewById(R.id.charLeft);
		// charLeft shows what is left of the tweet, negative once it is too long.
		et.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// For example, 150 characters show -10; the counter counts untrimmed text, so
				// trailing spaces count here but are dropped at posting.
				charLeft.setText(String.valueOf(MAX_LENGTH - s.length()));
			}
		});
		// Set after the watcher is attached so the counter is already right for the prefilled
		// text; the cursor then moves to the end.
		et.setText(msg);
		et.setSelection(et.getText().length());

		Button btnPost = (Button) dialog.findViewById(R.id.btnpost);
		btnPost.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Trimmed before both checks and before posting, so a box holding only spaces
				// counts as empty.
				final String msg = et.getText().toString().trim();
				if (msg.length() == 0) {
					Toast.makeText(act, R.string.message_empty, Toast.LENGTH_SHORT).show();
				} else if (msg.length() > MAX_LENGTH) {
					Toast.makeText(act, R.string.twitter_length_exceeded, Toast.LENGTH_SHORT).show();
				} else if (mTwitter.hasAccessToken()) {
					doPost(msg, photo);
				} else {
					// msg and photo are captured here, so the login callback posts what the box
					// held when post was pressed.
					mTwitter.authorize(new TwitterApp.LoginListener() {
						public void onLogin() {
							doPost(msg, photo);
						}
					});
				}
			}
		});

		// With no file on disk the preview keeps its layout visibility; doInBackground makes the
		// same check, so the preview and the upload agree.
		if (photo != null && photo.exists()) {
			ImageView postPhoto = (ImageView) dialog.findViewById(R.id.publish_photo);
			postPhoto.setVisibility(View.VISIBLE);
			postPhoto.setImageBitmap(BitmapFactory.decodeFile(photo.getAbsolutePath()));
		}

		Button btnCancelar = (Button) dialog.findViewById(R.id.btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/** Both dialogs close when the post ends, and the outcome is shown as a toast. */
	private void doPost(final String msg, final File photo) {

		// Not cancelable, so the user cannot leave it while the post is in flight; onPostExecute
		// closes it.
		waiting = new ProgressDialog(act);
		waiting.setMessage(act.getString(R.string.twitter_posting));
		waiting.setCancelable(false);
		waiting.show();

		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				try {
					Twitter twitter = mTwitter.getTwitter();
					StatusUpdate update = new StatusUpdate(msg);
					// The media is uploaded first and its id is attached; a failed upload throws
					// TwitterException and no status is posted.
					if (photo != null && photo.exists())
						update.setMediaIds(twitter.uploadMedia(photo).getMediaId());
					twitter.updateStatus(update);
					return R.string.twitter_post_ok;
				} catch (TwitterException e) {
					Log.e(TAG, "Post", e);
					// Error 187 gets its own message; every other Twitter failure, a failed upload
					// included, gets the generic one.
					return e.getErrorCode() == DUPLICATE_STATUS ? R.string.twitter_duplicated_twitt_error : R.string.twitter_post_error;
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Runs on the UI thread; result is a string resource id, which Toast.makeText
				// resolves.
				waiting.dismiss();
				dialog.dismiss();
				Toast.makeText(act, result, Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}
}
