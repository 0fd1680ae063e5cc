/*
 * Shares a product to Facebook. shareProduct first checks connectivity. It then picks an optional
 * cached photo file, builds the starting text with an optional hashtag prefix and opens an
 * editable post dialog. The dialog's post button passes the trimmed text to doPost, which shows a
 * blocking progress dialog and sends an async Graph request: a photo upload when the file exists,
 * a text feed post otherwise. The request callback closes both dialogs and shows a result toast.
 * The activity, session and dialog fields are set during a share and read later by listeners and
 * callbacks, so shareProduct must run before any of them.
 */
package com.dm.social;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.entity.Photos;
import com.dm.entity.Product;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.io.File;

public class FacebookManager {

    public static boolean FORCE_LOGIN = false;

    /**
     * Replaced on every shareProduct call, so listeners and callbacks from an earlier share use
     * the latest activity and session.
     */
    private BaseActivity act;
    private Session session;
    /**
     * Only one post dialog is tracked: showPostDialog dismisses the previous one, and the request
     * callbacks dismiss whichever is current.
     */
    private Dialog dialog;
    private ProgressDialog waiting;

    private boolean sendHashtag = true;
    private boolean sendPhoto = true;
    /**
     * Defaults to the app-wide hashtag and is joined to the product name when sendHashtag is true.
     */
    private String hashtag = DApp.FACEBOOK_HASHTAG;


    public void shareProduct(Session session, BaseActivity act, Product product, int photoIndex) {

        this.act = act;
        this.session = session;

        if (act.checkNetworkStatus()) {

            File file = null;

            // A photo is used only when enabled, the product has photos and photoIndex is
            // non-negative. A null entry at that index falls back to the first photo. The file is
            // named inside the cache directory and may not exist; later steps check for it.
            if (sendPhoto && product.photos.size() > 0 && photoIndex > -1) {
                Photos photo = product.photos.get(photoIndex);
                if (photo == null) photo = product.photos.get(0);

                File root = DApp.getCacheDir(act);
                file = new File(root, photo.photo_);
            }

            // For example, hashtag "#food" and product "Pasta" give the starting text "#food -
            // Pasta".
            if (sendHashtag) {
                showPostDialog(hashtag + " - " + product.getName(), file);
            } else {
                showPostDialog(product.getName(), file);
            }


        } else {

            // Without a network, only an informational alert is shown and nothing is posted.
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle(act.getString(R.string.no_internet));
            builder.setMessage(act.getString(R.string.no_social));
            builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();

        }
    }


    private void showPostDialog(String msg, final File file) {

        // Returning when the activity is finishing keeps a new dialog from being attached to a
        // closing window.
        if (dialog != null && dialog.isShowing() && !act.isFinishing()) {
            dialog.dismiss();
        }

        if (act.isFinishing()) {
            return;
        }

        dialog = new Dialog(act);
        dialog.setContentView(R.layout.social_publich_dialog);
        dialog.setTitle(act.getString(R.string.facebook_post_title));

        final EditText et = (EditText) dialog.findViewById(R.id.publish_text);
        et.setText(msg);
        // Places the cursor after the prefilled text so the user adds to it.
        et.setSelection(et.getText().length());

        TextView charLeft = (TextView) dialog.findViewById(R.id.charLeft);
        charLeft.setVisibility(View.GONE);

        Button btnPost = (Button) dialog.findViewById(R.id.btnpost);
        btnPost.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Whitespace-only input shows a toast and leaves the dialog open; otherwise the
                // trimmed text is what gets posted.
                String msg = et.getText().toString().trim();
                if (msg.length() == 0) {
                    showToast(act.getString(R.string.message_empty));
                } else {
                    doPost(msg, file);
                }
            }
        });

        // The preview is filled only when the cached file is really on disk; otherwise the photo
        // view is left as the layout defines it.
        if (file != null && file.exists()) {

            ImageView postPhoto = (ImageView) dialog.findViewById(R.id.publish_photo);
            postPhoto.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            postPhoto.setImageBitmap(bitmap);
        }


        Button btnCancelar = (Button) dialog.findViewById(R.id.btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        final InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard once the dialog appears, even though the text field has focus.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
            }
        });

        dialog.show();
    }


    private void doPost(String msg, File file) {

        // Dismisses a progress dialog still showing from an earlier post before the field is
        // replaced.
        if (waiting != null && waiting.isShowing()) {
            waiting.dismiss();
        }

        waiting = new ProgressDialog(act);
        waiting.setMessage(act.getString(R.string.facebook_posting));
        // Not cancelable, so it stays until the request callback dismisses it.
        waiting.setCancelable(false);
        waiting.show();

        Request request;

        // File existence is checked again here: with a file, the decoded bitmap and the message go
        // to the photos endpoint; otherwise only the message goes to the feed endpoint.
        if (file != null && file.exists()) {

            Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());

            Bundle postParams = new Bundle();
            postParams.putString("message", msg);
            postParams.putParcelable("picture", image);

            Request.Callback callback = new Request.Callback() {

                // Runs when the request completes: closes the progress and post dialogs, then
                // reports success only when the response carries no error.
                public void onCompleted(Response response) {
                    waiting.dismiss();
                    dialog.dismiss();

                    FacebookRequestError error = response.getError();
                    if (error == null) {
                        showToast(act.getString(R.string.facebook_post_ok));

                    } else {
                        showToast(act.getString(R.string.facebook_post_error));
                    }
                }
            };

            request = new Request(session, "me/photos", postParams, HttpMethod.POST, callback);
            // RequestAsyncTask runs the request off the UI thread.
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();

        } else {
            Bundle postParams = new Bundle();
            postParams.putString("message", msg);

            Request.Callback callback = new Request.Callback() {

                public void onCompleted(Response response) {
                    waiting.dismiss();
                    dialog.dismiss();

                    FacebookRequestError error = response.getError();
                    if (error == null) {
                        showToast(act.getString(R.string.facebook_post_ok));

                    } else {
                        showToast(act.getString(R.string.facebook_post_error));
                    }
                }
            };

            request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);
            RequestAsyncTask task = new RequestAsyncTask(request);
            task.execute();
        }

    }


    /**
     * Posts through runOnUiThread so the toast can be shown from any callback thread.
     */
    void showToast(final String msg) {

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }


    public boolean isSendHashtag() {
        return sendHashtag;
    }

    public void setSendHashtag(boolean sendHashtag) {
        this.sendHashtag = sendHashtag;
    }

    public boolean isSendPhoto() {
        return sendPhoto;
    }

    public void setSendPhoto(boolean sendPhoto) {
        this.sendPhoto = sendPhoto;
    }

    public String getHashtag() {
        return hashtag;
    }

    /**
     * Takes effect only on later shareProduct calls, because the text is built when the dialog
     * opens.
     */
    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

}
