/*
 * Opens the app's SQLite file through OrmLite and builds its schema from a fixed list of entity
 * classes. When the file is first created, one table is made per listed class; the version number
 * comes from AppConstants.
 */
package com.evvatra.katacinta.model.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.controller.constant.AppConstants;
import com.evvatra.katacinta.model.domain.katacinta.Favorite;
import com.evvatra.katacinta.model.domain.log.LogFactory;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    
    // Tag que identifica la clase
    public static final String NAME = "DatabaseHelper";

    // Nombre de la base de datos
    private static final String DATABASE_NAME = "KataCintaDb.sqlite";
    
    // Version de la base de datos
    private static final Integer DATABASE_VERSION = AppConstants.DATABASE_VERSION;
    
    // Clases con identificador persistente
    private static Class<?> entities[] = {
	Favorite.class
    };

    /**
     * The null argument is the cursor factory, so the default one is used. The version passed here
     * decides whether onCreate or onUpgrade runs when the database is opened.
     */
    public DatabaseHelper(Context context) {
	super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
	try {
	    // A class added to entities gets its table only on a fresh install, since this loop runs
	    // only inside onCreate.
	    for (Class<?> item : entities) {
		TableUtils.createTable(connectionSource, item);
	    }
	} catch (SQLException e) {
	    // The exception is logged, not rethrown, so the classes after the failing one in the loop
	    // get no table and opening still proceeds.
	    ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DatabaseHelper.class.getName(), "Can't create database", e));
	}
    }

    /**
     * Empty: raising DATABASE_VERSION changes no tables, so existing files keep their old schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {}
}
