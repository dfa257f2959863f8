/*
 * Keeps one PureMVC facade for the whole app. getInstance builds it once under a single key, and
 * its controller maps the two command names to their commands. startUp stores the current activity
 * and opens the database before any proxy reads it. Other classes reach the commands only by
 * sending notifications by name through this instance.
 */
package com.evvatra.katacinta;

import android.app.Activity;

import com.evvatra.katacinta.controller.command.LogCommand;
import com.evvatra.katacinta.controller.command.ShowToastShortCommand;
import com.evvatra.katacinta.model.helper.DatabaseManager;

import org.puremvc.java.multicore.patterns.facade.Facade;

/**
 * The app's PureMVC facade. The commands are registered when the facade is made, so a log sent
 * before startUp is already handled.
 */
public class ApplicationFacade extends Facade {
    public static final String NAME = "ApplicationFacade";

    private static ApplicationFacade applicationFacade;
    private Activity activity;

    protected ApplicationFacade(String key) {
        super(key);
    }

    public synchronized static ApplicationFacade getInstance() {
        if (applicationFacade == null) {
            applicationFacade = new ApplicationFacade(NAME);
        }
        return applicationFacade;
    }

    @Override
    protected void initializeController() {
        super.initializeController();
        // Notification names must match these strings exactly, or the notification reaches no
        // command.
        registerCommand("LogCommand", new LogCommand());
        registerCommand("ShowToastShortCommand", new ShowToastShortCommand());
    }

    /**
     * Keeps the first activity and opens the database that the proxies read.
     */
    public void startUp(Activity activity) {
        setActivity(activity);
        // Passing the application context rather than the activity gives the database a context
        // that lives as long as the process.
        DatabaseManager.init(activity.getApplicationContext());
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
