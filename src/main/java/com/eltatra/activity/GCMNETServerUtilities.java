package com.eltatra.activity;

import android.content.Context;
import android.util.Log;

import com.dm.data.DApp;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.net.URL;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class used to communicate with the own push server.
 */
public final class GCMNETServerUtilities {

    /**
     * Only an IOException uses up an attempt, so at most five requests are made with at most four
     * sleeps between them. Any HTTP response, even an error status, ends the loop at once.
     */
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    /**
     * Shared jitter source, so that many devices failing together do not all retry at the same
     * moment.
     */
    private static final Random random = new Random();

    /**
     * Register this account/device pair within the server.
     *
     * @return whether the registration succeeded or not.
     */
    public static boolean register(final Context context, final String regId) {
        // Returns true as soon as the server call completes, whatever the status or body. Returns
        // false only when every attempt throws IOException or the thread is interrupted while
        // waiting. The registered flag is set only on a full success.
        Log.i("Notificaciones GCM", "Registrando dispositivo en servidor propio."); 
        Log.i("Notificaciones GCM", "REGISRTATION_ID (device_token): " + regId);
        
        String paramIn = "";
        paramIn += "?device_type=android";
        paramIn += "&client_id=" + DApp.CLIENT_ID;
        paramIn += "&device_token=" + regId;

        // The URL constant must not already contain a query string, because paramIn always starts
        // with "?".
        String serverUrl = GCMCommonUtilities.SERVER_REGISTER_URL + paramIn;

        // The first wait is 2000 to 2999 ms and doubles after each sleep. For example, 2500 gives
        // waits of 2500, 5000, 10000 and 20000 ms, about 37.5 s in total before the last try.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Log.d("Notificaciones GCM", "Intento de registracion numero #" + i);
            try 
            {            	
                GCMHTTPManager hc = new GCMHTTPManager();
            	GCMResponse response = hc.get(new URL(serverUrl));
            	// Only a 200 response is parsed. A non-200 status or a null response is only
            	// logged, and the method still returns true below without retrying.
            	if(response != null && response.status==200)
            	{
            		String respBody = new String(response.body);           		            	
            		try 
            		{
    	            	// Any JSONException from the nested lookups lands in the catch below and
    	            	// is not retried. This includes a body that is not JSON, "Values" not
    	            	// being an object, or a missing "Message".
    	            	JSONObject respJSON = new JSONObject(respBody);
    	            	if(respJSON.has("IsValid"))
    	            	{
    	            		// org.json's getBoolean accepts a boolean or the strings
    	            		// "true"/"false". Any other value throws JSONException.
    	            		if(respJSON.getBoolean("IsValid"))
    	            		{
    	            			if(respJSON.has("Values"))
    	            			{
    	            				if(respJSON.getJSONObject("Values").has("IsValidEntity"))
    	            				{
    	            					// This is the only path that marks the device as
    	            					// registered on the server. Every other outcome leaves the
    	            					// flag unchanged.
    	            					if(respJSON.getJSONObject("Values").getBoolean("IsValidEntity"))
    	            					{
    	            						// El celular se ha registrado exitosamente en el servidor propio!
    	            						GCMRegistrar.setRegisteredOnServer(context, true);
    	            						Log.i("Notificaciones GCM", "El dispositivo se ha registrado correctamente."); 
    	            						Log.i("Notificaciones GCM", "REGISRTATION_ID (defice_token): " + regId);
    	            					}
    	            					else
    	            					{
    	            						// Puede suceder que las credenciales del cliente sean incorrectas,
    	            						// o que la url para registrar el dispositivo sea incorrecta
    	            						Log.e("Notificaciones GCM", "Error en validacion de parametros");
    	            						Log.e("Notificaciones GCM", "Mensaje del servidor:" + 
    	    	            					 respJSON.getJSONObject("Values").getString("Message"));
    	            					}
    	            				}
    	            				else
                					{
    	            					// Puede suceder que la url para registrar el dispositivo sea incorrecta
                						Log.e("Notificaciones GCM", "No existe atributo IsValidEntity");
                						Log.i("Notificaciones GCM", respBody);
                					}
    	            			}
    	            			else
            					{
    	            				// Puede suceder que la url para registrar el dispositivo sea incorrecta
            						Log.e("Notificaciones GCM", "No existe atributo Values");
            						Log.i("Notificaciones GCM", respBody);
            					}
    	            		}
    	            		else
        					{
    	            			Log.e("Notificaciones GCM", "Error en WS. IsValid = false");
    	            			
    	            			if(respJSON.has("error") && respJSON.getString("error") != null)
    	            			{
    	            				Log.e("Notificaciones GCM", "Mensaje del servidor:" + 
    	            						respJSON.getString("error"));
    	            			}
    	            			
     						    Log.i("Notificaciones GCM", respBody);
        					}
    	            	}
    	            	else
    					{
    	            		// Puede suceder que la url para registrar el dispositivo sea incorrecta
    	            		Log.e("Notificaciones GCM", "No existe atributo IsValid");
    	            		Log.i("Notificaciones GCM", respBody);
    					}
            		}
            		catch (JSONException e)
            		{
            			Log.e("Notificaciones GCM", "Exception. " + e.getMessage());
            		}
            	}
            	else if(response != null)
            	{
            		Log.e("Notificaciones GCM", "HTTP Error. Status = " + response.status);
            	}
            	else
            	{
            		Log.e("Notificaciones GCM", "Error inesperado"); 
            	}
            	
            	// En cualquier caso, GCMServerUtilities cumple su funcion
            	return true;
            }
            catch (IOException e) {
                // An IOException is thrown if HTTP call fails. The next attempt will be done
                // after an exponentially growing backoff.
                Log.e("Notificaciones GCM", "Fallo en intento de registracion numero " + i, e);
                // After the final failure the sleep is skipped and control falls through to the
                // failure logs and return false.
                if (i == MAX_ATTEMPTS) {
                    break;
                }

                try {
                    Log.i("Notificaciones GCM", "Esperando " + backoff + " ms antes de reintentar");
                    Thread.sleep(backoff);
                    backoff *= 2;
                } catch (InterruptedException e1) {
                    // Thread interrupted before we complete - exit.
                    Log.i("Notificaciones GCM", "Thread interrumpido: abortanto intentos restantes!");
                    // Restores the interrupt flag so the caller can still see the interrupt. The
                    // remaining attempts are dropped.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        
        // Reached only after MAX_ATTEMPTS consecutive IOExceptions.
        Log.e("Notificaciones GCM","Se ha alcanzado el maximo numero de intentos de registracion sin exito.");
        Log.e("Notificaciones GCM","El dispositivo no se ha podido registrar en el servidor propio.");
        return false;
    }

    /**
     * Unregister this account/device pair within the server.
     */
    public static void unregister(final Context context, final String regId) {
        // No borramos al usuario del servidor
    }
    
    /**
     * Actualiza DEVICE TOKEN de este dispositivo cuando el emisor (GCM) de
     *  una nueva identificacion.
     *  Retorna true si se pudo actualizar el TOKEN.
     */ 
    public static boolean updateToken(final Context context, final String regId, final String newRegId) {
    	// Uses the same retry, backoff and return rules as register(). On success it sets the same
    	// registered-on-server flag.
    	Log.i("Notificaciones GCM", "Actualizando TOKEN de dispositivo en servidor propio.");
        Log.i("Notificaciones GCM", "REGISRTATION_ID (device_token): " + regId);
        
        String paramIn = "";
        paramIn += "?device_type=android";
        paramIn += "&client_id=" + DApp.CLIENT_ID;
        paramIn += "&device_token=" + regId;
        // Both tokens are sent: regId is the token the server already holds and newRegId is the
        // one replacing it.
        paramIn += "&new_device_token=" + newRegId;

        String serverUrl = GCMCommonUtilities.SERVER_UPDATE_URL + paramIn;

        // Same backoff as register(): it starts at 2000 to 2999 ms and doubles after each sleep.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Log.d("Notificaciones GCM", "Intento de actualizacion TOKEN numero #" + i);
            try 
            {            	
                GCMHTTPManager hc = new GCMHTTPManager();
            	GCMResponse response = hc.get(new URL(serverUrl));
            	if(response != null && response.status==200)
            	{
            		String respBody = new String(response.body);           		            	
            		try 
            		{
    	            	JSONObject respJSON = new JSONObject(respBody);
    	            	if(respJSON.has("IsValid"))
    	            	{
    	            		if(respJSON.getBoolean("IsValid"))
    	            		{
    	            			if(respJSON.has("Values"))
    	            			{
    	            				if(respJSON.getJSONObject("Values").has("IsValidEntity"))
    	            				{
    	            					if(respJSON.getJSONObject("Values").getBoolean("IsValidEntity"))
    	            					{
    	            						// El celular se ha actualizado exitosamente en el servidor propio!
    	            						GCMRegistrar.setRegisteredOnServer(context, true);
    	            						Log.i("Notificaciones GCM", "El dispositivo se ha actualizado correctamente."); 
    	            						Log.i("Notificaciones GCM", "Nuevo REGISRTATION_ID (device_token): " + newRegId);
    	            					}
    	            					else
    	            					{
    	            						// Puede suceder que las credenciales del cliente sean incorrectas,
    	            						// o que la url para actualizar TOKEN del dispositivo sea incorrecta
    	            						Log.e("Notificaciones GCM", "Error en validacion de parametros");
    	            						Log.e("Notificaciones GCM", "Mensaje del servidor:" + 
    	    	            					 respJSON.getJSONObject("Values").getString("Message"));
    	            					}
    	            				}
    	            				else
                					{
    	            					// Puede suceder que la url para actualizar TOKEN del dispositivo sea incorrecta
                						Log.e("Notificaciones GCM", "No existe atributo IsValidEntity");
                						Log.i("Notificaciones GCM", respBody);
                					}
    	            			}
    	            			else
            					{
    	            				// Puede suceder que la url para actualizar TOKEN del dispositivo sea incorrecta
            						Log.e("Notificaciones GCM", "No existe atributo Values");
            						Log.i("Notificaciones GCM", respBody);
            					}
    	            		}
    	            		else
        					{
    	            			Log.e("Notificaciones GCM", "Error en WS. IsValid = false");
    	            			
    	            			if(respJSON.has("error") && respJSON.getString("error") != null)
    	            			{
    	            				Log.e("Notificaciones GCM", "Mensaje del servidor:" + 
    	            						respJSON.getString("error"));
    	            			}
    	            			
     						    Log.i("Notificaciones GCM", respBody);
        					}
    	            	}
    	            	else
    					{
    	            		// Puede suceder que la url para actualizar TOKEN del dispositivo sea incorrecta
    	            		Log.e("Notificaciones GCM", "No existe atributo IsValid");
    	            		Log.i("Notificaciones GCM", respBody);
    					}
            		}
            		catch (JSONException e)
            		{
            			Log.e("Notificaciones GCM", "Exception. " + e.getMessage());
            		}
            	}
            	else if(response != null)
            	{
            		Log.e("Notificaciones GCM", "HTTP Error. Status = " + response.status);
            	}
            	else
            	{
            		Log.e("Notificaciones GCM", "Error inesperado"); 
            	}
            	
            	// En cualquier caso, GCMServerUtilities cumple su funcion
            	return true;
            }
            catch (IOException e) {
                // An IOException is thrown if HTTP call fails. The next attempt will be done
                // after an exponentially growing backoff.
                Log.e("Notificaciones GCM", "Fallo en intento de actualizacion TOKEN numero " + i, e);
                if (i == MAX_ATTEMPTS) {
                    break;
                }

                try {
                    Log.i("Notificaciones GCM", "Esperando " + backoff + " ms antes de reintentar");
                    Thread.sleep(backoff);
                    backoff *= 2;
                } catch (InterruptedException e1) {
                    // Thread interrupted before we complete - exit.
                    Log.i("Notificaciones GCM", "Thread interrumpido: abortanto intentos restantes!");
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        
        Log.e("Notificaciones GCM","Se ha alcanzado el maximo numero de intentos de actualizacion TOKEN sin exito.");
        Log.e("Notificaciones GCM","El dispositivo no se ha podido actualizar en el servidor propio.");
        return false;
    }
    
}
