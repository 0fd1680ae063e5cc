/*
 * Follows a customer through the profile screen. The profile option appears in the more menu only
 * while logged in, and the screen shows the stored name and phone. The server checks a password
 * change against the current password. Closing the session after confirmation finishes the screen,
 * shows the logout toast and removes the option again.
 */
package com.dm.orders.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dm.data.DApp;
import com.dm.options.ProfileOption;
import com.eltatra.activity.HomeGridMode;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyProfileTest extends CustomerTestCase {

	@Test
	public void profileChangesThePasswordAndLogsOut() throws Exception {
		HomeGridMode home = startApp("enable_delivery", true);
		// Before login the more menu must not offer the profile option; run is false so nothing
		// opens.
		assertFalse(moreOption(home, ProfileOption.class, false));
		login("ana@correo.com", "ana123");
		moreOption(home, ProfileOption.class, true);
		MyProfile profile = next(home, MyProfile.class);
		JSONObject ana = server.customers().getJSONObject(0);
		assertEquals(ana.getString("name"), ((TextView) profile.findViewById(R.id.inputName)).getText().toString());
		assertEquals(ana.getString("telephone"), ((TextView) profile.findViewById(R.id.inputPhone)).getText().toString());

		// A wrong current password: the server's message, nothing changes
		profile.findViewById(R.id.changePass).performClick();
		type(profile, R.id.inputCurrentPass, "otra");
		type(profile, R.id.inputNewPass, "ana456");
		type(profile, R.id.inputNewPass2, "ana456");
		profile.findViewById(R.id.sendNewPassword).performClick();
		waitForAlert(null);
		assertEquals("Email o clave incorrectos", alertMessage());
		// The customer object read above is the server's own, so its password field shows whether
		// a change was stored.
		assertEquals("ana123", ana.getString("password"));

		type(profile, R.id.inputCurrentPass, "ana123");
		profile.findViewById(R.id.sendNewPassword).performClick();
		// The wait ends when the profile zone shows again after the accepted change.
		waitFor(() -> profile.findViewById(R.id.profileZone).getVisibility() == View.VISIBLE);
		assertEquals("ana456", ana.getString("password"));
		assertEquals("ana456", DApp.orders.getCustomer().password);

		profile.findViewById(R.id.closeSession).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(profile.isFinishing());
		assertEquals(profile.getString(R.string.orders_customer_logout_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(DApp.orders.getCustomer().isLogged);
		assertFalse(moreOption(home, ProfileOption.class, false));
	}
}
