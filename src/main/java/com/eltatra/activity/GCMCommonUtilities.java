package com.eltatra.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.dm.data.DApp;

/**
 * Shared GCM constants and helpers for storing and processing the registration token.
 */
public final class GCMCommonUtilities {

	// Tag to debug
	public static final String TAG = "Notificaciones GCM";
	
    // REST URLs.
    public static final String SERVER_REGISTER_URL = DApp.GCM_REGISTRATION_URL;
    
    public static final String SERVER_UPDATE_URL = DApp.GCM_UPDATE_URL;
    
    public static final String SERVER_REMOVE_URL = DApp.GCM_REMOVE_URL;

    // Google project id
    public static final String SENDER_ID = DApp.GOOGLE_PROJECT_ID;

    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";
    
    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void  displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    
    
    /**
     * Stores the token under "GCMToken" in the "JSON" preferences. Returns false only when an
     * exception is thrown.
     */
    public static boolean saveTokenToPreferences(Context context, String token)
    {
		boolean result = false;
		
		try
		{
			SharedPreferences pref = context.getSharedPreferences("JSON", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			
			editor.putString("GCMToken", token);
			editor.commit();

			result = true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Log.e(TAG, "Error al guardar Token GCM en Shared Preferences");
		}
		
		return result;
    }
    
    
    /**
     * False when no token is stored, or when it differs from the given one.
     */
    public static boolean compareTokens(Context context, String token)
    {
    	boolean result = false;
    	
    	SharedPreferences pref = context.getSharedPreferences("JSON", Context.MODE_PRIVATE);
    	
    	if(pref.contains("GCMToken"))
    	{
    		String currentToken = pref.getString("GCMToken", "");
    		
    		if(currentToken.equals(token))
    			result = true;
    	}
    	
    	return result;
    }
    
    
    public static boolean existsToken(Context context)
    {
    	SharedPreferences pref = context.getSharedPreferences("JSON", Context.MODE_PRIVATE);
    	
    	return pref.contains("GCMToken");
    }
    
    
    /**
     * Null when no token has been stored.
     */
    public static String getSavedToken(Context context)
    {
    	String result = null;
    	
    	SharedPreferences pref = context.getSharedPreferences("JSON", Context.MODE_PRIVATE);
    	
    	if(pref.contains("GCMToken"))
    		result = pref.getString("GCMToken", null);
    	
    	return result;
    }
    
    
    /**
     * A token matching the stored one is registered again. A different one asks the server to
     * replace the old token. A first token is stored, then registered. The return value is only
     * the server outcome.
     */
    public static boolean processToken(Context context, String token)
    {
    	boolean serverRegistrationResult = false;
    	
    	if(existsToken(context)) //Existe un token en preferences
		{
    		Log.i(GCMCommonUtilities.TAG,"TOKEN existente en SharedPreferences.");
    		
			if(compareTokens(context, token))
			{
				Log.i(GCMCommonUtilities.TAG,"TOKEN sin cambios entre existente y recibido");
				
				serverRegistrationResult = GCMNETServerUtilities.register(context, token);
			}
			else
			{
				Log.i(GCMCommonUtilities.TAG,"TOKEN CON CAMBIOS entre existente y recibido");
				
				String oldRegId = getSavedToken(context);
				
				boolean updateResult = GCMNETServerUtilities.updateToken(context, oldRegId, token);
				
				// The new token is stored only after the server accepts the update. A failed
				// update keeps the old token, so the next call retries the replacement.
				if(updateResult) //Se actualizo el token en el server, ahora guardarlo en prefs
				{
					Log.i(GCMCommonUtilities.TAG,"TOKEN Actualizado en server propio");
					saveTokenToPreferences(context, token);
					Log.i(GCMCommonUtilities.TAG,"TOKEN nuevo almacenado exitosamente en SharedPreferences.");
					serverRegistrationResult = true;
				}
			}
		}
    	else
    	{
    		Log.i(GCMCommonUtilities.TAG,"TOKEN NO EXISTE en SharedPreferences.");
    		//No existe el token en SharePrefs, guardarlo y registrar en server propio
    		saveTokenToPreferences(context, token);
    		Log.i(GCMCommonUtilities.TAG,"TOKEN almacenado exitosamente en SharedPreferences.");
    		serverRegistrationResult = GCMNETServerUtilities.register(context, token);
    	}
    	
    	return serverRegistrationResult;
    }
    
}
