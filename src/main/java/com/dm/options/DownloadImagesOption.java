/*
 * Menu option that runs a network check, then a confirmation dialog, then starts DownloadService
 * and reacts when the service reports back. The accept button passes a Messenger wrapping this
 * option's handler in the extra "DownloadServiceMessenger". Any message arriving on that handler
 * counts as a finished download and produces a toast and a system notification. run must set the
 * activity field first, because the handler reads it. Without network, only an informational
 * dialog appears.
 */
package com.dm.options;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.Toast;

import com.eltatra.activity.BaseActivity;
import com.eltatra.activity.DownloadService;
import com.dm.data.IOption;
import com.dm.data.Option;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

@SuppressLint("HandlerLeak")
public class DownloadImagesOption extends Option implements IOption {

	/**
	 * Set by run and read by the handler; it stays null until run has been called.
	 */
	private BaseActivity activity;
	/**
	 * The content of msg is ignored, so any message delivered through the Messenger triggers the
	 * finished toast and notification.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			int icon = R.drawable.gcm_icon;
			String tickerText = "Descarga de imagenes finalizada";

			Toast.makeText(activity, tickerText, Toast.LENGTH_LONG).show();

			Notification noti = new Notification.Builder(
					activity.getBaseContext())
					.setContentTitle("Menu Carta Digital")
					.setContentText(tickerText).setSmallIcon(icon)
					.getNotification();

			NotificationManager notificationManager = (NotificationManager) activity
					.getBaseContext().getSystemService(
							Context.NOTIFICATION_SERVICE);

			// Auto-cancel removes the notification when it is tapped; sound and vibration use the
			// device defaults.
			noti.flags |= Notification.FLAG_AUTO_CANCEL;
			noti.defaults |= Notification.DEFAULT_SOUND;
			noti.defaults |= Notification.DEFAULT_VIBRATE;

			// The fixed id 0 makes a later completion replace the earlier notification instead of
			// adding a second one.
			notificationManager.notify(0, noti);

		}
	};

	public DownloadImagesOption(Context activity) {
		this.code = "images";
		this.title = activity.getString(R.string.opt_download_title);
		this.description = activity.getString(R.string.opt_download_desc);
	}

	@Override
	public void run(final BaseActivity activity) {

		this.activity = activity;

		// checkNetworkStatus decides which of the two dialogs appears; the offline branch never
		// starts the service.
		if (activity.checkNetworkStatus()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity
					.getString(R.string.download_images_question));
			builder.setMessage(activity.getString(R.string.download_images_msg));
			builder.setPositiveButton(activity.getString(R.string.accept),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							Intent intent = new Intent(activity,
									DownloadService.class);
							// The service replies through this Messenger, which wraps this
							// instance's handler, so the reply reaches this option and the
							// activity stored by run.
							intent.putExtra("DownloadServiceMessenger",
									new Messenger(handler));
							activity.startService(intent);

						}
					});
			builder.setNegativeButton(activity.getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.show();

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.opt_download_title));
			builder.setMessage(activity.getString(R.string.no_internet));
			builder.setPositiveButton(activity.getString(R.string.accept),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.show();
		}
	}
}
