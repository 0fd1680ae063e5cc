/*
 * Runs a two-step customer sign-up form. The first button checks that name, email and phone are
 * filled in, that the email matches a pattern and that the two passwords are equal. It then hides
 * the first zone, shows the second and only then attaches the second button's listener. The second
 * button checks the address fields, builds a Customer and registers it through a web service call.
 * On success it stores the customer in DApp.orders and finishes; every failure shows a message
 * dialog.
 */
package com.dm.orders.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.lib.ButtonPlus;
import com.dm.orders.entity.Customer;
import com.dm.orders.listeners.WebServiceListener;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

public class Register extends BaseActivity{

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(missedData()) {
			resetApp();
		}
		else {
			// Android requires window features to be requested before setContentView, so this call
			// must stay first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orders_customer_register);
			hideAllTitleBarOptions();
			initTitleBarOptions();
			
			// NOTA: iniciar el tab bar despues de haber seteado el content view
			initTabBar();
			
			// Agrega el listener al boton de siguiente paso
			ButtonPlus sendNextStep = (ButtonPlus) findViewById(R.id.sendNextStep);	
			// Kept as a final reference so the nested listeners can use this activity as dialog
			// context and for the progress bar.
			final BaseActivity register = this;
			sendNextStep.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// These values are final so the second-step listener created below can capture
					// them. Editing the first zone after it is hidden has no effect on what gets
					// registered.
					final String inputName = ((EditText) findViewById(R.id.inputName)).getText().toString();
					final String inputEmail = ((EditText) findViewById(R.id.inputEmail)).getText().toString();
					final String inputPhone = ((EditText) findViewById(R.id.inputPhone)).getText().toString();
					final String inputPass = ((EditText) findViewById(R.id.inputPass)).getText().toString();
					String inputPass2 = ((EditText) findViewById(R.id.inputPass2)).getText().toString();
					
					if(!DApp.validateString(inputName) || !DApp.validateString(inputEmail) || !DApp.validateString(inputPhone)){
						showMessageDialog(register, "Datos obligatorios", "Debe completar todos los datos obligatorios antes de seguir.");
					}else{
						if (!inputEmail.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")){
							showMessageDialog(register, "Email obligatorio","El email ingresado no es v\u00e1lido.");
						}
						
						else{
							// Both password fields must pass validation and be equal; a mismatch
							// keeps the user on the first zone.
							if(!DApp.validateString(inputPass) || !DApp.validateString(inputPass2) || !inputPass.equals(inputPass2)){
								showMessageDialog(register, "Constrase\u00f1a","Las contrase\u00f1as ingresadas no coinciden");
							}else{
								// Oculta la primem zona del formulario y muestra la secunda zona.
								final LinearLayout signUpZone1 = (LinearLayout) findViewById(R.id.signUpZone1);
								final LinearLayout signUpZone2 = (LinearLayout) findViewById(R.id.signUpZone2);
								signUpZone1.setVisibility(View.GONE);
								signUpZone2.setVisibility(View.VISIBLE);
								
								ButtonPlus sendSignUp = (ButtonPlus) findViewById(R.id.sendSignUp);	
								// The listener is replaced each time the first step passes, so it
								// always holds the latest first-step values.
								sendSignUp.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View v){
										String inputAddress = ((EditText) findViewById(R.id.inputAddress)).getText().toString();
										String inputNeighborhood = ((EditText) findViewById(R.id.inputNeighborhood)).getText().toString();
										String inputLocality = ((EditText) findViewById(R.id.inputLocality)).getText().toString();
										
										if(!DApp.validateString(inputAddress) || !DApp.validateString(inputNeighborhood) || !DApp.validateString(inputLocality)){
											showMessageDialog(register, "Datos obligatorios", "Debe completar todos los datos obligatorios antes de seguir.");
										}else{
											// The first constructor argument is passed as null;
											// the address is attached before register sends the
											// customer.
											final Customer customer = new Customer(null,inputName,inputPhone,inputEmail,inputPass);
											customer.addAddress(inputAddress, inputNeighborhood, inputLocality);
											register.showProgressBar(register, true);
											customer.register(register, new WebServiceListener() {
												@Override
												public void done(boolean result, String message) {
													register.dismissProgressBar();
													if(result){
														// The customer becomes the active one in DApp.orders
														// only after a successful registration. A false
														// result shows a generic error, while error() shows
														// the server's message.
														DApp.orders.setCustomer(customer);
														Toast.makeText(register, "Se ha registrado correctamente", Toast.LENGTH_LONG).show();
														finish();
													}else{
														showMessageDialog(register, "Error de registro", "Ha ocurrido un error inesperado al registrarse");
													}
												}
												
												@Override
												public void error(String message) {
													register.dismissProgressBar();
													showMessageDialog(register, "Error de registro", message);
												}
											});
										}
									}
								});
							}
						}
					}
				}
			});
		}
    }
	
	/**
	 * The title bar of this screen offers both the back and search options.
	 */
	private void initTitleBarOptions() {
		showBackOption();
		showSearchOption();
	}
	
}
