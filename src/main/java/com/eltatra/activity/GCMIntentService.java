/*
 * Receives GCM callbacks for the app. A new registration id goes to
 * GCMCommonUtilities.processToken, which stores it in shared preferences and registers or updates
 * it on the app's own server. An unregistration reaches that server only when GCMRegistrar reports
 * the device as registered there. Each push message becomes a status bar notification whose tap
 * opens Splash as if it were launched from the home screen.
 */
package com.eltatra.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.zenvatra.cartamenu.tamburrelli2phone.R;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

    public GCMIntentService() {
        super(GCMCommonUtilities.SENDER_ID);
    }
    
    @Override
    protected void onRegistered(Context context, String registrationId)
    {
    	Log.i(TAG, "Dispositivo registrado en GCM. REGISTRATION_ID: " + registrationId);
    	// An unchanged stored token is registered again. A changed one is updated on the server
    	// with the old id and saved only when that succeeds. A missing one is saved first and then
    	// registered. The boolean result is not used here.
    	GCMCommonUtilities.processToken(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) 
    {
    	Log.i(TAG, "Dispositivo dado de baja.");
		
    	if(GCMRegistrar.isRegisteredOnServer(context))
    		GCMNETServerUtilities.unregister(context, registrationId);
    	else
    		Log.i(TAG, "Ignoring unregister callback");
    	
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        
        Log.i(TAG, "Notificacion PUSH recibida");
        
        // A push without a mensaje extra still produces a notification, just with no content text.
        String message = (String)intent.getExtras().get("mensaje");
    	
        if(message != null)
        	Log.i(TAG, "Notificacion PUSH - Mensaje: " +message);
    	
    	generateNotification(context, message);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "El Servidor GCM informa que se han eliminado " + total + " mensajes pendientes");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Error recibido desde servidor GCM. Error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        
    	Log.i(TAG, "Error recuperable recibido desde servidor GCM. Error: " + errorId);
    	
        // The base class decides whether the error is retried; this override only logs it.
        return super.onRecoverableError(context, errorId);
    }
    
    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    @SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message) 
    {
        int icon = R.drawable.gcm_icon;
        
        String title = context.getString(R.string.app_name);
        
        //Ahora debe poder manejar los clicks en las notificaciones
        Log.i(TAG, "Comienza la creacion de Intent para el click");
        Intent notificationIntent = new Intent(context, Splash.class);
        // MAIN and LAUNCHER make the tap behave like opening the app from its icon.
        notificationIntent.setAction("android.intent.action.MAIN");
        notificationIntent.addCategory("android.intent.category.LAUNCHER");
        
        Log.i(TAG, "Comienza la creacion de PendingIntent para el click");
		// Request code 0 and no flags, so an equal earlier PendingIntent for Splash is reused.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		
		Log.i(TAG, "Comienza la creacion de la notificacion");
		Notification noti = new NotificationCompat.Builder(context)
		        .setContentTitle(title)
		        .setContentText(message)
		        .setSmallIcon(icon)
		        .setContentIntent(intent)
		        .setAutoCancel(true)
		        .setDefaults(Notification.DEFAULT_SOUND)
		        .getNotification();
		
		Log.i(TAG, "Obtiene el NotificationManager");
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Log.i(TAG, "Lanza la notificacion");
		 // Every push uses id 0, so a new message replaces the previous notification instead of
		 // stacking.
		 notificationManager.notify(0, noti);
    }

}
