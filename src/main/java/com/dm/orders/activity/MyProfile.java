/*
 * Shows the customer's name, email and phone, read from DApp.orders, and swaps that view for a
 * password change form on request. The four buttons only route to showChangeZone, changePassword
 * and logout. The three password fields are shared: the form toggle clears them and changePassword
 * reads them. A password change goes to Customer.changePassword with a listener that closes the
 * form when done. Logout asks for confirmation before it clears the stored customer and finishes.
 */
package com.dm.orders.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.lib.ButtonPlus;
import com.dm.orders.entity.Customer;
import com.dm.orders.listeners.WebServiceListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

/**
 * The logged-in customer's data, with the password change form (which takes the place of the
 * data while open) and the logout.
 */
public class MyProfile extends BaseActivity {

	private LinearLayout profileZone;
	private LinearLayout changeZone;
	private EditText inputCurrentPass;
	private EditText inputNewPass;
	private EditText inputNewPass2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When missedData reports true, no layout is set and resetApp takes over, so none of the
		// view lookups or loadData below run.
		if (missedData()) {
			resetApp();
		} else {
			// Window features must be requested before setContentView, because Android refuses
			// them once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orders_customer_profile);

			hideAllTitleBarOptions();
			showBackOption();
			initTabBar();

			// The zones and password fields are kept in fields because showChangeZone and
			// changePassword use them after onCreate returns.
			profileZone = (LinearLayout) findViewById(R.id.profileZone);
			changeZone = (LinearLayout) findViewById(R.id.changeZone);
			inputCurrentPass = (EditText) findViewById(R.id.inputCurrentPass);
			inputNewPass = (EditText) findViewById(R.id.inputNewPass);
			inputNewPass2 = (EditText) findViewById(R.id.inputNewPass2);

			ButtonPlus changePass = (ButtonPlus) findViewById(R.id.changePass);
			changePass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showChangeZone(true);
				}
			});

			ButtonPlus backBtn = (ButtonPlus) findViewById(R.id.backBtn);
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showChangeZone(false);
				}
			});

			ButtonPlus sendNewPassword = (ButtonPlus) findViewById(R.id.sendNewPassword);
			sendNewPassword.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changePassword();
				}
			});

			ButtonPlus closeSession = (ButtonPlus) findViewById(R.id.closeSession);
			closeSession.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logout();
				}
			});

			loadData();
		}
	}

	@Override
	protected void loadData() {
		// Fills the three profile fields from the customer currently held by DApp.orders.
		Customer c = DApp.orders.getCustomer();
		((TextView) findViewById(R.id.inputName)).setText(c.name);
		((TextView) findViewById(R.id.inputEmail)).setText(c.email);
		((TextView) findViewById(R.id.inputPhone)).setText(c.phone);
	}

	/**
	 * Leaving the form clears it and hides the keyboard.
	 */
	private void showChangeZone(boolean show) {
		// The two zones are always opposites, so exactly one of the profile and the form is
		// visible.
		profileZone.setVisibility(show ? View.GONE : View.VISIBLE);
		changeZone.setVisibility(show ? View.VISIBLE : View.GONE);
		if (!show) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any view attached to the window supplies the token needed to close the keyboard.
			imm.hideSoftInputFromWindow(inputNewPass2.getWindowToken(), 0);
			inputCurrentPass.setText("");
			inputNewPass.setText("");
			inputNewPass2.setText("");
		}
	}

	private void changePassword() {
		String current = inputCurrentPass.getText().toString();
		String pass = inputNewPass.getText().toString();
		String pass2 = inputNewPass2.getText().toString();

		// The current and new passwords must both pass DApp.validateString, while the confirmation
		// is only compared with equals below. So a new "abc" with confirmation "abd" shows the
		// mismatch dialog and sends nothing.
		if (!DApp.validateString(current) || !DApp.validateString(pass)) {
			showMessageDialog(this, "Datos incompletos", "Complete la contraseña actual y la nueva");
		} else if (!pass.equals(pass2)) {
			showMessageDialog(this, "Contraseña", "La nueva contraseña y su confirmación no coinciden");
		} else {
			// Both listener callbacks dismiss the progress bar, so every request path closes it.
			showProgressBar(this, true);
			DApp.orders.getCustomer().changePassword(current, pass, getBaseContext(), new WebServiceListener() {
				@Override
				public void done(boolean result, String message) {
					dismissProgressBar();
					// Closing the form also clears the three fields and hides the keyboard before
					// the toast appears.
					showChangeZone(false);
					Toast.makeText(MyProfile.this, "Su contraseña ha sido cambiada", Toast.LENGTH_LONG).show();
				}

				@Override
				public void error(String message) {
					dismissProgressBar();
					// The listener's message is shown as is, and the form stays open with what was
					// typed.
					showMessageDialog(MyProfile.this, "Error", message);
				}
			});
		}
	}

	private void logout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.orders_customer_logout_title));
		builder.setMessage(getString(R.string.orders_customer_logout_question));
		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				Customer c = DApp.orders.getCustomer();
				// Stored preferences are removed before Customer.logout runs, and then the
				// activity finishes after the toast.
				c.removeFromPreferences(getBaseContext());
				c.logout(getBaseContext());
				Toast.makeText(MyProfile.this, getString(R.string.orders_customer_logout_msg), Toast.LENGTH_LONG).show();
				finish();
			}
		});
		builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Declining only closes the dialog, and the customer stays logged in.
				dialog.cancel();
			}
		});
		builder.show();
	}
}
