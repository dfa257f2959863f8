/*
 * Keeps one process-wide DatabaseHelper in a static field. init must run first with a Context, and
 * only its first call creates anything; after that the static getters hand the objects out, each
 * also sending a debug log.
 */
package com.evvatra.katacinta.model.helper;

import android.content.Context;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.model.domain.log.LogFactory;

/**
 * 
 * Singleton que maneja la conexion de la base de datos
 * 
 */

public class DatabaseManager {
    public static final String NAME = "DatabaseManager";
    
    static private DatabaseManager instance;
    static private DatabaseHelper helper;

    /**
     * The private constructor sets the static helper, so helper is non-null exactly when instance
     * is.
     */
    private DatabaseManager(Context context) {
	helper = new DatabaseHelper(context);
    }

    static public void init(Context context) {
	if (instance == null) {
	    instance = new DatabaseManager(context);
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Initialize"));
	}
    }

    /**
     * Returns null if init has not run yet; getHelper has the same precondition.
     */
    static public DatabaseManager getInstance() {
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Get Instance"));
	return instance;
    }

    public static DatabaseHelper getHelper() {
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Get Helper"));
	return helper;
    }
}
