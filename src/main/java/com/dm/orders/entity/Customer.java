/*
 * Holds the signed-in customer's profile, delivery addresses and reservations, and passes account
 * and reservation calls to the DApp.dmo service, updating local state in the callbacks. The
 * profile is saved in the private SharedPreferences file JSON under customerApp, while addresses
 * are saved under a key built from the email, so each email keeps its own address list. login and
 * register set isLogged and save the profile, loadFromPreferences restores it on a later start,
 * and logout clears only memory. Every remote call reports through a WebServiceListener:
 * done(true, message) on success and error(text) otherwise.
 */
package com.dm.orders.entity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.eltatra.activity.BaseActivity;
import com.dm.data.DApp;
import com.dm.entity.ErrorEntity;
import com.dm.orders.activity.QRCode;
import com.dm.orders.listeners.GetReservationsServiceListener;
import com.dm.orders.listeners.LoginServiceListener;
import com.dm.orders.listeners.SimpleServiceListener;
import com.dm.orders.listeners.WebServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Customer {
	public String id;
	public String name;
	public String phone;
	public String email;
	public String password;
	/**
	 * List position is the index removeAddress takes, and register sends only the first entry.
	 */
	public ArrayList<Address> addresses = new ArrayList<Address>();
	public boolean isLogged = false;
	public boolean keepSession = false;
	public ErrorEntity error;
	
	public ArrayList<ReservationInfo> reservations = new ArrayList<ReservationInfo>();
	
	
	public Customer(){
		
	}
	
	public Customer(String id, String name, String phone, String email, String password){
		this.id = id;
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.password = password;
	}
	
	
	public void addAddress(String address, String neighbourhood, String locality){
		Address addressObj = new Address(address, neighbourhood, locality);
		this.addresses.add(addressObj);
	}

	/**
	 * Clearing the other flags first keeps at most one address checked, which toJSONForDelivery
	 * relies on to pick the delivery address; the whole list is then written for this email.
	 */
	public void addAddressAndSave(String address, String neighbourhood, String locality, Context context){
		unselectAllAddresses();
		Address addressObj = new Address(address, neighbourhood, locality);
		addressObj.checked = true;
		this.addresses.add(addressObj);
		
		saveAddressToPreferences(context);
		
	}
	
	/**
	 * True when any address is checked; an empty list gives false.
	 */
	public boolean isAddressSelected(){
		boolean r = false;
		
		for(int i = 0; i < this.addresses.size(); i++){
			if(this.addresses.get(i).checked){
				r = true;
			}
		}
		
		return r;
	}
	
	public void unselectAllAddresses(){
		for(int i = 0; i < this.addresses.size(); i++){
			this.addresses.get(i).checked = false;
		}
	}
	
	/**
	 * An out-of-range position throws inside the try and returns false; a failure while saving
	 * also returns false, even though the address was already removed from memory.
	 */
	public boolean removeAddress(int position, Context context){
		boolean r = true;
		
		try{
			this.addresses.remove(position);
			saveAddressToPreferences(context);
		}catch(Exception e){
			e.printStackTrace();
			r = false;
		}
		
		return r;
	}
	
	/**
	 * Signs up with the first address and makes no call when the list is empty. Success marks the
	 * customer as logged in and saves the profile and addresses.
	 */
	public void register(final Context context, final WebServiceListener listener){
		
		if( this.addresses.size() > 0 ){
			
			Address a = this.addresses.get(0);
			
			DApp.dmo.customerSignUp(this.name, this.email, this.phone, this.password, a.address, a.neighbourhood, a.locality, new SimpleServiceListener(){

				@Override
				public void error(String error) {
					listener.error(error);
				}

				@Override
				public void done(Simple r) {
					
					if(r.error == null){
						
						if( r.result ){
							
							isLogged = true;
							saveToPreferences(context);
							listener.done(true, null );
							
						} else{
							
							listener.error("Error inesperado");
							
						}
						
					}else{
						listener.error(r.error.errorMessage);
					}
				}

				
			});
			
		} else{
			listener.error("El usuario no tiene direcciones de envio");
		}
		
	}
	
	/**
	 * Copies the server profile into this object, sets id to an empty string and keeps the
	 * keepSession choice passed in.
	 */
	public void login(String usernameInput, String passwordInput, final boolean keepSessionInput, final Context context, final WebServiceListener listener){
		
		DApp.dmo.customerLogin(usernameInput, passwordInput, new LoginServiceListener(){

			@Override
			public void error(String error) {
				
				listener.error(error);

			}

			@Override
			public void done(Customer customer) {
				
				Customer.this.id = "";
				Customer.this.email = customer.email;
				Customer.this.password = customer.password;
				Customer.this.phone = customer.phone;
				Customer.this.name = customer.name;
				// This object now shares the server customer's list, so the clear inside
				// loadFromPreferences empties that same list.
				Customer.this.addresses = customer.addresses;
				Customer.this.isLogged = true;
				Customer.this.keepSession = keepSessionInput;
				
				// Saving writes the address key only when this email has none yet; the reload that
				// follows replaces the server addresses with any list already stored for this
				// email, and all come back unchecked.
				saveToPreferences(context);
				
				loadFromPreferences( context );
					
				listener.done(true, null);
				
			}
			
			
		});
		
	}
	
	public void scanQRCode(BaseActivity act){
		// The scan area is square at 80 percent of DApp.DEVICE_WIDTH, for example 864 by 864 on a
		// device 1080 wide; the result comes back to the activity with request code 998.
		int width = (int) ( DApp.DEVICE_WIDTH * 0.8 );
		int height = width;
		Intent intent = new Intent(act, QRCode.class);
		
		intent.setAction("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		intent.putExtra("SCAN_WIDTH", width);
		intent.putExtra("SCAN_HEIGHT", height);
		intent.putExtra("PROMPT_MESSAGE", "Lea el codigo QR de su mesa");
		
		act.startActivityForResult(intent, 998);
	}
	
	/**
	 * Clears only memory; the stored profile stays until removeFromPreferences is called.
	 */
	public void logout(Context context){
		this.isLogged = false;
		this.keepSession = false;
		this.name = null;
		this.email = null;
		this.password = null;
		this.phone = null;
		this.addresses = new ArrayList<Address>();
	}
	
	/**
	 * Sends the current email with both passwords; the new password is kept and saved only on
	 * success, so the stored profile matches the server.
	 */
	public void changePassword(String oldPass, final String newPass, final Context context, final WebServiceListener listener){
		
		DApp.dmo.customerChangePass(this.email, oldPass, newPass, new SimpleServiceListener(){

			@Override
			public void error(String error) {
				listener.error(error);
			}

			@Override
			public void done(Simple r) {
				
				if(r.error == null){
					
					if( r.result ){
						
						Customer.this.password = newPass;
						
						saveToPreferences( context );
						
						listener.done(r.result, null);
						
					} else{
						
						listener.error("Error inesperado");
						
					}
					
				}else{
					
					listener.error(r.error.errorMessage);
					
				}
			}
			
		});
		
		
		
	}
	
	public void recoverPassword(final String email, Context context, final WebServiceListener listener){
		
		DApp.dmo.customerRecoverPass(email, new SimpleServiceListener(){

			@Override
			public void error(String error) {
				
				listener.error(error);
				
			}

			@Override
			public void done(Simple r) {
				
				if(r.error == null){
					
					if( r.result ){
						
						listener.done(r.result, null );
						
					} else{
						
						listener.error("Error inesperado");
						
					}
					
				}else{
					
					listener.error(r.error.errorMessage);
					
				}
			}
			
		});
		
		
		
	}
	
	/**
	 * Builds a request with the date, time, number of diners and the stored credentials; if
	 * building the JSON fails, an error is reported and the service is not called.
	 */
	public void makeReservation(int year, int month, int day, int hour, int minutes, int dinners, final WebServiceListener listener){
		
		try
		{
			
			JSONObject r = new JSONObject();
			
			r.put("day", day);
			r.put("month", month);
			r.put("year", year);
			r.put("hour", hour);
			r.put("minutes", minutes);
			r.put("dinners", dinners);
			
			JSONObject u = new JSONObject();
			u.put("email", this.email);
			u.put("password", this.password);
			r.put("user", u);
			
			DApp.dmo.customerReservation(r, new SimpleServiceListener() {
				
				@Override
				public void error(String error) {
					listener.error(error);
				}
				
				@Override
				public void done(Simple result) {

					if(result.result){
						listener.done(true, result.message);
					}else{
						// A false result uses the server's message when there is one, otherwise a
						// generic one.
						listener.error( result.error != null ? result.error.errorMessage : "Error inesperado" );
					}
					
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
			listener.error("Ha ocurrido un error inesperado al preparar la reserva");
		}
		
	}
	
	public void getReservations(final WebServiceListener listener){
		DApp.dmo.getReservations(this.email, this.password, new GetReservationsServiceListener(){

			@Override
			public void done(ArrayList<ReservationInfo> serverReservations) {
				
				// Replaces the list with the server's, dropping any earlier entries.
				Customer.this.reservations = serverReservations;
				listener.done(true, null);
				
			}

			@Override
			public void error(String error) {
				listener.error(error);
			}
			
			
			
		});
	}
	
	/**
	 * Leaves out addresses and isLogged; addresses are written by addressesToJSON under their own
	 * key.
	 */
	public JSONObject toJSON(){

		JSONObject obj = new JSONObject();
		
		try {
			obj.put("id", this.id);
			obj.put("name", this.name);
			obj.put("telephone", this.phone);
			obj.put("email", this.email);
			obj.put("password", this.password);
			obj.put("keepSession", this.keepSession);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	public String toString(){
		return this.toJSON().toString();
	}
	
	/**
	 * Reads the keys written by toJSON; a missing key stops parsing and keeps the fields already
	 * assigned.
	 */
	public void fromString(String string){
		
		try {
			JSONObject obj = new JSONObject(string);
			
			this.id = obj.getString("id");
			this.name = obj.getString("name");
			this.phone =  obj.getString("telephone");
			this.email = obj.getString("email");
			this.password = obj.getString("password");
			this.keepSession = obj.getBoolean("keepSession");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	public JSONObject addressesToJSON(){

		JSONObject obj = new JSONObject();
		
		try {
			
			JSONArray itemsArray = new JSONArray();
			
			for(int i=0; i < this.addresses.size(); i++){
				Address a = this.addresses.get(i);
				itemsArray.put(a.toJSON());
			}
			
			obj.put("addresses", itemsArray );
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	
	/* addresses are saved only if not already saved */
	protected void saveToPreferences( Context context ){
	
		// The profile is overwritten on every call, and commit blocks until it is written, so a
		// loadFromPreferences call right after sees the new values.
		SharedPreferences pref = context.getSharedPreferences("JSON", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putString("customerApp", this.toJSON().toString() );
		
		if(!pref.contains("customerAddress-"+this.email)){
			editor.putString("customerAddress-"+this.email, this.addressesToJSON().toString() );
		}
		
		editor.commit();
	}
	
	
	/**
	 * Always overwrites this email's address list, so changes made through addAddressAndSave and
	 * removeAddress replace the stored list.
	 */
	protected void saveAddressToPreferences( Context context ){
	
		SharedPreferences pref = context.getSharedPreferences("JSON", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putString("customerAddress-"+this.email, this.addressesToJSON().toString() );
		
		editor.commit();
	}
	
	/**
	 * Returns true only when the stored profile parsed; addresses for the stored email are rebuilt
	 * through addAddress, so none comes back checked.
	 */
	public boolean loadFromPreferences( Context context ){
		
		boolean r = false;
		
		SharedPreferences pref = context.getSharedPreferences("JSON", Context.MODE_PRIVATE);
		
		if( pref.contains("customerApp") ){
			
			String data = pref.getString("customerApp", null);
			
			try {
				JSONObject obj = new JSONObject(data);
				
				this.id = obj.getString("id");
				this.name = obj.getString("name");
				this.phone =  obj.getString("telephone");
				this.email = obj.getString("email");
				this.password = obj.getString("password");
				this.keepSession = obj.getBoolean("keepSession");
				
				String addressList = pref.getString("customerAddress-"+this.email, null);

				if(addressList != null){

					JSONObject objA = new JSONObject(addressList);
					
					String dataA = objA.getString("addresses");
					
					JSONArray array = new JSONArray(dataA);
					
					this.addresses.clear();
					
					for(int i=0; i < array.length(); i++){
						// Each entry must be a JSON object, as written by Address.toJSON.
						JSONObject address = (JSONObject) array.get(i);
						
						this.addAddress(address.getString("address"), address.getString("neighbourhood"), address.getString("locality"));
					}
					
				}
				
				r = true;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return r;
	}
	
	/**
	 * Removes only the profile; address lists stay under their email keys, so a later login with
	 * the same email gets them back.
	 */
	public boolean removeFromPreferences( Context context ){
		
		SharedPreferences pref = context.getSharedPreferences("JSON", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		editor.remove("customerApp");
		
		editor.commit();
			
		return true;
	}
	
	
	
}
