/*
 * Holds a number of seconds paired with a description in public, mutable fields. The constructor
 * stores both values as given and reports any failure as an error Log through the application
 * facade's "LogCommand" notification.
 */
package com.evvatra.katacinta.model.domain;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.model.domain.log.LogFactory;

/**
 * Objeto que contiene los segundos y una descripcion
 * 
 */

public class TimeStamp {
    // Tag que identifica la clase
    public static final String NAME = "TimeStampInfo";
    
    public int seconds;
    public String description;

    public TimeStamp(int seconds, String description) {
        try {
            this.seconds = seconds;
            this.description = description;
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't instance object", e));
        }
    }
}
