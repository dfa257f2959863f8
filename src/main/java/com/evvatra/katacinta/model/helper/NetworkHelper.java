/*
 * Reports whether the device has a usable connection by querying ConnectivityManager. The wifi,
 * mobile and generic checks run in turn and stop at the first that succeeds, and a debug entry is
 * logged before each one.
 */
package com.evvatra.katacinta.model.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.model.domain.log.LogFactory;

public class NetworkHelper {
    // Tag que identifica la clase
    public static final String NAME = "NetworkHelper";

    /**
     * Se encarga de verificar la conexion del usuario
     * 
     * @param context
     * @return
     */
    public static boolean hasConnection(Context context) {
        Boolean hasConnection = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    
            //WI-FI
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Check WIFI Network"));
            // Each of the three checks calls getActiveNetworkInfo, so all of them read the active
            // network. This first check passes only when that network is connected and of the wifi
            // type.
            NetworkInfo wifiNetwork = cm.getActiveNetworkInfo();
            if (wifiNetwork != null && wifiNetwork.isConnected() && wifiNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                hasConnection = true;
            } else {
                
                //Mobile Network
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Check Mobile Network"));
                NetworkInfo mobileNetwork = cm.getActiveNetworkInfo();
                if (mobileNetwork != null && mobileNetwork.isConnected() && wifiNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    hasConnection = true;
                } else {
                    
                    // Active Network
                    ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Check Active Network"));
                    // The last check accepts any connected active network regardless of its type.
                    // A null result, meaning there is no active network, gives false.
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        hasConnection = true;
                    } else {
                        hasConnection = false;
                    }
                }
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DatabaseHelper.class.getName(), "Can't check network connection", e));
        }
        // false also comes back when an exception is caught, for example when the
        // ConnectivityManager is null, because the initial value is kept.
        return hasConnection;
    }
}
