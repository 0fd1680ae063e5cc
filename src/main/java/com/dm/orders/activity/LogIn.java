/*
 * Signs an orders customer in. Username and password go to Customer.login asynchronously behind a
 * progress bar. On success it returns result code 2 to the caller and finishes, adding the
 * caller's product_id when the launching intent carried requestCode 5. The same screen also starts
 * registration and swaps to a password-recovery panel. Under one configuration it also offers a QR
 * code path, whose result processQRCode handles before finishing with the same result routing.
 * loadData reloads the customer from preferences and prefills the form when keepSession is set.
 */
package com.dm.orders.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.entity.Config;
import com.dm.lib.ButtonPlus;
import com.dm.lib.TextViewPlus;
import com.dm.orders.entity.Customer;
import com.dm.orders.listeners.WebServiceListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class LogIn extends BaseActivity {

    private void initTitleBarOptions() {
        showBackOption();
        showSearchOption();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When missedData reports true, the app is reset and onCreate returns before any layout is
        // set, so none of the listeners below exist.
        if(missedData()) {
            resetApp();
            return;
        }

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.orders_customer_login);

        hideAllTitleBarOptions();
        initTitleBarOptions();
        initTabBar();

        // The QR zone is made visible only when all three settings hold: pro version, in-place
        // orders enabled and QR code ordering mode.
        if(app.config.app_version == Config.VERSION_PRO && app.config.enable_orders_inplace && app.config.orders_mode == Config.ORDERS_QRCODE) {
            LinearLayout qrCodeZone = (LinearLayout) findViewById(R.id.qrcodeZone);
            qrCodeZone.setVisibility(View.VISIBLE);
            ButtonPlus scanQRCode = (ButtonPlus) findViewById(R.id.scanQRCode);
            final BaseActivity activity = this;
            scanQRCode.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DApp.orders.getCustomer().scanQRCode(activity);
                }
            } );

        }

        ButtonPlus sendLogin = (ButtonPlus) findViewById(R.id.sendLogin);
        // Kept as a final local because the nested listeners need the activity, not themselves,
        // for dialogs, progress and the login call.
        final BaseActivity activity = this;
        sendLogin.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fields are looked up on every click, so the current text is always read.
                EditText usernameInput = (EditText) findViewById(R.id.inputUsername);
                EditText passInput = (EditText) findViewById(R.id.inputPass);

                String username = usernameInput.getText().toString();
                String pass = passInput.getText().toString();

                // Hides the keyboard before validating, so the dialog or progress bar that follows
                // is not covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passInput.getWindowToken(), 0);

                // The request goes out only when DApp.validateString accepts both values;
                // otherwise a localized missing-data dialog is shown.
                if (DApp.validateString(username) && DApp.validateString(pass)) {
                    activity.showProgressBar(activity, true);
                    Customer customer = DApp.orders.getCustomer();
                    CheckBox keepSessionInput = (CheckBox) findViewById(R.id.keepSession);
                    boolean keepSession = keepSessionInput.isChecked();
                    // The keepSession choice goes with the login; loadData later reads
                    // customer.keepSession to decide whether to prefill the form.
                    customer.login(username, pass, keepSession, activity, new WebServiceListener() {
                        @Override
                        public void done(boolean result, String message) {
                            activity.dismissProgressBar();
                            if (result) {
                                Toast.makeText(activity, activity.getString(R.string.orders_customer_login_ok_msg), Toast.LENGTH_LONG).show();

                                // Routing depends on the extras of the intent that opened this
                                // screen: requestCode 5 sends product_id back with result 2, and
                                // any other or missing requestCode returns a bare 2.
                                Bundle bundle = getIntent().getExtras();
                                if (bundle != null && bundle.containsKey("requestCode")) {
                                    if (bundle.getInt("requestCode") == 5) {
                                        Intent intent = new Intent();
                                        intent.putExtra("product_id", bundle.getString("product_id"));
                                        setResult(2, intent);
                                    } else {
                                        setResult(2);
                                    }
                                } else {
                                    setResult(2);
                                }
                                finish();
                            } else {
                                // The call completed but was rejected, so the screen stays open
                                // with a fixed message.
                                showMessageDialog(activity, "Login", "Login incorrecto");
                            }
                        }

                        @Override
                        public void error(String message) {
                            // On a service error the progress bar is dismissed and the service's
                            // own message is shown.
                            activity.dismissProgressBar();
                            showMessageDialog(activity, "Login", message);
                        }
                    });
                } else {
                    showMessageDialog(activity, getString(R.string.orders_customer_login_no_data_title), getString(R.string.orders_customer_login_no_data_desc));
                }
            }
        } );

        ButtonPlus sendRegister = (ButtonPlus) findViewById(R.id.sendRegister);
        sendRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(LogIn.this, Register.class);
                // Registration is started with request code 99; onActivityResult here reacts only
                // to 998, so a result from Register reaches only the superclass.
                startActivityForResult(i, 99);
            }
        });

        //RECOVER

        TextViewPlus recoverPass = (TextViewPlus) findViewById(R.id.recoverPass);
        recoverPass.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recovery swaps panels in place, hiding the QR and login zones and showing the
                // recover zone under a new title.
                LinearLayout qrcodeZone = (LinearLayout) findViewById(R.id.qrcodeZone);
                LinearLayout loginZone = (LinearLayout) findViewById(R.id.loginZone);
                LinearLayout recoverZone = (LinearLayout) findViewById(R.id.recoverZone);
                TextViewPlus title = (TextViewPlus) findViewById(R.id.title);

                qrcodeZone.setVisibility( View.GONE );
                loginZone.setVisibility( View.GONE );
                recoverZone.setVisibility(View.VISIBLE);

                title.setText(getString(R.string.orders_customer_recover_title));

                ButtonPlus sendRecover = (ButtonPlus) findViewById(R.id.sendRecover);
                // The send-recover listener is attached only when the recovery panel is opened.
                sendRecover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText input = (EditText) findViewById(R.id.inputEmailToRecover);
                        String inputEmailToRecover = input.getText().toString();
                        // An input rejected by validateString shows an "invalid email" dialog, and
                        // nothing is sent.
                        if(DApp.validateString(inputEmailToRecover)) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                            activity.showProgressBar(activity,true);
                            DApp.orders.getCustomer().recoverPassword(inputEmailToRecover, activity, new WebServiceListener() {
                                @Override
                                public void done(boolean result, String message) {
                                    activity.dismissProgressBar();
                                    Toast.makeText(activity,"Su contraseña le será enviada al mail ingresado. Muchas gracias.",Toast.LENGTH_LONG).show();
                                    finish();
                                }

                                @Override
                                public void error(String message) {
                                    // On error the dialog is shown and the screen stays on the
                                    // recovery panel so the email can be corrected.
                                    showMessageDialog(activity,"Error",message);
                                    activity.dismissProgressBar();
                                }
                            });
                        } else {
                            showMessageDialog(activity,"Email invalido","Por favor complete con un email válido");
                        }
                    }
                });

            }
        });

        loadData();
    }

    @Override
    public void loadData() {
        // Preferences are loaded first, so keepSession, email and password reflect stored values
        // before the form is filled.
        DApp.orders.getCustomer().loadFromPreferences(getBaseContext());
        Customer c = DApp.orders.getCustomer();
        if(c.keepSession) {
            EditText inputUsername = (EditText) findViewById(R.id.inputUsername);
            EditText inputPass = (EditText) findViewById(R.id.inputPass);
            CheckBox keepSession = (CheckBox) findViewById(R.id.keepSession);

            inputUsername.setText(c.email);
            // The stored password is written back into its field together with the email, so a
            // kept session needs only one tap on send.
            inputPass.setText(c.password);
            keepSession.setChecked(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 998 with RESULT_OK is handled; the scanned text is read from the
        // "SCAN_RESULT" extra, and canceled or other results are ignored.
        if (requestCode == 998 && resultCode == Activity.RESULT_OK) {
            // Captured so the error callback can show its dialog on this activity.
            final BaseActivity activity;
            String qrcode = intent.getStringExtra("SCAN_RESULT");
            activity = this;
            DApp.orders.processQRCode(this, qrcode, new WebServiceListener() {
                @Override
                public void done(boolean result, String message) {

                    // The same routing as a successful login: product_id is forwarded when the
                    // caller passed requestCode 5, and result 2 is set in every case.
                    Bundle bundle = getIntent().getExtras();
                    if (bundle != null && bundle.containsKey("requestCode")) {
                        if (bundle.getInt("requestCode") == 5) {
                            Intent i = new Intent();
                            i.putExtra("product_id", bundle.getString("product_id"));
                            setResult(2, i);
                        } else {
                            setResult(2);
                        }
                    } else {
                        setResult(2);
                    }
                    finish();
                }

                @Override
                public void error(String message) {
                    // A failed QR code is only reported, and the login screen stays open for
                    // another attempt.
                    showMessageDialog(activity, "Error", message );
                }
            });
        }
    }
}
