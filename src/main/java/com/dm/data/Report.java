/*
 * Sends error reports through ACRA, attaching caller-supplied key/value pairs plus a fixed set of
 * numbered keys read from DApp's static fields. The single-message overload checks the active
 * network first and drops the report when there is no connection or the device is roaming. The
 * Hashtable overload does no network check. All custom data is put before handleException, so it
 * travels with that report.
 */
package com.dm.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Enumeration;
import java.util.Hashtable;

import org.acra.ACRA;

public class Report  {

	/**
	 * Hashtable rejects null values, so a null msg throws NullPointerException before anything is
	 * reported.
	 */
	public static void send(String msg, Exception e, Context context){
		if(checkNetworkStatus(context)){
			Hashtable<String, String>msgs=new Hashtable<String, String>();
			msgs.put("message", msg);
			send(msgs,e);
		}
	}
	public static void send(Hashtable<String, String>msgs, Exception e){
		Enumeration<String>enumeration=msgs.keys();
		while(enumeration.hasMoreElements()){
			String name=enumeration.nextElement();
			String text=msgs.get(name);
			ACRA.getErrorReporter().putCustomData(name, text);
		}
		// These fixed keys are written after the caller's pairs, so a caller key with one of these
		// exact names is overwritten.
		ACRA.getErrorReporter().putCustomData("1-WS_LOGIN", DApp.jsonLogin);
		ACRA.getErrorReporter().putCustomData("2-WS_CONFIG", DApp.jsonConfig);
		ACRA.getErrorReporter().putCustomData("3-WS_CATALOG", DApp.jsonCatalog);
		ACRA.getErrorReporter().putCustomData("4-DEVICE_ID", DApp.DEVICE_ID);
		ACRA.getErrorReporter().putCustomData("5-DEVICE_STABLISHMENT", DApp.ESTABLISHMENT_ID);
		ACRA.getErrorReporter().putCustomData("6-DEVICE_TYPE", DApp.DEVICE_TYPE);
		ACRA.getErrorReporter().putCustomData("7-CLIENT_ID", DApp.CLIENT_ID);
		ACRA.getErrorReporter().putCustomData("8-CLIENT_CODE", DApp.CLIENT_CODE);
		ACRA.getErrorReporter().handleException(e);
	}
	// Reports are only sent on a connected, non-roaming network
	private static boolean checkNetworkStatus(Context context){
		ConnectivityManager conn =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if(info == null || !info.isConnected()) {
			return false;
		} else {
			if(info.isRoaming()) {
				return false;
			} else {
				return true;
			}
		}
	}
}
