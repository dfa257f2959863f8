/*
 * Posts a system notification built from a Message's title and text. Tapping it opens
 * SplashActivity on a back stack built by TaskStackBuilder, and the notification dismisses itself
 * once tapped.
 */
package com.evvatra.katacinta.model.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.R;
import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.model.domain.notification.Message;
import com.evvatra.katacinta.view.component.activity.SplashActivity;

public class NotificationHelper {
    // Tag que identifica la clase
    public static final String NAME = "NotificationHelper";

    /**
     * Se encarga de mostrar la notificacion
     * 
     * @param context
     * @param message
     */
    public static void showNotification(Context context, Message message){
	try{

	    // Establecmos las propiedades de la notificacion
	    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
	    .setSmallIcon(R.drawable.ic_launcher)
	    .setContentTitle(message.getTitle())
	    .setContentText(message.getMessage())
	    .setAutoCancel(true);
	
        	// Hacia donde ira la notificacion.
        	Intent resultIntent = new Intent(context, SplashActivity.class);
        	
        	// Preparo la actividad.
        	TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        	// Adds the parent activities declared for SplashActivity in the manifest, so pressing
        	// Back from the opened screen goes to those parents.
        	stackBuilder.addParentStack(SplashActivity.class);
        	stackBuilder.addNextIntent(resultIntent);
        	// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and
        	// replaces its extras, so every notification from this method shares one
        	// PendingIntent.
        	PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
        	mBuilder.setContentIntent(resultPendingIntent);
        	
        	// Solo el sonido por defecto
        	mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        	
        	// Envio la notificacion
        	NotificationManager mNotificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        	
        	// The message id serves as the notification id, so posting again with the same id
        	// replaces the notification already shown.
        	mNotificationManager.notify((int)message.getId(), mBuilder.build());
	} catch (Exception e) {
	    // Failures such as a null message are logged without the exception attached.
	    ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show notification"));
	}
    }
}
