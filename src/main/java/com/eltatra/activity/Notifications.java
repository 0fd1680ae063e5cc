/*
 * Shows the config's blackboard notifications as a list without dividers, with the blackboard
 * footer text below it and a close button that ends the screen. When missedData() reports true, it
 * calls resetApp() instead.
 */
package com.eltatra.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.adapter.NotificationAdapter;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class Notifications extends BaseActivity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		if (missedData()) {
			resetApp();
		} else {
			setContentView(R.layout.notifications_layout);

			ListView notificationsList = (ListView) this
					.findViewById(R.id.listView_notifications);
			TextView dialogTitle = (TextView) this
					.findViewById(R.id.dialogTitle);
			TextView notificationFooter = (TextView) this
					.findViewById(R.id.notification_footer);

			ImageButton closeButton = (ImageButton) this
					.findViewById(R.id.closeBtn);
			closeButton.setBackgroundColor(Color.TRANSPARENT);

			dialogTitle.setText("TITULO");
			notificationFooter.setText(app.config.blackboard_footer);
			// The divider is cleared and its height set to zero so that no separator line is drawn
			// between rows.
			notificationsList.setDivider(null);
			notificationsList.setDividerHeight(0);

			NotificationAdapter adapter = new NotificationAdapter(this,
					app.config.blackboard_notifications);
			notificationsList.setAdapter(adapter);

			// Closing only finishes this activity, which returns to the screen that opened it.
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					finish();
				}
			});
		}
	}
}
