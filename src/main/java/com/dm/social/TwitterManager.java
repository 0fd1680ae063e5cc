/*
 * Shares a product to Twitter. It checks connectivity, builds the Twitter helpers from the app's
 * consumer keys and resolves an optional cached photo file. It then hands posting to Twitt, with
 * or without the hashtag. Without a network it only shows an alert. The hashtag and photo flags
 * are per-instance settings read on each call.
 */
package com.dm.social;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.entity.Photos;
import com.dm.entity.Product;
import com.dm.social.twitter.Twitt;
import com.dm.social.twitter.TwitterApp;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import java.io.File;

public class TwitterManager {

    /**
     * Static and passed to both helpers on every share, so changing it affects all instances.
     */
    public static boolean FORCE_LOGIN = true;
    private boolean sendHashtag = true;
    private boolean sendPhoto = true;

    private String hashtag = DApp.TWITTER_HASHTAG;

    public void shareProduct(BaseActivity act, Product product, int photoIndex) {

        if (act.checkNetworkStatus()) {

            TwitterApp mTwitter = new TwitterApp(act, DApp.TWITTER_CONSUMER_KEY, DApp.TWITTER_SECRET_KEY, FORCE_LOGIN);
            Twitt twitt = new Twitt(act, DApp.TWITTER_CONSUMER_KEY, DApp.TWITTER_SECRET_KEY, FORCE_LOGIN);
            mTwitter.resetAccessToken();

            File file = null;

            // A photo file is chosen only when enabled, the product has photos and photoIndex is
            // non-negative. A null entry is replaced by the first photo, and the file may be
            // missing from disk.
            if (sendPhoto && product.photos.size() > 0 && photoIndex > -1) {
                Photos photo = product.photos.get(photoIndex);
                if (photo == null) photo = product.photos.get(0);

                File root = DApp.getCacheDir(act);
                file = new File(root, photo.photo_);
            }

            // The hashtag is passed as its own argument rather than prefixed to the name, so Twitt
            // decides how it is combined with the text.
            if (sendHashtag) {
                twitt.shareToTwitter(product.getName(), file, hashtag);
            } else {
                twitt.shareToTwitter(product.getName(), file);
            }

        } else {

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

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

}
